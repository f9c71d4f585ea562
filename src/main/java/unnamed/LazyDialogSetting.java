package unnamed;

import android.content.Context;

import com.uc.browser.BrowserController;

public final class LazyDialogSetting extends DialogSetting {

  public LazyDialogSetting(Context context) {
    super(context);
    return;
  }

  @Override
  public final SettingDialog getTextColor() {
    SettingDialog dialog = super.dialog;
    if (dialog == null) {
      dialog =
          (SettingDialog) BrowserController.createBrightnessDialog(super.context);
      super.dialog = dialog;
    }
    return dialog;
  }
}
