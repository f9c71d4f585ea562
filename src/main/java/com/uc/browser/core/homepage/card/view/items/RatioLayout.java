/*
 * A RelativeLayout whose measured height is its measured width divided by 1.7777778. On SDK 14 and
 * below, it also moves the child with id image_view2 to its own bottom-right corner after normal
 * layout.
 */
package com.uc.browser.core.homepage.card.view.items;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.RelativeLayout;
import com.uc.browser.R;

final class RatioLayout extends RelativeLayout {
    RatioLayout(Context context) {
        super(context);
    }

    @Override
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // On older platforms the bottom-right corner view is pinned by hand.
        if (14 >= Build.VERSION.SDK_INT) {
            View cornerView = findViewById(R.id.image_view2);
            if (cornerView != null) {
                // Child coordinates are relative to this layout, so right-left and bottom-top are
                // its own width and height. For example, a 720x405 layout with a 40x40 child
                // places the child at 680,365 to 720,405.
                cornerView.layout((right - left) - cornerView.getMeasuredWidth(), (bottom - top) - cornerView.getMeasuredHeight(), right - left, bottom - top);
            }
        }
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height follows the width at a 16:9 ratio.
        int size = View.MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(size, (int) (size / 1.7777778f));
    }
}
