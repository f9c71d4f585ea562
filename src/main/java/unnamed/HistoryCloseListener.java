/*
 * After the history view is popped, detaches its listener and nulls the cached view, so the next
 * showView(-3) builds a new one.
 */
package unnamed;

import com.uc.browser.ActionCallback2;

final class HistoryCloseListener implements ActionCallback2 {

    private FeedbackController owner;

    HistoryCloseListener(FeedbackController controller) {
        owner = controller;
    }

	@Override
	public void onAction() {
        owner.historyView.setOnFeedbackClickListener(null);
        owner.historyView = null;
    }

}
