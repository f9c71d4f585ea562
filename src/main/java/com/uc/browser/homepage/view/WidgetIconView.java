/*
 * Padded frame holding one fixed-size icon whose image follows whether the owning BoxLayout is
 * expanded. It registers with the theme manager on construction, and each theme change picks
 * drawable 10406 when expanded or 10407 when collapsed.
 */
package com.uc.browser.homepage.view;

import android.content.Context;
import android.content.res.Resources;
import android.widget.FrameLayout;
import android.widget.ImageView;
import com.uc.browser.R;

import unnamed.ThemeAware;
import unnamed.ThemeResourceManager;

final class WidgetIconView extends FrameLayout implements ThemeAware {
    private BoxLayout layout;
    private ImageView icon;

    public WidgetIconView(BoxLayout layout, Context context) {
        super(context);
        this.layout = layout;

        Resources resources = context.getResources();
        int padding = resources.getDimensionPixelSize(R.dimen.widget_icon_view_padding);
        setPadding(padding, padding, padding, padding);

        icon = new ImageView(context);
        int width = resources.getDimensionPixelSize(R.dimen.widget_icon_view_width);
        int height = resources.getDimensionPixelSize(R.dimen.widget_icon_view_height);
        LayoutParams params = new LayoutParams(width, height);
        addView(icon, params);
        
        ThemeResourceManager.getInstance().addObserver(this);
    }

    @Override
    public final void onThemeChanged() {
        // Reads layout.expanded at call time, so in this class the icon changes only when a theme
        // change is delivered; toggling expansion alone does not update it.
        if (layout.expanded) {
            icon.setImageDrawable(ThemeResourceManager.getInstance().getDrawable2(10406));
        } else {
            icon.setImageDrawable(ThemeResourceManager.getInstance().getDrawable2(10407));
        }
    }
}
