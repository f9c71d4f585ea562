/*
 * Pop callback for the submit form when the whole flow is dismissed (-5); does the same cleanup as
 * a single close of listener, cached view and screenshot.
 */
package unnamed;

import com.uc.browser.ActionCallback2;

final class SubmitDismissListener implements ActionCallback2 {

    private FeedbackController owner;

    SubmitDismissListener(FeedbackController controller) {
        owner = controller;
    }

	@Override
	public void onAction() {
        owner.submitView.setOnFeedbackClickListener(null);
        owner.submitView = null;
        ScreenshotHelper.getInstance();
        ScreenshotHelper.reset();
    }

}
