/*
 * Dismiss listener that does nothing when its dialog closes, so setting it has no effect.
 */
package com.uc.filemanager;

import android.content.DialogInterface;

final class EmptyDismissListener implements DialogInterface.OnDismissListener {

	@Override
	public final void onDismiss(DialogInterface dialog) {//do nothing
	}
}
