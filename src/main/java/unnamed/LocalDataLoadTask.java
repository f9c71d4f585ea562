/*
 * Runs on thread id 3 when show() finds cached data, and replaces the presenter's moduleBundle
 * with the cached bundle for the card id. With nothing cached it starts from an empty bundle
 * stamped with the card id and fetches every module. A cached bundle that covers every item is
 * shown through updateView, and a partial one fetches only the missing modules.
 */
package unnamed;

final class LocalDataLoadTask implements Runnable {
    private HomeCardPresenter card;

    LocalDataLoadTask(HomeCardPresenter c) {
        card = c;
    }

    @Override
    public final void run() {
        new StringBuilder().append("load local data in Card:").append(card.cardInfo.title).append(", " +
                                                                                                   "cardid:")
                .append(card.cardInfo.frameId);
        HomeCardPresenter car = this.card;
        NavCardCache.getInstance();
        car.moduleBundle = NavCardCache.loadCards(this.card.cardInfo.frameId);
        // A null from the cache is the cue to fetch everything from the network.
        if (card.moduleBundle == null) {
            card.moduleBundle = new CardData();
            card.moduleBundle.cardId = card.cardInfo.frameId;
            card.fetchAllModules();
        } else {
            if (card.hasAllModules()) {
                new StringBuilder().append("load local data finish in Card:").append(card.cardInfo.title).append(", " +
                                                                                                                 "cardid:")
                        .append(card.cardInfo.frameId);
                card.updateView();
            } else {
                card.fetchMissingModules();
            }
        }
    }
}
