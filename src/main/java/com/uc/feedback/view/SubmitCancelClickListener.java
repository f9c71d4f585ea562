/*
 * Confirm button of the cancel-submit dialog: it closes the dialog, then sends onNavigate(-2) to
 * the submit view's listener if one is set.
 */
package com.uc.feedback.view;

import android.content.DialogInterface;

/**
 * 确认取消提交的对话框按钮
 *
 */
final class SubmitCancelClickListener implements DialogInterface.OnClickListener {
	private FeedbackSubmitView submitView;

	SubmitCancelClickListener(FeedbackSubmitView submitView) {
		super();
		this.submitView = submitView;
	}

	@Override
	public final void onClick(DialogInterface dia, int which) {
		dia.dismiss();
		if (submitView.feedbackListener != null) {
			submitView.feedbackListener.onNavigate(-2);
		}
	}

}
