package unnamed;

import android.content.DialogInterface;

/**
 * Hands a new request for a file already downloading to that task: it takes the new address and
 * cookie and resumes (service code 323).
 */
final class ApplyTaskEditClickListener
  implements DialogInterface.OnClickListener
{
  private DownloadManager owner;
  private DownloadTask task;
  private String[] params;

  ApplyTaskEditClickListener(DownloadManager owner, DownloadTask task, String[] params)
  {
    this.owner = owner;
    this.task = task;
    this.params = params;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int which)
  {
    this.task.setRawUrl(this.params[0]);
    this.task.setCookie(this.params[2]);
    this.owner.getDownloadWrapper().delegate.cancelTask(this.task);
  }
}
