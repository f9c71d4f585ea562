package unnamed;

import android.content.DialogInterface;

/**
 * A dialog button that only closes its dialog (the dialog closes itself after any button).
 */
final class CancelOnlyListener
  implements DialogInterface.OnClickListener
{
  @Override
  public final void onClick(DialogInterface dialogInterface, int which)
  {
  }
}
