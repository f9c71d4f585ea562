/*
 * Click handler with an empty body; setting it makes a view clickable without any action.
 */
package com.uc.browser;

import android.view.View;

final class NoopClickListener implements View.OnClickListener {
	public final void onClick(View arg0) {
	}
}
