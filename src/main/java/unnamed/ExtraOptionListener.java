package unnamed;

import android.view.View;

import com.uc.browser.UrlLink;

final class ExtraOptionListener
  implements View.OnClickListener
{
  private int action;
  private String[] params;
  private AlertDialogBuilder dialog;

  ExtraOptionListener(int action, String[] params, AlertDialogBuilder dialog)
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
      StatLogger.recordStat("v19");
      StatLogger.recordStat("v26");
      CommandDispatcher dispatcher = AppContext.dispatcher;
      dispatcher.post(CommandIds.DOWNLOAD, 1, 0, this.params);
    }
    else if (this.action == 3)
    {
      DownloadManager.requestDownload(DownloadManager.getInstance(), this.params);
    }
    else
    {
      StatLogger.recordStat("v22");
      CommandDispatcher dispatcher = AppContext.dispatcher;
      dispatcher.post(CommandIds.OPEN_URL, 0, 0, new UrlLink(StringUtils.encodeParams(this.params), 9));
    }
    this.dialog.dismiss();
  }
}
