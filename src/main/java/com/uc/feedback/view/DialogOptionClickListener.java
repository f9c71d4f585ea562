/*
 * Applies a feedback type choice to the submit view, enabling submit when content is already
 * typed, then closes the dialog.
 */
package com.uc.feedback.view;

import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * 反馈类型对话框中的按钮
 * 
 */
final class DialogOptionClickListener implements DialogInterface.OnClickListener {
	private FeedbackSubmitView submitView;

	DialogOptionClickListener(FeedbackSubmitView submitView) {
		super();
		this.submitView = submitView;
	}

	@Override
	public final void onClick(DialogInterface dia, int which) {
		// which indexes typeOptions directly, so it must be within that array's bounds.
		this.submitView.typeIndex = which;
		this.submitView.typeLabel.setText(this.submitView.typeOptions[which]);

		if (!TextUtils.isEmpty(this.submitView.contentInput.getText().toString())) {
			this.submitView.submitButton.setEnabled(true);
		}

		dia.dismiss();
	}

}
