package com.uc.download.view;

import android.widget.CompoundButton;

/**
 * Check box of an edit row. The row click (EditItemClickListener) flips the box and records the
 * state in the adapter, so a change needs nothing more here.
 */
final class EditItemCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
	@Override
	public final void onCheckedChanged(CompoundButton button, boolean checked) {
	}
}
