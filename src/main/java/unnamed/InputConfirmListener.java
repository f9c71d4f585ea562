/*
 * On confirm, writes the typed text into params[3] and logs a stat event chosen by mode 1, mode 2
 * or any other mode. It then starts the download through the owner and closes the dialog.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

final class InputConfirmListener
  implements View.OnClickListener
{
  private DownloadManager owner;
  private EditText input;
  private String[] params;
  private int mode;
  private byte type;
  private AlertDialogBuilder dialog;

  InputConfirmListener(DownloadManager owner, EditText input, String[] params, int mode, byte type, AlertDialogBuilder dialog)
  {
    this.owner = owner;
    this.input = input;
    this.params = params;
    this.mode = mode;
    this.type = type;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view)
  {
    // The text is stored untrimmed. params needs at least four entries, and the write changes the
    // array the creator passed in.
    if ((this.input.getText() != null) && (!StringUtils.isEmpty(this.input.getText().toString())))
    {
      this.params[3] = this.input.getText().toString();
      if (this.mode == 1)
        StatLogger.recordStat("v18");
      else if (this.mode == 2)
        StatLogger.recordStat("v21");
      else
        StatLogger.recordStat("dl41");
      this.owner.startDownloadTask(this.params, this.type);
      this.dialog.dismiss();
    }
    else
    {
      // Empty or null input shows only a toast with theme string 380, and the dialog stays open.
      Toast.makeText(DownloadManager.appContext, ThemeResourceManager.getInstance().getString(380), Toast.LENGTH_LONG).show();
    }
  }
}
