/*
 * On confirm, stores the typed text as params[3], logs one stat event before starting the download
 * through the owner, and closes the dialog. With empty input it only shows a toast and leaves the
 * dialog open.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

final class InputSaveListener
  implements View.OnClickListener
{
  private DownloadManager owner;
  private EditText input;
  private String[] params;
  private byte type;
  private AlertDialogBuilder dialog;

  InputSaveListener(DownloadManager owner, EditText input, String[] params, byte type, AlertDialogBuilder dialog)
  {
    this.owner = owner;
    this.input = input;
    this.params = params;
    this.type = type;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view)
  {
    if ((this.input.getText() != null) && (!StringUtils.isEmpty(this.input.getText().toString())))
    {
      // The untrimmed text replaces entry 3 of the caller's array, so params must have at least
      // four entries.
      this.params[3] = this.input.getText().toString();
      StatLogger.recordStat("v24");
      this.owner.startDownloadTask(this.params, this.type);
      this.dialog.dismiss();
    }
    else
    {
      Toast.makeText(DownloadManager.appContext, ThemeResourceManager.getInstance().getString(380), Toast.LENGTH_LONG).show();
    }
  }
}
