/*
 * Click handler that closes the dialog it was built with and ignores the clicked view.
 */
package unnamed;

import android.view.View;

final class CancelListener
  implements View.OnClickListener
{
  private AlertDialogBuilder dialog;

  CancelListener(AlertDialogBuilder dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view)
  {
    this.dialog.dismiss();
  }
}
