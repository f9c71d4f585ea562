/*
 * On click, logs three stat events, posts the download command with argument 3 and the captured
 * params, and then closes the dialog.
 */
package unnamed;

import android.view.View;

final class ShareClickListener
  implements View.OnClickListener
{
  private String[] params;
  private AlertDialogBuilder dialog;

  ShareClickListener(String[] params, AlertDialogBuilder dialog)
  {
    this.params = params;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view)
  {
    StatLogger.recordStat("v39");
    StatLogger.recordStat("v27");
    StatLogger.recordStat("v14");
    AppContext.dispatcher.post(CommandIds.DOWNLOAD, 3, 0, this.params);
    this.dialog.dismiss();
  }
}
