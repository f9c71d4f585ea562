/*
 * A guide panel inflated from XML. onFinishInflate finds its views, fills the title from the first
 * ShortcutPanelManager item and the subtitle and button text from theme strings, then calls
 * onThemeChanged to apply colors and drawables. onThemeChanged can run again later and restyles
 * only views that are already assigned. The confirm button's action comes from outside through
 * setOKClickListener, which works only after inflation has finished.
 */
package com.uc.browser;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import unnamed.NotificationHelper;
import unnamed.SliderDrawable;
import unnamed.ThemeAware;
import unnamed.ThemeResourceManager;

public class SpeedModeGuideLayout extends FrameLayout implements ThemeAware {
    private View backgroundView;
    private View dividerView;

    private TextView titleView;
    private ImageView iconView;
    private TextView subtitleView;
    private TextView confirmButton;

    public SpeedModeGuideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onThemeChanged() {
        // A fixed color, not a theme value, so it stays the same across themes.
        setBackgroundColor(-1308622848);

        ThemeResourceManager resourceManager = ThemeResourceManager.getInstance();

        // Three theme drawables combined into one slider background, with its position set before
        // it is applied.
        SliderDrawable sliderImage = new SliderDrawable(new Drawable[] {
                resourceManager.getDrawable2(10342),
                resourceManager.getDrawable2(10343),
                resourceManager.getDrawable2(10344)
        });

        sliderImage.setPosition(0.905F);

        NotificationHelper.setBackgroundKeepPadding(backgroundView, sliderImage);

        // These null checks let the method run before onFinishInflate has assigned the text and
        // image views.
        if (titleView != null) {
            titleView.setTextColor(ThemeResourceManager.getColor(345));
        }

        if (dividerView != null) {
            dividerView.setBackgroundColor(ThemeResourceManager.getColor(346));
        }

        if (iconView != null) {
            iconView.setImageDrawable(resourceManager.getDrawable2(10347));
        }

        if (subtitleView != null) {
            subtitleView.setTextColor(ThemeResourceManager.getColor(347));
        }

        if (confirmButton != null) {
            confirmButton.setTextColor(ThemeResourceManager.getColor(349));

            // Layer 1 is drawn over layer 0, so the theme drawable sits on top of the solid color.
            Drawable[] layers = new Drawable[2];
            layers[0] = new ColorDrawable(ThemeResourceManager.getColor(348));
            layers[1] = ThemeResourceManager.getInstance().getDrawable2(10400);

            LayerDrawable drawable = new LayerDrawable(layers);
            confirmButton.setBackgroundDrawable(drawable);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        backgroundView = findViewById(R.id.background_view);

        dividerView = findViewById(R.id.divider_view);
        // Title and icon are looked up inside dividerView, so the layout must nest them under that
        // view.
        titleView = (TextView) dividerView.findViewById(R.id.title_view_3);
        iconView = (ImageView) dividerView.findViewById(R.id.icon_view_4);

        // Items are created on first use, so getItem(0) has data to read.
        if (ShortcutPanelManager.getInstance().getItems() == null) {
            ShortcutPanelManager.getInstance().initItems();
        }

        ItemHolder item = ShortcutPanelManager.getInstance().getItem(0);
        titleView.setText(item.title);

        subtitleView = (TextView) findViewById(R.id.subtitle_view);
        subtitleView.setText(ThemeResourceManager.getInstance().getString(508));

        confirmButton = (TextView) findViewById(R.id.confirm_button);
        confirmButton.setText(ThemeResourceManager.getInstance().getString(532));

        // Applies the theme only once every view is assigned.
        onThemeChanged();
    }

    /**
     * confirmButton is assigned in onFinishInflate, so calling this before inflation throws
     * NullPointerException.
     */
    public void setOKClickListener(OnClickListener clickListener) {
        confirmButton.setOnClickListener(clickListener);
    }

}
