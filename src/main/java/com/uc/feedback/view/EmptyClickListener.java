/*
 * Does nothing on click. Set on the loading overlay, it makes the overlay consume taps so controls
 * underneath cannot be pressed while a submit runs.
 */
package com.uc.feedback.view;

import android.view.View;

final class EmptyClickListener implements View.OnClickListener {
	public final void onClick(View v) {
	}
}
