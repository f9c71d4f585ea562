/*
 * On click, stops the browser's current page load through the BrowserController singleton, then
 * closes the dialog it was built with.
 */
package unnamed;

import android.view.View;

import com.uc.browser.BrowserController;

final class CloseStatsListener
  implements View.OnClickListener
{
  private AlertDialogBuilder dialog;

  CloseStatsListener(AlertDialogBuilder dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view)
  {
    BrowserController.getInstance().stopCurrentLoad();
    this.dialog.dismiss();
  }
}
