package com.uc.browser.homepage.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import unnamed.ThemeAware;
import unnamed.ThemeResourceManager;

/**
 * Stacks a cover image and a focus image under one widget; the widget is added last, so it draws
 * on top of both.
 */
public class WidgetView$WidgetContainer extends RelativeLayout implements ThemeAware {
    HomeWidget widget = null;
    private ImageView coverImage = null;
    private ImageView focusImage = null;

    public WidgetView$WidgetContainer(Context context, HomeWidget widget) {
        super(context);

        ThemeResourceManager.getInstance().addObserver(this);
        
        // All four sizes come from one dimension resource, so both images are equal squares.
        int coverWidth = getResources().getDimensionPixelSize(2131296482);
        int coverHeight = getResources().getDimensionPixelSize(2131296482);
        int focusedWidth = getResources().getDimensionPixelSize(2131296482);
        int focusedHeight = getResources().getDimensionPixelSize(2131296482);
        
        LayoutParams layoutParams = new LayoutParams(coverWidth, coverHeight);
        layoutParams.addRule(CENTER_HORIZONTAL);
        coverImage = new ImageView(context);
        addView(coverImage, layoutParams);
        // INVISIBLE rather than GONE, so showing them does not change the layout.
        coverImage.setVisibility(View.INVISIBLE);
        
        layoutParams = new LayoutParams(focusedWidth, focusedHeight);
        layoutParams.addRule(CENTER_HORIZONTAL);
        focusImage = new ImageView(context);
        addView(focusImage, layoutParams);
        focusImage.setVisibility(View.INVISIBLE);

        this.widget = widget;
        layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        addView(widget, layoutParams);
        // Applies theme drawables now; theme changes later arrive via the observer registered
        // above.
        onThemeChanged();
    }
    
    public final HomeWidget getWidget() {
        return widget;
    }
    
    public final void showCover() {
        coverImage.setVisibility(View.VISIBLE);
    }
    
    public final void showFocus() {
        focusImage.setVisibility(View.VISIBLE);
    }

    public final void hideCover() {
        coverImage.setVisibility(View.INVISIBLE);
    }
    
    public final void hideFocus() {
        focusImage.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onThemeChanged() {
        coverImage.setBackgroundDrawable(ThemeResourceManager.getInstance().getDrawable2(10219));
        focusImage.setBackgroundDrawable(ThemeResourceManager.getInstance().getDrawable2(10242));
    }
}
