/*
 * Ends a load: hides the loading indicator and clears loaded. If CardLoadTask started a timer, it
 * records the elapsed milliseconds as the card's "_loadtime" statistic and resets the timer to -1.
 */
package unnamed;

final class CardUnloadTask implements Runnable {
    private HomeCardPresenter card;

    CardUnloadTask(HomeCardPresenter c) {
        card = c;
    }

    @Override
    public final void run() {
        card.frame.hideLoading();
        card.loaded = false;

        if (card.loadStartTime != -1) {
            com.google.android.gcm.AppUtils.recordCardStat(card.cardInfo.frameId, "_loadtime",
                    String.valueOf(System.currentTimeMillis() - card.loadStartTime));
            card.loadStartTime = -1;
        }
    }
}
