/*
 * Click listener with an empty body; clicks on its view do nothing.
 */
package com.uc.download.view;

import android.view.View;

final class NoOpClickListener2 implements View.OnClickListener {
	@Override
	public final void onClick(View view) {
	}
}
