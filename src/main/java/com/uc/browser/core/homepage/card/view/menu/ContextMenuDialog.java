/*
 * Shows a MenuAdapter's rows as a popup list at a screen point, with scale animations on opening
 * and closing. The caller sets the adapter and then calls showAt, which stores the point in the
 * adapter before calling show. onStart then reads the adapter's width and offset to size and place
 * the window, moving it left or above the point when it would run off the screen. A click closes
 * the menu and passes the chosen item to the adapter's bridge. The real close waits for the shrink
 * animation to end, and the dismissing flag blocks repeat closes and clicks until then.
 */
package com.uc.browser.core.homepage.card.view.menu;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.uc.framework.ui.widget.ListViewEx;

import android.app.Dialog;
import unnamed.ThemeResourceManager;

public final class ContextMenuDialog extends Dialog implements AdapterView.OnItemClickListener
{
    private int backgroundRes;
    private MenuAdapter adapter;
    private ListViewEx listView;
    private LinearLayout container;
    private int screenWidth;
    private int screenHeight;
    private int paddingLeft;
    private int paddingRight;
    private int paddingTop;
    private int paddingBottom;
    /**
     * True while the closing animation runs, and cleared just before the real dismiss.
     */
    boolean dismissing;
    
    public ContextMenuDialog(final Context context) {
        super(context);
        // -1 marks the padding as unset, so the container keeps its default padding.
        this.paddingLeft = -1;
        this.paddingRight = -1;
        this.paddingTop = -1;
        this.paddingBottom = -1;
        this.dismissing = false;
        final Context context2 = this.getContext();
        this.container = new LinearLayout(context2);
        this.listView = new ListViewEx(context2);
        this.container.addView(this.listView);
        this.listView.setVerticalFadingEdgeEnabled(false);
        this.listView.setFooterDividersEnabled(false);
        this.listView.setHeaderDividersEnabled(false);
        this.listView.setOnItemClickListener(this);
        this.listView.setCacheColorHint(0);
        // The screen size is read once, here, and used for every later overflow check.
        this.screenWidth = this.getWindow().getWindowManager().getDefaultDisplay().getWidth();
        this.screenHeight = this.getWindow().getWindowManager().getDefaultDisplay().getHeight();
        final ThemeResourceManager instance = ThemeResourceManager.getInstance();
        this.listView.setSelector(new ColorDrawable(0));
        if (this.backgroundRes > 0) {
            this.container.setBackgroundDrawable(instance.loadDrawable(this.backgroundRes));
        }
        else {
            this.container.setBackgroundDrawable(instance.loadDrawable(10051));
        }
        this.listView.setDivider(new ColorDrawable(ThemeResourceManager.getColor(454)));
        if (this.paddingLeft != -1) {
            this.container.setPadding(this.paddingLeft, this.paddingTop, this.paddingRight, this.paddingBottom);
        }
        this.setContentView(this.container);
        // A touch outside cancels the dialog, which goes through dismiss and so also animates.
        this.setCanceledOnTouchOutside(true);
    }
    
    // 1 = grow-in animation, 2 = shrink-out animation; anchored at the bottom when the menu would overflow the screen
    private Animation createAnimation(final int n) {
        final int y = this.adapter.getOffset().y;
        final int n2 = this.listView.getMeasuredHeight() + (this.container.getPaddingTop() << 1);
        Animation animation = null;
        switch (n) {
            default: {
                animation = null;
                break;
            }
            case 1:
                // This uses the same test onStart uses to place the menu above the point. In that
                // case the scale pivots at the menu's bottom-right corner, and otherwise at its
                // top-right; pivot type 1 means relative to the view itself.
                if (y + n2 > this.screenHeight) {
                    animation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, 1, 1.0f, 1, 1.0f);
                    break;
                }
                animation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, 1, 1.0f, 1, 0.0f);
                break;
            case 2:
                if (y + n2 > this.screenHeight) {
                    animation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, 1, 1.0f, 1, 1.0f);
                    break;
                }
                animation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, 1, 1.0f, 1, 0.0f);
                break;
        }
        animation.setDuration(180L);
        return animation;
    }
    
    public final void resetBackground() {
        // The default background id is also stored in the field.
        this.container.setBackgroundDrawable(ThemeResourceManager.getInstance().loadDrawable(this.backgroundRes = 10051));
    }
    
    public final void setDividerHeight(final int dividerHeight) {
        this.listView.setDividerHeight(dividerHeight);
    }
    
    public final void showAt(final Point point) {
        final int x = point.x;
        final int y = point.y;
        if (this.adapter != null) {
            // The offset is kept in the adapter, so setAdapter must come before showAt for the
            // point to reach onStart.
            this.adapter.setOffset(x, y);
        }
        this.show();
    }
    
    public final void setAdapter(final MenuAdapter adapter) {
        this.adapter = adapter;
        if (adapter != null) {
            this.listView.setAdapter(this.adapter);
        }
    }
    
    @Override
    public final void dismiss() {
        // Runs only when no close is in progress and the container, adapter and list view all
        // exist. The real Dialog.dismiss waits until onAnimationEnd.
        if (!this.dismissing && this.container != null && this.adapter != null && this.listView != null) {
            this.dismissing = true;
            final Animation animation = this.createAnimation(2);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public final void onAnimationStart(final Animation animation) {
                }
                
                @Override
                public final void onAnimationEnd(final Animation animation) {
                	ContextMenuDialog.this.dismissing = false;
                	ContextMenuDialog.super.dismiss();
                }
                
                @Override
                public final void onAnimationRepeat(final Animation animation) {
                }
            });
            this.container.startAnimation(animation);
        }
    }
    
    @Override
    public final void onItemClick(final AdapterView adapterView, final View view, final int index, final long n) {
        if (this.dismissing) {
            return;
        }
        // Closing starts before the listener is told, so the listener runs while the menu animates
        // out. The item is looked up by list position.
        this.dismiss();
        if (this.adapter.getBridge() != null) {
            this.adapter.getBridge().onSelected(this.adapter.getItem(index));
        }
    }
    
    @Override
    protected final void onStart() {
        super.onStart();
        final int n = (int)this.adapter.measureWidth();
        this.listView.setLayoutParams(new LinearLayout.LayoutParams(n, -2));
        // The list is measured at exactly the adapter's width and at most the screen height, so
        // its size is known before the window is placed.
        this.listView.measure(View.MeasureSpec.makeMeasureSpec(n, 1073741824), View.MeasureSpec.makeMeasureSpec(this.screenHeight, Integer.MIN_VALUE));
        final WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
        final Point offset = this.adapter.getOffset();
        attributes.x = offset.x;
        attributes.y = offset.y;
        // 51 is TOP|LEFT, so x and y count from the screen's top-left corner.
        attributes.gravity = 51;
        // Total size adds the left padding twice for width and the top padding twice for height,
        // taking opposite sides as equal.
        final int n2 = this.listView.getMeasuredWidth() + (this.container.getPaddingLeft() << 1);
        final int n3 = this.listView.getMeasuredHeight() + (this.container.getPaddingTop() << 1);
        // On right overflow the menu shifts left by half its width, and if x then falls below zero
        // its right edge is aligned with the screen. Example on a 720 screen: a 200 menu at x 600
        // gives 800, so x becomes 500; a 700 menu at x 80 gives -270, so x becomes 20.
        if (attributes.x + n2 > this.screenWidth) {
            attributes.x -= n2 / 2;
            if (attributes.x < 0) {
                attributes.x = this.screenWidth - n2;
            }
        }
        // On bottom overflow the menu opens above the point. Example: y 1200 with height 300 on a
        // 1280 screen gives y 900.
        if (attributes.y + n3 > this.screenHeight) {
            attributes.y -= n3;
        }
        if (this.container != null && this.adapter != null && this.listView != null) {
            this.container.startAnimation(this.createAnimation(1));
        }
    }
    
    @Override
    protected final void onStop() {
    }
}
