/*
 * Dialog choice listener that reports the chosen MenuOption of a MenuItem2 to an
 * ItemSelectedListener, then dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

final class ConfirmItemClickListener
    implements android.content.DialogInterface.OnClickListener
{

    ConfirmItemClickListener(MenuItem2 menuitem2, ItemSelectedListener itemselectedlistener)
    {
        request = menuitem2;
        listener = itemselectedlistener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // which must index request.items. Button codes such as -1 fail the range check, so nothing
        // is selected but the dialog still closes.
        if(request != null && !request.items.isEmpty() && which >= 0 && which < request.items.size() && listener != null)
            listener.onItemSelected(request, (MenuOption)request.items.get(which));
        dialog.dismiss();
    }

    private MenuItem2 request;
    private ItemSelectedListener listener;
}
