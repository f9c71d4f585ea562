/*
 * Message handler that runs the crash-recovery flow on top of CrashRecoveryManager. Collecting
 * records the browser's windows as TabInfo objects, fills ActivityBrowser's static start values
 * from the current window and posts a save 500 ms later. Saving copies those static values into
 * the manager and writes it. Checking either offers a restore popup or restores the windows at
 * once, while restore and clear act on the manager directly. Every exception raised while handling
 * is dropped.
 */
package unnamed;

import android.os.Build;
import android.os.Message;

import com.uc.browser.ActivityBrowser;
import com.uc.browser.BrowserController;
import com.uc.browser.R;
import com.uc.browser.WindowUCWeb;
import com.uc.browser.winmgr.WebWindowList;

import java.util.ArrayList;

public final class RecoveryHandler extends AppContext {

	/**
	 * Registers the five message ids this handler answers.
	 */
	public RecoveryHandler() {
		this.registerMessage(StatKeys.COLLECT_RECOVERY_DATA);
		this.registerMessage(StatKeys.CHECK_CRASH_RECOVERY);
		this.registerMessage(StatKeys.RESTORE_WINDOWS);
		this.registerMessage(StatKeys.CLEAR_RECOVERY_DATA);
		this.registerMessage(StatKeys.SAVE_RECOVERY_DATA);
	}

	/**
	 * Passes the manager's window list, which may be null if none was ever set or loaded, to the
	 * browser controller.
	 */
	private static void pushWindowList() {
		ArrayList windowList = CrashRecoveryManager.getInstance().getWindows();
		BrowserController.getInstance().restoreWindows(windowList);
	}

	@Override
	public final void handleMessage(final Message message) {

		try {
			if (message.what == StatKeys.COLLECT_RECOVERY_DATA) {
				WebWindowList windowList = BrowserController.getInstance().getWindowList();
				if (windowList != null) {
					int windowCount = windowList.getCount();
					int activeIndex = BrowserController.getInstance().getCurrentWindowIndex();

					ArrayList windows = new ArrayList();
					for (int i = 0; i < windowCount; i++) {
						WindowUCWeb window = windowList.getWindow(i);
						if (window != null) {
							TabInfo tabInfo = new TabInfo();
							tabInfo.title = window.getWindowTitle();
							tabInfo.url = window.getCurrentUrl();
							// Only the window at the controller's current index is marked current.
							tabInfo.current = false;
							if (activeIndex == i) {
								tabInfo.current = true;
							}

							if (tabInfo.current) {
								// The first match wins: isWidgetActive gives 1, then isJucActive
								// 2, then isZoomActive 3, then hasBackHistory 4, otherwise 0.
								ActivityBrowser.startCount = window.isWidgetActive() ? 1 : (window.isJucActive() ? 2 : (window.isZoomActive() ? 3 : (window.hasBackHistory() ? 4 : 0)));
								// URLs starting with ext: are kept whole; any other URL is reduced
								// through hostOf.
								ActivityBrowser.pendingUrl = (StringUtils.isNotEmpty(tabInfo.url) && tabInfo.url.startsWith("ext:") ? tabInfo.url : com.google.android.gcm.AppUtils.hostOf(tabInfo.url));
							}
							windows.add(tabInfo);
							new StringBuilder("NO = ").append(i).append(tabInfo.toString());
						}
					}

					CrashRecoveryManager.getInstance().setWindows(windows);
					CommandDispatcher.post(StatKeys.SAVE_RECOVERY_DATA, 500L);
				}
			} else if (message.what == StatKeys.CHECK_CRASH_RECOVERY) {
				// Launch type 1 goes through a prompt; every other launch type restores the
				// windows at once.
				if (ActivityBrowser.launchType == 1) {
					ArrayList windows = CrashRecoveryManager.getInstance().getWindows();
					// No prompt appears when there are no windows or the only window is
					// ext:startpage.
					if (windows != null && windows.size() > 0 && (windows.size() != 1 || !"ext:startpage".equals(((TabInfo) windows.get(0)).url))) {
						PopupData content = new PopupData();
						content.delaySeconds = 5;
						content.displayMode = 1;
						content.kind = PopupKind.kindShare;

						content.content = new PopupContent();
						content.content.message = ThemeResourceManager.getInstance().getString(648);

						PopupAction confirmAction = new PopupAction();
						confirmAction.url = ThemeResourceManager.getInstance().getString(20);
						confirmAction.type = PopupType.CONFIRM;

						PopupAction cancelAction = new PopupAction();
						cancelAction.url = ThemeResourceManager.getInstance().getString(19);
						cancelAction.type = PopupType.CANCEL;

						// Android 4.0 and later list cancel first, and
						// older ones list confirm first, as the other popups do.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
							content.items.add(cancelAction);
							content.items.add(confirmAction);
						} else {
							content.items.add(confirmAction);
							content.items.add(cancelAction);
						}

						// The popup and its offset are both posted with the same 2000 ms delay.
						CommandDispatcher.post(StatKeys.SHOW_POPUP, 0, 0, content, 2000L);
						CommandDispatcher.post(StatKeys.POPUP_OFFSET, 0, 0, Integer.valueOf(ThemeResourceManager.getInstance().getDimensionPixelSize2(R.dimen.browser_menu_dialog_bar_offset)), 2000L);
					}
				} else {
					pushWindowList();
				}
			} else if (message.what == StatKeys.RESTORE_WINDOWS) {
				pushWindowList();
			} else if (message.what == StatKeys.CLEAR_RECOVERY_DATA) {
				CrashRecoveryManager.getInstance().clear();
			} else if (message.what == StatKeys.SAVE_RECOVERY_DATA) {
				// The active index comes from ActivityBrowser.counter, while mode and host come
				// from the values set during collecting.
				CrashRecoveryManager.getInstance().setActiveIndex(ActivityBrowser.counter);
				CrashRecoveryManager.getInstance().setMode(ActivityBrowser.startCount);
				CrashRecoveryManager.getInstance().setHostType(ActivityBrowser.pendingUrl);
				CrashRecoveryManager.getInstance().save();
			}
		} catch (Exception e) {
		}
	}
}
