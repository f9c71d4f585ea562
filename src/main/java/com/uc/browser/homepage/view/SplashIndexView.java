/*
 * Shows a row of indicator images and, as a registered theme observer, re-sets the background of
 * each indicator whenever the theme changes.
 */
package com.uc.browser.homepage.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import unnamed.ThemeAware;
import unnamed.ThemeResourceManager;

public class SplashIndexView extends LinearLayout implements ThemeAware {

  private ArrayList indicators = new ArrayList();

  public SplashIndexView(Context context) {
    super(context);
    ThemeResourceManager.getInstance().addObserver(this);
  }

  // The first indicator is drawn as the active one.
  @Override
  public final void onThemeChanged() {
    int count = indicators.size();
    for (int i = 0; i < count; i++) {
      // Each entry of the raw list must be an ImageView, or this cast fails.
      ImageView indicator = (ImageView) indicators.get(i);
      if (i == 0) {
        indicator.setBackgroundDrawable(ThemeResourceManager.getInstance().getDrawable2(10081));
      } else {
        indicator.setBackgroundDrawable(ThemeResourceManager.getInstance().getDrawable2(10080));
      }
    }
  }
}
