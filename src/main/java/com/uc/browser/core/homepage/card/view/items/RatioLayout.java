package com.uc.browser.core.homepage.card.view.items;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * RelativeLayout whose height follows its width at 16:9.
 */
final class RatioLayout extends RelativeLayout {
    RatioLayout(Context context) {
        super(context);
    }

    @Override
    protected final void onLayout(boolean z, int i, int i2, int i3, int i4) {
        super.onLayout(z, i, i2, i3, i4);
        // On older platforms the bottom-right corner view is pinned by hand.
        if (14 >= Build.VERSION.SDK_INT) {
            // Runs after super.onLayout, so this position overrides the layout rules.
            View findViewById = findViewById(2131165212);
            if (findViewById != null) {
                findViewById.layout((i3 - i) - findViewById.getMeasuredWidth(), (i4 - i2) - findViewById.getMeasuredHeight(), i3 - i, i4 - i2);
            }
        }
    }

    @Override
    protected final void onMeasure(int i, int i2) {
        super.onMeasure(i, i2);
        // Height follows the width at a 16:9 ratio.
        int size = View.MeasureSpec.getSize(i);
        // Width 1080 gives 1080 / 1.7777778 = 607.5, truncated to 607. The height spec is ignored.
        setMeasuredDimension(size, (int) (size / 1.7777778f));
    }
}
