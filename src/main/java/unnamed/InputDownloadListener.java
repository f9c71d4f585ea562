/*
 * On confirm, stores the typed text as params[3], starts the download through the owner, logs a
 * stat event picked by mode and indicator, and closes the dialog. With empty input it only shows a
 * toast.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

final class InputDownloadListener
  implements View.OnClickListener
{
  private DownloadManager owner;
  private EditText input;
  private String[] params;
  private byte type;
  private int mode;
  private int indicator;
  private AlertDialogBuilder dialog;

  InputDownloadListener(DownloadManager owner, EditText input, String[] params, byte type, int mode, int indicator, AlertDialogBuilder dialog)
  {
    this.owner = owner;
    this.input = input;
    this.params = params;
    this.type = type;
    this.mode = mode;
    this.indicator = indicator;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view)
  {
    // Null text, or text that StringUtils.isEmpty rejects, skips the download and leaves the
    // dialog open.
    if ((this.input.getText() != null) && (!StringUtils.isEmpty(this.input.getText().toString())))
    {
      // The untrimmed text overwrites entry 3 of the caller's array, so params must have at least
      // four entries.
      this.params[3] = this.input.getText().toString();
      // The download starts before the event is logged. v15 is logged for mode 2 or 3 with indicator 1,
      // and dl41 for indicator 3. Any other combination logs nothing.
      this.owner.startDownloadTask(this.params, this.type);
      if (((this.mode == 2) || (this.mode == 3)) && (this.indicator == 1))
        StatLogger.recordStat("v15");
      else if (this.indicator == 3)
        StatLogger.recordStat("dl41");
      this.dialog.dismiss();
    }
    else
    {
      Toast.makeText(DownloadManager.appContext, ThemeResourceManager.getInstance().getString(380), Toast.LENGTH_LONG).show();
    }
  }
}
