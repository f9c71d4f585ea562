/*
 * Background task that passes the store its own item list through replaceItems and then saves; run
 * after a first play.
 */
package unnamed;

final class RefreshVideoListTask implements Runnable {
    RefreshVideoListTask() {
    }

    @Override // java.lang.Runnable
    public final void run() {
        LocalVideoManager.getStore().replaceItems(LocalVideoManager.getStore().getItems());
        LocalVideoManager.getStore().save();
    }
}
