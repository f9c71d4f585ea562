/*
 * A dismiss listener with an empty body; no code runs when the dialog is dismissed.
 */
package com.uc.browser;

import android.content.DialogInterface;

final class EmptyDismissListener2 implements DialogInterface.OnDismissListener {
	public final void onDismiss(DialogInterface dialog) {
	}
}
