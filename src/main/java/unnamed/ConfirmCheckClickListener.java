package unnamed;

import android.content.DialogInterface;
import android.widget.CheckBox;

import java.util.List;

/**
 * OK of the delete prompt for the selected tasks; the box says whether their files go too.
 */
final class ConfirmCheckClickListener
  implements DialogInterface.OnClickListener
{
  private DownloadManager owner;
  private List tasks;
  private CheckBox deleteFiles;

  ConfirmCheckClickListener(DownloadManager owner, List tasks, CheckBox deleteFiles)
  {
    this.owner = owner;
    this.tasks = tasks;
    this.deleteFiles = deleteFiles;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int which)
  {
    this.owner.getDownloadWrapper().deleteTasks(this.tasks, this.deleteFiles.isChecked());
  }
}
