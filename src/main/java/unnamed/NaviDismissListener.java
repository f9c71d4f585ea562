/*
 * Pop callback when the whole flow is dismissed (-5): detaches the navigation view, nulls the
 * cached field and resets the ScreenshotHelper screenshot.
 */
package unnamed;

import com.uc.browser.ActionCallback2;

final class NaviDismissListener implements ActionCallback2 {

    private FeedbackController owner;

    NaviDismissListener(FeedbackController controller) {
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
