/*
 * Small UI helpers: orientation from ScreenSize, dp conversion through DeviceUtil, applying a
 * preferences editor, and a counter for ids.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public final class ViewUtil
{
	private static int idCounter;

	static {
		ViewUtil.idCounter = 1610612736;
	}

	public static int getLayoutMode() {
		// Returns 2 when the screen is wider than tall, 1 otherwise, including a square screen.
		return (ScreenSize.height < ScreenSize.width) ? 2 : 1;
	}

	public static int dpToPixels(final Context context, final float n) {
		return DeviceUtil.dpToPx(context, n);
	}

	public static void commitPrefs(final SharedPreferences.Editor editor) {
		if (editor != null) {
			editor.apply();
		}
	}

	public static int nextId() {
		return ViewUtil.idCounter++;
	}
}
