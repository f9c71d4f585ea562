/*
 * Runs one frame of the popup's scroll. It advances the scroller, moves the window to
 * previousOffset plus the current y, and reposts itself until the scroller finishes.
 */
package unnamed;

final class ScrollTask implements Runnable {
    private PopupManager owner;

    ScrollTask(PopupManager popupManager) {
        this.owner = popupManager;
    }

    @Override
    public final void run() {
        this.owner.scroller.computeScrollOffset();
        // For example, previousOffset 100 and a current y of -30 place the window at y 70.
        this.owner.popupWindow.update(0, this.owner.previousOffset + this.owner.scroller.getCurrY(), -1, -1, true);
        if (!this.owner.scroller.isFinished()) {
            this.owner.handler.post(this);
        }
    }
}
