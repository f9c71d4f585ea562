/*
 * Clears the clipboard history after the user confirms. It clears the stored list through a
 * MSG_CLEAR_CLIPS message that ClipboardModule handles, empties the system clipboard and the
 * popup's rows, then refreshes the empty view and dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.uc.browser.BrowserController;

final class ClearConfirmListener
    implements android.content.DialogInterface.OnClickListener
{

    ClearConfirmListener(ClearClickListener clearclicklistener)
    {
        owner = clearclicklistener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        if(BrowserController.getInstance() != null)
        {
            BrowserController.getInstance();
            BrowserController.sendUiMessage(StatKeys.MSG_CLEAR_CLIPS);
        }
        ClipboardModule.setClipboardText("");
        // items is the same list the adapter displays, so clearing it and notifying removes every
        // row. The list is only touched when an adapter exists.
        if(owner.popup.adapter != null)
        {
            owner.popup.items.clear();
            owner.popup.adapter.notifyDataSetChanged();
        }
        owner.popup.updateEmptyState();
        StatCollector.recordStat("cb3");
        dialog.dismiss();
    }

    private ClearClickListener owner;
}
