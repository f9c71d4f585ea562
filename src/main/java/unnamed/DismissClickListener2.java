/*
 * Click handler that closes its stored dialog and does nothing with the clicked view.
 */
package unnamed;

import android.view.View;

final class DismissClickListener2
  implements View.OnClickListener
{
  private AlertDialogBuilder dialog;

  DismissClickListener2(AlertDialogBuilder dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view)
  {
    this.dialog.dismiss();
  }
}
