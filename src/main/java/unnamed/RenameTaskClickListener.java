package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;

/**
 * OK of the rename prompt of a finished download: renames its file through the service.
 */
final class RenameTaskClickListener
  implements DialogInterface.OnClickListener
{
  private DownloadManager owner;
  private EditText input;
  private String oldName;
  private String path;
  private DownloadTask task;

  RenameTaskClickListener(DownloadManager owner, EditText input, String oldName, String path, DownloadTask task)
  {
    this.owner = owner;
    this.input = input;
    this.oldName = oldName;
    this.path = path;
    this.task = task;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int which)
  {
    String name = this.input.getText() == null ? null : this.input.getText().toString().trim();
    if (StringUtils.isEmpty(name))
    {
      Toast.makeText(DownloadManager.appContext, ThemeResourceManager.getInstance().getString(380), 1).show();
    }
    else if (!name.equals(this.oldName))
    {
      if (new File(this.path + name).exists())
      {
        Toast.makeText(DownloadManager.appContext, ThemeResourceManager.getInstance().getString(651), 1).show();
        return;
      }
      this.owner.setTaskValue(name, this.task);
    }
  }
}
