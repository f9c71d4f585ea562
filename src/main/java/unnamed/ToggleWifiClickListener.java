package unnamed;

import android.content.DialogInterface;
import android.widget.CheckBox;

/**
 * OK of the clear-list prompt: deletes the tasks of the tab shown (finished ones on tab 1,
 * unfinished ones otherwise); the box says whether their files go too.
 */
final class ToggleWifiClickListener
  implements DialogInterface.OnClickListener
{
  private DownloadManager owner;
  private CheckBox deleteFiles;

  ToggleWifiClickListener(DownloadManager owner, CheckBox deleteFiles)
  {
    this.owner = owner;
    this.deleteFiles = deleteFiles;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int which)
  {
    DownloadServiceProxy proxy = this.owner.getDownloadWrapper();
    boolean finished = this.owner.tabLayout != null && this.owner.tabLayout.getCurrentTab() == 1;
    proxy.deleteTasks(finished ? proxy.getCompletedTasks() : proxy.getRunningTasks(), this.deleteFiles.isChecked());
  }
}
