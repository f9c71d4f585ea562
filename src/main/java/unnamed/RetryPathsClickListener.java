package unnamed;

import android.content.DialogInterface;

/**
 * "Download anyway" of the file-exists and task-exists prompts: queues the request without asking
 * again.
 */
final class RetryPathsClickListener
  implements DialogInterface.OnClickListener
{
  private DownloadManager owner;
  private String[] params;

  RetryPathsClickListener(DownloadManager owner, String[] params)
  {
    this.owner = owner;
    this.params = params;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int which)
  {
    DownloadManager.prepareDownloadDirForced(this.owner, this.params);
  }
}
