package unnamed;

import android.view.View;

import com.uc.browser.UrlLink;

final class OptionClickListener
  implements View.OnClickListener
{
  private int action;
  private String[] params;
  private AlertDialogBuilder dialog;

  OptionClickListener(int action, String[] params, AlertDialogBuilder dialog)
  {
    this.action = action;
    this.params = params;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view)
  {
    // Action 1 dispatches DOWNLOAD with argument 1, and action 3 starts the download directly. Any
    // other value opens the encoded params as a URL. The dialog always closes.
    if (this.action == 1)
    {
      StatLogger.logEvent("v19");
      StatLogger.logEvent("v26");
      CommandDispatcher dispatcher = AppContext.dispatcher;
      dispatcher.dispatch(CommandIds.DOWNLOAD, 1, 0, this.params);
    }
    else if (this.action == 3)
    {
      DownloadManager.startDownload(this.params);
    }
    else
    {
      StatLogger.logEvent("v22");
      CommandDispatcher dispatcher = AppContext.dispatcher;
      dispatcher.dispatch(CommandIds.OPEN_URL, 0, 0, new UrlLink(StringUtils.encodeParams(this.params), 9));
    }
    this.dialog.dismiss();
  }
}
