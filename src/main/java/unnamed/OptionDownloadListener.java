package unnamed;

import android.view.View;

final class OptionDownloadListener
  implements View.OnClickListener
{
  private int action;
  private String[] params;
  private int indicator;
  private AlertDialogBuilder dialog;

  OptionDownloadListener(int action, String[] params, int indicator, AlertDialogBuilder dialog)
  {
    this.action = action;
    this.params = params;
    this.indicator = indicator;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view)
  {
    // Action 3 starts the download directly. Otherwise indicator 0 dispatches argument 1 and logs v26,
    // while any other indicator dispatches argument 2 and logs v27 and v14.
    if (this.action == 3)
    {
      DownloadManager.requestDownload(DownloadManager.getInstance(), this.params);
    }
    else
    {
      int playOption = this.indicator != 0 ? 2 : 1;
      AppContext.dispatcher.post(CommandIds.DOWNLOAD, playOption, 0, this.params);
      if (this.indicator == 0)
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
