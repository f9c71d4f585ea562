/*
 * After the details view is popped, detaches its click listener and nulls the cached view, so the
 * next showView builds one with the new id.
 */
package unnamed;

import com.uc.browser.ActionCallback2;

final class DetailsCloseListener implements ActionCallback2 {

    private FeedbackController owner;

    DetailsCloseListener(FeedbackController controller) {
        owner = controller;
    }

	@Override
	public void onAction() {
        owner.detailsView.setOnFeedbackClickListener(null);
        owner.detailsView = null;
    }

}
