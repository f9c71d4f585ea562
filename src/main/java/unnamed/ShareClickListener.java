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

  /**
   * Logs three events, dispatches DOWNLOAD with argument 3, then closes the dialog.
   */
  @Override
  public final void onClick(View view)
  {
    StatLogger.logEvent("v39");
    StatLogger.logEvent("v27");
    StatLogger.logEvent("v14");
    CommandDispatcher dispatcher = AppContext.dispatcher;
    dispatcher.dispatch(CommandIds.DOWNLOAD, 3, 0, this.params);
    this.dialog.dismiss();
  }
}
