/*
 * Keeps the form's send button in step with the content field. After each edit the button is
 * enabled only when the content is non-empty and a feedback type has been chosen.
 */
package com.uc.feedback.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

final class ContentTextWatcher implements TextWatcher {
	private FeedbackSubmitView owner;

	ContentTextWatcher(FeedbackSubmitView submitview) {
		owner = submitview;
	}

	public final void afterTextChanged(Editable content) {
		// Example: typing "abc" while typeIndex is still -1 leaves the button disabled.
		if (TextUtils.isEmpty(content.toString()) || owner.typeIndex == -1) {
			owner.submitButton.setEnabled(false);
		} else {
			owner.submitButton.setEnabled(true);
		}
	}

	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
	}
}
