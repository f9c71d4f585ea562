/*
 * Runnable that hands one ItemEntry to a CardLoadListener. NapiReporter posts it to thread 2, so
 * onCardLoaded runs there.
 */
package unnamed;

final class PostResultTask implements Runnable {
    private CardLoadListener listener;
    private ItemEntry result;

    PostResultTask(CardLoadListener listener, ItemEntry result) {
        this.listener = listener;
        this.result = result;
    }


    @Override
    public final void run() {
        listener.onCardLoaded(result);
    }
}
