package unnamed;

import android.content.DialogInterface;

/**
 * Cancel does nothing beyond the dialog's own cancel.
 */
final class DialogCancelListener
    implements android.content.DialogInterface.OnCancelListener
{

    DialogCancelListener()
    {
    }

    @Override
    public final void onCancel(DialogInterface dialog)
    {
    }
}
