/*
 * Enables the details view's send button while its input holds text, and disables it when the text
 * becomes empty.
 */
package com.uc.feedback.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

final class DetailsTextWatcher implements TextWatcher {
	private FeedbackDetailsView owner;

	DetailsTextWatcher(FeedbackDetailsView detailsview) {
		owner = detailsview;
	}

	public final void afterTextChanged(Editable s) {
		// A single space is not empty, so it enables the button.
		if (TextUtils.isEmpty(s.toString())) {
			owner.button.setEnabled(false);
		} else {
			owner.button.setEnabled(true);
		}
	}

	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
	}
}
