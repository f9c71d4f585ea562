/*
 * A LinearLayout that, after every layout pass, asks an attached ShortcutPanelDialog to adjust all
 * its items. With no dialog set, it lays out like a plain LinearLayout.
 */
package com.uc.browser;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ShortcutPannelLayout extends LinearLayout {
    private ShortcutPanelDialog dialog;

    public ShortcutPannelLayout(Context context) {
        super(context);
    }

    public ShortcutPannelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // super runs first, so the dialog sees the children already positioned.
        super.onLayout(changed, left, top, right, bottom);

        if (dialog != null) {
            dialog.adjustAllItems();
        }
    }

    public void setDialog(ShortcutPanelDialog dialog) {
        this.dialog = dialog;
    }
}
