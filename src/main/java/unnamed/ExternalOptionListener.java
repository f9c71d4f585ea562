package unnamed;

import android.view.View;

import com.uc.browser.UrlLink;

final class ExternalOptionListener
  implements View.OnClickListener
{
  private int action;
  private String[] params;
  private AlertDialogBuilder dialog;

  ExternalOptionListener(int action, String[] params, AlertDialogBuilder dialog)
  {
    this.action = action;
    this.params = params;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view)
  {
    // The event depends on action. Every action then opens the joined params as a URL, unlike
    // ExtraOptionListener, which encodes them.
    if (this.action == 1)
      StatLogger.recordStat("v20");
    else if (this.action == 2)
      StatLogger.recordStat("v23");
    else
      StatLogger.recordStat("dl43");
    CommandDispatcher dispatcher = AppContext.dispatcher;
    dispatcher.post(CommandIds.OPEN_URL, 0, 0, new UrlLink(StringUtils.joinParams(this.params), 9));
    this.dialog.dismiss();
  }
}
