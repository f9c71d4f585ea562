/*
 * Setting item whose selection shows a dialog supplied by the subclass through getTextColor.
 * setSelectListener ignores its argument and shows that dialog unless getTextColor returns null.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;

import com.uc.setting.SettingItem;
import com.uc.setting.SettingListController;

public abstract class DialogSetting extends SettingItem {

  protected Dialog dialog;
  protected Context context;

  public DialogSetting(Context context) {
    this.context = context;
    return;
  }

  @Override
  public final void setSelectListener(SettingListController listener) {
    if (this.getTextColor() != null) {
      this.getTextColor().show();
    }
  }

  public abstract Dialog getTextColor();
}
