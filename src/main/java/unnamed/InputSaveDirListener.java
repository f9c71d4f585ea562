/*
 * On confirm, stores the typed text as params[3], starts the download through the owner and closes
 * the dialog, logging no stat event. With empty input it only shows a toast and keeps the dialog
 * open.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

final class InputSaveDirListener
  implements View.OnClickListener
{
  private DownloadManager owner;
  private EditText input;
  private String[] params;
  private byte type;
  private AlertDialogBuilder dialog;

  InputSaveDirListener(DownloadManager owner, EditText input, String[] params, byte type, AlertDialogBuilder dialog)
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
      // Writes into the array the creator passed, which needs at least four entries; the text is
      // stored untrimmed.
      this.params[3] = this.input.getText().toString();
      this.owner.startDownloadTask(this.params, this.type);
      this.dialog.dismiss();
    }
    else
    {
      Toast.makeText(DownloadManager.appContext, ThemeResourceManager.getInstance().getString(380), Toast.LENGTH_LONG).show();
    }
  }
}
