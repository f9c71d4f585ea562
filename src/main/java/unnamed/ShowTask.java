/*
 * Defers a call to showNext; dismissCurrent posts it 3000 ms after a dismissal, and it first drops
 * any other queued copy of itself.
 */
package unnamed;

final class ShowTask implements Runnable {
    private PopupManager owner;

    ShowTask(PopupManager popupManager) {
        this.owner = popupManager;
    }

    @Override
    public final void run() {
        this.owner.handler.removeCallbacks(this);
        this.owner.showNext();
    }
}
