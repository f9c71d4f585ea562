/*
 * Dialog click handler that just dismisses the dialog, whatever button was pressed.
 */
package unnamed;

import android.content.DialogInterface;

final class DismissListener3 implements android.content.DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		dialogInterface.dismiss();
	}
}
