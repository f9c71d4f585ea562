package unnamed;

import android.content.DialogInterface;

/**
 * Cancel does nothing beyond the dialog's own cancel.
 */
final class EmptyCancelListener
    implements android.content.DialogInterface.OnCancelListener
{

    EmptyCancelListener()
    {
    }

    @Override
    public final void onCancel(DialogInterface dialog)
    {
    }
}
