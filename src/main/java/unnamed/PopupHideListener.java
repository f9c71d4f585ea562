/*
 * Click listener on the popup's header text that closes the clipboard popup through its animated
 * hide.
 */
package unnamed;

import android.view.View;

final class PopupHideListener
    implements android.view.View.OnClickListener
{

    PopupHideListener(ClipboardPopup clipboardpopup)
    {
        parent = clipboardpopup;
    }

    @Override
    public final void onClick(View view)
    {
        parent.hide();
    }

    private ClipboardPopup parent;
}
