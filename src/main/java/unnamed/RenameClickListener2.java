package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

/**
 * OK of the rename prompt for a name that cannot be written: takes the typed name (an already
 * saved local resource is renamed on disk too) and queues the request.
 */
final class RenameClickListener2
  implements DialogInterface.OnClickListener
{
  private DownloadManager owner;
  private EditText input;
  private String[] edited;
  private String subDir;
  private String[] params;

  RenameClickListener2(DownloadManager owner, EditText input, String[] edited, String subDir, String[] params)
  {
    this.owner = owner;
    this.input = input;
    this.edited = edited;
    this.subDir = subDir;
    this.params = params;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int which)
  {
    String name = this.input.getText() == null ? null : this.input.getText().toString().trim();
    if (StringUtils.isEmpty(name))
    {
      Toast.makeText(DownloadManager.appContext, ThemeResourceManager.getInstance().getString(380), 1).show();
      return;
    }
    DownloadManager.renameSavedFile(this.params, name, this.subDir);
    this.edited[3] = name;
    DownloadManager.prepareDownloadDirForced(this.owner, this.edited);
  }
}
