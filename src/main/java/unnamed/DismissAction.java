/*
 * Click handler that only closes the dialog it holds; the clicked view is ignored.
 */
package unnamed;

import android.view.View;

final class DismissAction
  implements View.OnClickListener
{
  private AlertDialogBuilder dialog;

  DismissAction(AlertDialogBuilder dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view)
  {
    this.dialog.dismiss();
  }
}
