/*
 * Dialog button handler that dismisses the dialog which fired the click, not a stored one. It then
 * reopens the owner's confirm step with the params, mode, type and indicator captured at
 * construction.
 */
package unnamed;

import android.content.DialogInterface;

final class DialogPositiveListener
  implements DialogInterface.OnClickListener
{
  private DownloadManager owner;
  private String[] params;
  private int mode;
  private byte type;
  private int indicator;

  DialogPositiveListener(DownloadManager owner, String[] params, int mode, byte type, int indicator)
  {
    this.owner = owner;
    this.params = params;
    this.mode = mode;
    this.type = type;
    this.indicator = indicator;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int which)
  {
    dialogInterface.dismiss();
    this.owner.showConfirmDialog(this.params, this.mode, this.type, this.indicator);
  }
}
