/*
 * After the navigation view is popped, detaches its listener, nulls the cached view and resets the
 * screenshot held by ScreenshotHelper.
 */
package unnamed;

import com.uc.browser.ActionCallback2;

final class NaviCloseListener implements ActionCallback2 {

    private FeedbackController owner;

    NaviCloseListener(FeedbackController controller) {
        owner = controller;
    }

	@Override
	public void onAction() {
		owner.naviView.setOnFeedbackClickListener(null);
        owner.naviView = null;
        ScreenshotHelper.getInstance();
        ScreenshotHelper.reset();
    }

}
