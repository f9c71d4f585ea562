/*
 * Posted by onItemSelected: shows the card's loading indicator, starts the load timer and sets the
 * loaded flag.
 */
package unnamed;

final class CardLoadTask implements Runnable {
    private HomeCardPresenter card;

    CardLoadTask(HomeCardPresenter c) {
        card = c;
    }

    @Override
    public final void run() {
        card.frame.showLoading();
        card.loadStartTime = System.currentTimeMillis();
        card.loaded = true;
    }
}
