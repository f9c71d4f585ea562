/*
 * Runs when the guide tip is hidden: stores the card's current guide version under "guide_ver" and
 * saves the preferences, so show() skips this tip until a higher version arrives.
 */
package unnamed;

import com.uc.browser.core.homepage.card.view.SimpleCallback;

final class GuideTipsListener implements SimpleCallback {
    private HomeCardPresenter card;

    GuideTipsListener(HomeCardPresenter c) {
        card = c;
    }

    @Override
    public final void onCallback() {
        card.cardPrefs.put("guide_ver", card.cardInfo.guideVer);
        ConfigStore.getInstance();
        ConfigStore.saveConfig(card.cardInfo.frameId, card.cardPrefs);
    }
}
