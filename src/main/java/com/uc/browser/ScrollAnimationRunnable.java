/*
 * Advances the layout's scroller once per run, scrolls the layout vertically to the new offset
 * while keeping its horizontal position, and reposts itself until the scroller finishes.
 */
package com.uc.browser;

final class ScrollAnimationRunnable implements Runnable {
    
    private ControlBarLayout layout;
    
    ScrollAnimationRunnable(ControlBarLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void run() {
        layout.scroller.computeScrollOffset();
        int y = layout.scroller.getCurrY();

        layout.scrollTo(layout.getScrollX(), y);

        if (!layout.scroller.isFinished()) {
            layout.post(this);
        }
    }
}
