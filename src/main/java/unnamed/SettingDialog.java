package unnamed;

import android.app.Dialog;
import android.content.Context;

/**
 * The dialog a DialogSetting opens for its setting.
 */
public class SettingDialog extends Dialog {
	public SettingDialog(Context context) {
		super(context);
	}
}
