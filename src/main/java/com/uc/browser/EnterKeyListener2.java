/*
 * Handles editor actions by consuming the Enter key: both its down and up events are reported as
 * handled, and on release the soft keyboard is hidden.
 */
package com.uc.browser;

import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

final class EnterKeyListener2 implements TextView.OnEditorActionListener {
	private UCEditText editText;

	EnterKeyListener2(UCEditText editText) {
		this.editText = editText;
	}

	@Override
	public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		boolean handled;
		// 66 is KeyEvent.KEYCODE_ENTER; a null event, as Android sends for IME action buttons,
		// falls through as unhandled.
		if (event != null && event.getKeyCode() ==  66) {
			// 1 is ACTION_UP; the down event is consumed too, so the field never receives Enter
			// itself.
			if (event.getAction() ==  1) {
				( (InputMethodManager) this.editText.getContext().getSystemService("input_method"))
				      .hideSoftInputFromWindow(this.editText.getWindowToken(), 0);
				handled = true;
			} else {
				handled = true;
			}
		} else {
			handled = false;
		}

		return handled;
	}
}
