/*
 * A menu entry view bound to an ItemState: updateView sets its icon, label, label color, badge and
 * visibility from the item using theme resources. onFinishInflate finds the three child views,
 * sets the click handler and applies the theme. The view registers as a theme observer, so a theme
 * change rebuilds the same content plus the background.
 */
package com.uc.browser;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.ThemeAware;
import unnamed.ThemeResourceManager;
import unnamed.ViewUtil2;

public class MenuItemView extends RelativeLayout implements ThemeAware {
    private ImageView iconView;
    private TextView labelView;
    private ImageView badgeView;
    ItemState item;
    ItemStateListener listener;

    public MenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ThemeResourceManager.getInstance().addObserver(this);
    }

    /**
     * Does nothing until an item is set. The icon drawable comes from item.getProgress() and the
     * label string from item.getTotal(), both used as theme resource ids; paused items get label
     * color 324, others 323.
     */
    private void updateView() {
        if (this.item == null) {
            return;
        }

        if (this.iconView != null) {
            this.iconView.setImageDrawable(ThemeResourceManager.getInstance().getDrawable2(this.item.getProgress()));
       	}
        if (this.labelView != null) {
            this.labelView.setText(ThemeResourceManager.getInstance().getString(this.item.getTotal()));
            if (this.item.isPaused()) {
                TextView textView = this.labelView;
                ThemeResourceManager.getInstance();
                textView.setTextColor(ThemeResourceManager.getColor(324));
            } else {
                TextView textView = this.labelView;
                ThemeResourceManager.getInstance();
                textView.setTextColor(ThemeResourceManager.getColor(323));
            }
        }

        // Locked items show the badge; others hide it as GONE, so it takes no space.
        if(this.item.isLocked()) {
            this.badgeView.setImageDrawable(ThemeResourceManager.getInstance().getDrawable2(10272));
            this.badgeView.setVisibility(View.VISIBLE);
        }
        else {
            this.badgeView.setVisibility(View.GONE);
        }

        // The item's visibility decides whether the whole entry is shown.
        ViewUtil2.setVisibleState(this, this.item.isVisible());
    }

    @Override
    public final void onThemeChanged() {
        this.updateView();
        this.setBackgroundDrawable(ThemeResourceManager.getInstance().getDrawable2(10410));
    }

    public final void setItem(ItemState item) {
        this.item = item;
        this.updateView();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.iconView = (ImageView)this.findViewById(R.id.image_content);
        this.labelView = (TextView)this.findViewById(R.id.text_content);
        this.badgeView = (ImageView)this.findViewById(R.id.new_badge);
        this.setOnClickListener(new MenuItemClickListener(this));
        // Runs only after the child views are found, so the theme and any item already set reach
        // them.
        this.onThemeChanged();
    }

    public void setOnMenuItemViewListener(ItemStateListener listener) {
        this.listener = listener;
    }

}
