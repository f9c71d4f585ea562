/*
 * Handles a tap on the clipboard popup's clear button by opening a confirmation dialog. Its
 * positive button hands off to ClearConfirmListener, which does the clearing, and its negative
 * button only dismisses.
 */
package unnamed;

import android.view.View;

final class ClearClickListener
    implements android.view.View.OnClickListener
{

    ClearClickListener(ClipboardPopup clipboardpopup)
    {
        this.popup = clipboardpopup;
    }

    @Override
    public final void onClick(View view)
    {
        AlertDialogBuilder dialogbuilder = new AlertDialogBuilder(popup.getContext());
        dialogbuilder.setMessage(ThemeResourceManager.getInstance().getString(72));
        dialogbuilder.setPositiveButton(ThemeResourceManager.getInstance().getString(20), new ClearConfirmListener(this));
        dialogbuilder.setNegativeButton(ThemeResourceManager.getInstance().getString(19), new CancelClickListener());
        dialogbuilder.show();
    }

    final ClipboardPopup popup;
}
