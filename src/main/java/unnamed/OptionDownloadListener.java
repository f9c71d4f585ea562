package unnamed;

import android.view.View;

final class OptionDownloadListener
  implements View.OnClickListener
{
  private int action;
  private String[] params;
  private int flag;
  private AlertDialogBuilder dialog;

  OptionDownloadListener(int action, String[] params, int flag, AlertDialogBuilder dialog)
  {
    this.action = action;
    this.params = params;
    this.flag = flag;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view)
  {
    // Action 3 starts the download directly. Otherwise flag 0 dispatches argument 1 and logs v26,
    // while any other flag dispatches argument 2 and logs v27 and v14.
    if (this.action == 3)
    {
      DownloadManager.requestDownload(DownloadManager.getInstance(), this.params);
    }
    else
    {
      int k = this.flag != 0 ? 2 : 1;
      CommandDispatcher dispatcher = AppContext.dispatcher;
      dispatcher.post(CommandIds.DOWNLOAD, k, 0, this.params);
      if (this.flag == 0)
      {
        StatLogger.recordStat("v26");
      }
      else
      {
        StatLogger.recordStat("v27");
        StatLogger.recordStat("v14");
      }
    }
    this.dialog.dismiss();
  }
}
