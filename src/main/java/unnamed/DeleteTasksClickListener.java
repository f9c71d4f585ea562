package unnamed;

import android.content.DialogInterface;

import java.util.List;

/**
 * OK of the remove prompt for the selected tasks: takes them off the list and keeps their files.
 */
final class DeleteTasksClickListener
  implements DialogInterface.OnClickListener
{
  private DownloadManager owner;
  private List tasks;

  DeleteTasksClickListener(DownloadManager owner, List tasks)
  {
    this.owner = owner;
    this.tasks = tasks;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int which)
  {
    this.owner.getDownloadWrapper().deleteTasks(this.tasks, false);
  }
}
