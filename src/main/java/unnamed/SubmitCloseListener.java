/*
 * After the submit form is popped (-2), detaches its listener and nulls the cached view so the
 * next form starts fresh, then resets the screenshot.
 */
package unnamed;

import com.uc.browser.ActionCallback2;

final class SubmitCloseListener implements ActionCallback2 {

    private FeedbackController owner;

    SubmitCloseListener(FeedbackController controller) {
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
