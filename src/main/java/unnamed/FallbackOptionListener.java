/*
 * On click, logs one of two stat events depending on whether action is 3. It then posts an
 * open-URL command whose UrlLink is built from the joined params, and closes the dialog.
 */
package unnamed;

import android.view.View;

import com.uc.browser.UrlLink;

final class FallbackOptionListener
  implements View.OnClickListener
{
  private int action;
  private String[] params;
  private AlertDialogBuilder dialog;

  FallbackOptionListener(int action, String[] params, AlertDialogBuilder dialog)
  {
    this.action = action;
    this.params = params;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view)
  {
    if (this.action == 3)
      StatLogger.recordStat("dl43");
    else
      StatLogger.recordStat("v25");
    AppContext.dispatcher.post(CommandIds.OPEN_URL, 0, 0, new UrlLink(StringUtils.joinParams(this.params), 9));
    this.dialog.dismiss();
  }
}
