/*
 * Fade-out completion callback for setSelected: applies the presenter's pending module bundle to
 * its card items, then fades the card body back in.
 */
package unnamed;

import com.uc.browser.core.homepage.card.view.AnimationFinishedCallback;

final class CardFrameListener implements AnimationFinishedCallback {
    private HomeCardPresenter card;

    CardFrameListener(HomeCardPresenter c) {
        card = c;
    }

    @Override
    public final void onFinished() {
        card.applyModuleBundle(card.moduleBundle);
        card.frame.fadeInBody();
    }
}
