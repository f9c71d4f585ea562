/*
 * On confirm, turns the typed text into a file name ending in .uvideo and stores it in params[3].
 * It then stops the browser's current load and starts the download through the owner, logging one
 * stat event before and one after, and closes the dialog. Empty input only shows a toast.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.uc.browser.BrowserController;

final class VideoNameListener
  implements View.OnClickListener
{
  private DownloadManager owner;
  private EditText input;
  private String[] params;
  private byte type;
  private AlertDialogBuilder dialog;

  VideoNameListener(DownloadManager owner, EditText input, String[] params, byte type, AlertDialogBuilder dialog)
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
      // Any exception from sanitizeName is swallowed and leaves name null, which takes the
      // fallback below.
      String name = null;
      try
      {
        name = StringUtils.sanitizeName(this.input.getText().toString().trim());
      }
      catch (Exception e)
      {
      }
      // The text is trimmed before sanitizing. If the result is empty or sanitizing throws,
      // params[3] becomes unknown.uvideo.
      String fileName = StringUtils.isEmpty(name) ? "unknown" : name;
      this.params[3] = (fileName + ".uvideo");
      // The current page load is stopped before the download starts, and the toast branch below
      // stops nothing.
      BrowserController.getInstance().stopCurrentLoad();
      StatLogger.recordStat("v40");
      this.owner.startDownloadTask(this.params, this.type);
      StatLogger.recordStat("v15");
      this.dialog.dismiss();
    }
    else
    {
      Toast.makeText(DownloadManager.appContext, ThemeResourceManager.getInstance().getString(380), Toast.LENGTH_LONG).show();
    }
  }
}
