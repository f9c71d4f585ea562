/*
 * ViewGroup that hosts an AnchoredOverlay's view. It measures only anchoredView, leaves all
 * placement to AnchoredOverlay.layoutChild, and swallows key downs while consumeKeys is set.
 */
package com.uc.browser.homepage.view;

import android.content.Context;
import android.view.KeyEvent;
import android.view.ViewGroup;

final class OverlayContainer extends ViewGroup {

    /**
     * 此容器所属的Overlay
     */
    private AnchoredOverlay owner;

    OverlayContainer(AnchoredOverlay obj, Context context) {
        super(context);
        owner = obj;
    }

    /**
     * 处理整个overlay的按键事件. 通过consumeKeys来定制这种行为.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (owner.consumeKeys) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected final void onLayout(boolean changed, int l, int t, int r, int b) {
        // Only anchoredView is laid out, using positions computed entirely by the owner.
        owner.layoutChild();
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (owner.anchoredView != null) {
            measureChild(owner.anchoredView, widthMeasureSpec, heightMeasureSpec);
        }
        // The child is measured first because layoutChild reads its measured size; super.onMeasure
        // then sets the container's own size from the specs.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
