/*
 * On confirm, saves the chosen path plus a UCDownloads subfolder as the download path and logs a
 * stat event. It then re-enters the owner's confirm dialog with the captured arguments. It closes
 * its stored dialog rather than the interface passed to onClick.
 */
package unnamed;

import android.content.DialogInterface;

import java.io.File;

final class DirConfirmListener
  implements DialogInterface.OnClickListener
{
  private DownloadManager owner;
  private AlertDialogBuilder dialog;
  private String path;
  private String[] params;
  private int mode;
  private byte type;
  private int indicator;

  DirConfirmListener(DownloadManager owner, AlertDialogBuilder dialog, String path, String[] params, int mode, byte type, int indicator)
  {
    this.owner = owner;
    this.dialog = dialog;
    this.path = path;
    this.params = params;
    this.mode = mode;
    this.type = type;
    this.indicator = indicator;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int which)
  {
    this.dialog.dismiss();
    // With path "/sdcard" and separator "/" the saved path is "/sdcard/UCDownloads/". The path is
    // appended as given, so a path already ending in a separator gets two.
    String str = File.separator + "UCDownloads" + File.separator;
    AppConfig.getInstance().setDownloadPath(this.path + str);
    StatLogger.recordStat("dl45");
    this.owner.showConfirmDialog(this.params, this.mode, this.type, this.indicator);
  }
}
