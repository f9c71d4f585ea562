package unnamed;

import android.content.DialogInterface;

/**
 * "Go back" of the link-error prompt: opens the page the download came from, to fetch a new link.
 */
final class ReturnTaskClickListener
  implements DialogInterface.OnClickListener
{
  private DownloadManager owner;
  private AlertDialogBuilder dialog;
  private DownloadTask task;

  ReturnTaskClickListener(DownloadManager owner, AlertDialogBuilder dialog, DownloadTask task)
  {
    this.owner = owner;
    this.dialog = dialog;
    this.task = task;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int which)
  {
    this.dialog.dismiss();
    this.owner.onOpenTaskSource(this.task);
  }
}
