/*
 * A clickable floating badge for a failed upload: one themed icon on a themed background, with
 * equal padding on every side. It registers as a theme observer, and each theme change re-runs
 * refreshStyle to reload the background, padding and icon. A click goes to the registered
 * UploadViewCallbacks with this view as the argument; with no callbacks set, clicks do nothing.
 */
package com.uc.browser.upload;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.uc.browser.R;

import unnamed.ThemeAware;
import unnamed.ThemeResourceManager;

public class FacebookUploadFailedFloatingView extends LinearLayout implements ThemeAware, View.OnClickListener {
    private ImageView                iconView                       = null;

    private UploadViewCallbacks callbacks;

    public FacebookUploadFailedFloatingView(Context context) {
        super(context);
        ThemeResourceManager.getInstance().addObserver(this);
        setOrientation(LinearLayout.HORIZONTAL);
        setId(R.id.fbuploadfailedview_id);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        iconView = new ImageView(context);
        iconView.setLayoutParams(layoutParams);
        setOnClickListener(this);
        // refreshStyle sets the icon's drawable, so it can only run after iconView has been
        // created.
        refreshStyle();
        addView(iconView);
    }

    private void refreshStyle() {
        ThemeResourceManager manager = ThemeResourceManager.getInstance();
        setBackgroundDrawable(manager.getDrawable2(10142));
        int padding = manager.getDimensionPixelSize2(R.dimen.facebook_upload_success_floating_view_padding);
        setPadding(padding, padding, padding, padding);
        iconView.setImageDrawable(manager.getDrawable2(10138));
    }

    @Override
    public final void onThemeChanged() {
        refreshStyle();
    }

    @Override
    public void onClick(View view) {
        if (callbacks != null) {
            callbacks.onViewClicked(this);
        }
    }

    /**
     * May be set or replaced at any time; onClick reads the field again on each click.
     */
    public void setFacebookUploadViewCallbacks(UploadViewCallbacks callbacks) {
        this.callbacks = callbacks;
    }
}
