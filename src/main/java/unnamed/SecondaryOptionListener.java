package unnamed;

import android.view.View;

import com.uc.browser.UrlLink;

final class SecondaryOptionListener
  implements View.OnClickListener
{
  private int action;
  private String[] params;
  private AlertDialogBuilder dialog;

  SecondaryOptionListener(int action, String[] params, AlertDialogBuilder dialog)
  {
    this.action = action;
    this.params = params;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view)
  {
    // The event depends on action. Every action then opens the joined params as a URL, unlike
    // OptionClickListener, which encodes them.
    if (this.action == 1)
      StatLogger.logEvent("v20");
    else if (this.action == 2)
      StatLogger.logEvent("v23");
    else
      StatLogger.logEvent("dl43");
    CommandDispatcher dispatcher = AppContext.dispatcher;
    dispatcher.dispatch(CommandIds.OPEN_URL, 0, 0, new UrlLink(StringUtils.joinParams(this.params), 9));
    this.dialog.dismiss();
  }
}
