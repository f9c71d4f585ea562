/*
 * Supplies a brightness dialog built by BrowserController on first request and cached in the
 * inherited dialog field, so later selections show the same instance.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;

import com.uc.browser.BrowserController;

public final class LazyDialogSetting extends DialogSetting {

  public LazyDialogSetting(Context context) {
    super(context);
    return;
  }

  @Override
  public final Dialog getTextColor() {
    Dialog dialog = super.dialog;
    if (dialog == null) {
      dialog = BrowserController.createBrightnessDialog(super.context);
      super.dialog = dialog;
    }
    return dialog;
  }
}
