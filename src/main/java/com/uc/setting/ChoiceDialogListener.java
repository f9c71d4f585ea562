/*
 * Single-choice dialog handler: the clicked position indexes both values, reported to the owner
 * under key, and keys, shown as the item's new text, so the two arrays must line up.
 */
package com.uc.setting;

import android.content.DialogInterface;

final class ChoiceDialogListener implements DialogInterface.OnClickListener {
    private SettingController owner;

    private String key;

    private Object[] values;

    private SettingItem listener;

    private String[] keys;

    ChoiceDialogListener(SettingController owner, String key, Object[] values, SettingItem listener,
            String[] keys) {
        this.owner = owner;
        this.key = key;
        this.values = values;
        this.listener = listener;
        this.keys = keys;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.onValueChanged(key, values[which]);
        listener.setValueText(keys[which]);
        // Redraw only when a page is showing, so the new label appears.
        if (owner.pageView != null)
            owner.pageView.invalidateScreen();
        dialog.dismiss();
    }
}
