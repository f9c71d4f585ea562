/*
 * A LinearLayout that caps its own height at the screen height minus the menu bar, the normal
 * search bar and the window inset. In landscape it also forces its width to
 * menu_list_width_landscape. The cap is computed once per orientation and then cached.
 */
package com.uc.browser;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.uc.platform.DeviceInfo;
import unnamed.ThemeResourceManager;

public class MenuBarContainerLayout extends LinearLayout {
    /**
     * Cap for the current orientation. It stays 320 only while the orientation is neither portrait
     * nor landscape.
     */
    private int maxHeight = 320;

    /**
     * Zero means the cap for that orientation has not been computed yet.
     */
    private int portraitMaxHeight = 0;
    private int landscapeMaxHeight = 0;
    private int landscapeWidth = 0;

    public MenuBarContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.landscapeWidth = context.getResources().getDimensionPixelSize(R.dimen.menu_list_width_landscape);
    }

    public MenuBarContainerLayout(Context context) {
        super(context);
        this.landscapeWidth = context.getResources().getDimensionPixelSize(R.dimen.menu_list_width_landscape);
    }

    /**
     * For example, an 800 px screen, a 50 px menu bar, a 60 px search bar and a 40 px inset give
     * 650.
     */
    private static int computeMaxHeight() {
        ThemeResourceManager manager = ThemeResourceManager.getInstance();
        int nHeight = DeviceInfo.getInstance().getScreenMetrics().height;
        int barHeight = manager.getDimensionPixelSize2(R.dimen.menu_list_height);
        int insetHeight = DeviceInfo.getInstance().getWindowInsetHeight();
        return nHeight - barHeight - manager.getDimensionPixelSize2(R.dimen.web_sch_height_normal) - insetHeight;
    }

    protected void onMeasure(int widthMeasureSpec,int heightMeasureSpec){
        int widthspec = widthMeasureSpec;
        int orientation = this.getContext().getResources().getConfiguration().orientation;
        // 2 is ORIENTATION_LANDSCAPE; the 1 tested below is ORIENTATION_PORTRAIT.
        if(orientation == 2) {
            widthspec = MeasureSpec.makeMeasureSpec(this.landscapeWidth, MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthspec, heightMeasureSpec);
        if(orientation == 1) {
            if(this.portraitMaxHeight == 0) {
                this.portraitMaxHeight = MenuBarContainerLayout.computeMaxHeight();
            }

            this.maxHeight = this.portraitMaxHeight;
        }
        else if(orientation == 2) {
            if(this.landscapeMaxHeight == 0) {
                this.landscapeMaxHeight = MenuBarContainerLayout.computeMaxHeight();
            }

            this.maxHeight = this.landscapeMaxHeight;
        }

        // When the layout is too tall, the children are measured again with an AT_MOST limit of
        // maxHeight. This layout is then fixed at maxHeight by the width spec's size.
        if(this.getMeasuredHeight() > this.maxHeight) {
            super.onMeasure(widthspec, MeasureSpec.makeMeasureSpec(this.maxHeight, MeasureSpec.AT_MOST));
            this.setMeasuredDimension(MeasureSpec.getSize(widthspec), this.maxHeight);
        }
    }
}
