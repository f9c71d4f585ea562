package unnamed;

import android.content.DialogInterface;

/**
 * OK of the prompt for a running download that cannot resume: deletes the task and its file.
 */
final class CancelTaskClickListener
  implements DialogInterface.OnClickListener
{
  private DownloadManager owner;
  private DownloadTask task;

  CancelTaskClickListener(DownloadManager owner, DownloadTask task)
  {
    this.owner = owner;
    this.task = task;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int which)
  {
    this.owner.getDownloadWrapper().deleteTask(this.task, true);
  }
}
