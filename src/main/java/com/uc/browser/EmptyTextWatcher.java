/*
 * Watches an edit field and, each time its text becomes empty, asks the field to update its text
 * color over the current selection range; the other two callbacks do nothing.
 */
package com.uc.browser;

import android.text.Editable;
import android.text.TextWatcher;

final class EmptyTextWatcher implements TextWatcher {
	private UCEditText editText;

	EmptyTextWatcher(UCEditText editText) {
		this.editText = editText;
	}

	@Override
	public final void afterTextChanged(Editable editable) {
		// A length can't be negative, so this fires only for empty text, for example after the
		// last character is deleted.
		if (editable.length() <= 0) {
			this.editText.updateTextColor(this.editText.getSelectionStart(), this.editText.getSelectionEnd());
		}

	}

	@Override
	public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence text, int start, int before, int count) {
	}
}
