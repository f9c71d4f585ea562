package unnamed;

import android.view.View;

final class OptionsDialogCancelListener
  implements View.OnClickListener
{
  private AlertDialogBuilder dialog;

  OptionsDialogCancelListener(AlertDialogBuilder dialog)
  {
    this.dialog = dialog;
  }

  /**
   * Only closes the dialog. No event is logged and nothing is dispatched.
   */
  @Override
  public final void onClick(View view)
  {
    this.dialog.dismiss();
  }
}
