/*
 * Checks whether this app's browser activity is the one the system resolves for web links, and
 * handles three messages registered in the constructor. One clears that default when it is held,
 * one starts a view intent for a web address and shows a hint toast, and one builds a delayed
 * popup asking the user to make this browser the default.
 */
package unnamed;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.widget.Toast;
import com.uc.browser.R;

/**
 * 
 * 检测默认浏览器设置, 并提示用户设为默认浏览器<br>
 */
public final class DefaultBrowserHandler extends AppContext {

	public DefaultBrowserHandler() {
		registerMessage(MessageIds.CLEAR_DEFAULT_BROWSER);
		registerMessage(MessageIds.SET_DEFAULT_BROWSER);
		registerMessage(MessageIds.PROMPT_DEFAULT_BROWSER);
	}

	/** 判断是否满足提示要求 */
	public static boolean shouldShowDefaultBrowserPrompt() {
		// Login count must equal 10 exactly, so the prompt can only come up on that one login and
		// never before or after.
		return AppConfig.getSettings().getLoginCount() == 10 && !isDefaultBrowserSet();
	}

	/** 判断是否是默认浏览器 */
	public static boolean isDefaultBrowserSet() {
		boolean ret = false;
		String uriStr = "http://www.browser.example";
		Uri uri = Uri.parse(uriStr);
		Intent browseIntent = new Intent(Intent.ACTION_VIEW, uri);
		// resolveActivity returns the single activity the system would open for a web link. The
		// name matches only when this app's activity is that choice.
		ResolveInfo ri = context.getPackageManager().resolveActivity(browseIntent, 0);
		if (ri != null && "com.uc.browser.ActivityBrowser".equals(ri.activityInfo.name)) {
			ret = true;
		}
		return ret;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		if (msg.what == MessageIds.CLEAR_DEFAULT_BROWSER) {
			// 默认浏览器设置.
			try {
				String uriStr = "http://www.browser.example";
				Uri uri = Uri.parse(uriStr);
				Intent browseIntent = new Intent(Intent.ACTION_VIEW, uri);
				ResolveInfo mInRI = context.getPackageManager().resolveActivity(browseIntent, 0);
				// Any failure here, including a null resolution, is swallowed by the catch, and
				// the message then does nothing.
				if (mInRI.activityInfo.name.equals("com.uc.browser.ActivityBrowser")) {
					context.getPackageManager().clearPackagePreferredActivities(mInRI.activityInfo.packageName);
				}
			} catch (Throwable t) {
			}

		} else if (msg.what == MessageIds.SET_DEFAULT_BROWSER) {
			String uriStr = "http://www.browser.example";
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(uriStr));
			// Opening a web address after the default has been cleared lets the system ask which
			// app should handle it. The toast then tells the user what to do.
			DeviceUtil.startActivitySafely(context, intent);

			ThemeResourceManager theme = ThemeResourceManager.getInstance();
			Toast.makeText(context, theme.getString(214), Toast.LENGTH_LONG).show();

		} else if (msg.what == MessageIds.PROMPT_DEFAULT_BROWSER && shouldShowDefaultBrowserPrompt()) {
			ThemeResourceManager theme = ThemeResourceManager.getInstance();

			PopupData data = new PopupData();
			// The popup is posted with a 2000 ms dispatch delay and also carries its own
			// delaySeconds of 10.
			data.delaySeconds = 10;
			data.displayMode = 1;

			PopupContent infoBubble = new PopupContent();
			infoBubble.message = theme.getString(213);
			data.content = infoBubble;

			PopupAction launchSettingsItem = new PopupAction();
			launchSettingsItem.url = theme.getString(19);

			PopupAction confirmItem = new PopupAction();
			confirmItem.url = theme.getString(20);
			confirmItem.type = PopupType.TYPE_OPEN_SETTINGS;

			// Compares the platform API level. For example, 4.0.3 and 5.1 pass, while 2.3.6
			// does not.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				// Only the order of the two buttons differs between platform versions; both
				// buttons are always added.
				data.items.add(launchSettingsItem);
				data.items.add(confirmItem);
			} else {
				data.items.add(confirmItem);
				data.items.add(launchSettingsItem);
			}

			CommandDispatcher.post(MessageIds.SHOW_POPUP, 0, 0, data, 2000L);

			// A second message, posted with the same 2000 ms delay, passes the menu bar offset in
			// pixels so the popup can be placed clear of the bar.
			CommandDispatcher.post(MessageIds.POPUP_OFFSET, 0, 0, theme.getDimensionPixelSize2(R.dimen.browser_menu_dialog_bar_offset), 2000L);
		}
	}
}
