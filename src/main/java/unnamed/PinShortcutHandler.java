/*
 * Shows a recommendation popup for a site after a request message names its host. The handler
 * fetches data from Constants.visitProApi with the host filled in, then waits for two events: the
 * server's reply (shellInit) and the page reporting ready (pageInit). Whichever arrives second
 * calls showIfReady, which also checks the data, the time since startTimeMillis, the dismiss count
 * and that the top page is on that host. Every field is static, so this state is shared by all
 * instances.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Message;
import android.view.View;

import com.uc.browser.BrowserView;
import com.uc.browser.UCBrowser;
import com.uc.platform.PlatformPrefs;
import com.uc.util.BitmapUtil;

/**
 * 
 * 访问指定站点后, 根据服务端返回的推荐数据弹出提示<br>
 */
public final class PinShortcutHandler extends AppContext implements ReportListener {
	/**
	 * Counts popups shown. Once it reaches 2, no further request is made and no further popup is
	 * shown.
	 */
	private static int mDismissCount = 0;
	private static String PENDING_HOST = null;
	private static boolean pageInit = false;
	private static volatile boolean shellInit = false;

	public PinShortcutHandler() {
		registerMessage(MessageIds.PROMO_REQUEST);
		registerMessage(MessageIds.PROMO_PAGE_READY);
		registerMessage(MessageIds.PROMO_CANCEL);
		registerMessage(MessageIds.PROMO_CHECK);
	}

	private static Drawable getCachedThemeResourceInfo() {
		byte[] icon = PromoManager.getInstance().getFirstIcon();

		if (icon != null) {
			try {
				BitmapFactory.Options options = BitmapUtil.createDecodeOptions();
				Bitmap bitmap = BitmapFactory.decodeByteArray(icon, 0, icon.length, options);
				if (bitmap != null) {
					return new BitmapDrawable(bitmap);
				}
			} catch (Throwable t) {

			}
		}

		return null;
	}

	private static void showIfReady() {
		// 获取数据, 无数据不提示
		boolean isStatic = false;

		// At least 900000 ms, which is 15 minutes, must have passed since startTimeMillis. Showing
		// a popup resets that time, so two popups are always at least 15 minutes apart.
		if (PromoManager.getInstance().isValid() && (System.currentTimeMillis() - UCBrowser.startTimeMillis) >= 900000L && mDismissCount < 2) {
			// 当前页面是否属于待提示的站点
			View top = navigator.getTopView();

			if (top != null && (top instanceof BrowserView)) {
				String url = ((BrowserView) top).getCurrentUrl();
				// The current page's host must fall within the host named by the last request, for
				// example a subdomain of it.
				if (StringUtils.isNotEmpty(url) && com.google.android.gcm.AppUtils.isHostInDomain(LinkUtil.hostOf(url), PENDING_HOST)) {
					isStatic = true;
				}
			}
		}

		if (isStatic) {
			// Resetting the time and both flags means the next popup needs a new request, a new
			// reply and another 15 minutes.
			UCBrowser.startTimeMillis = System.currentTimeMillis();
			mDismissCount++;

			// Any popup still queued under PENDING_POPUP is cancelled so it cannot show on top of
			// this one.
			CommandDispatcher.cancel(MessageIds.PENDING_POPUP);

			pageInit = false;
			shellInit = false;

			StatLogger.recordStat("pin4");
			PopupData appiraterData = new PopupData();
			appiraterData.delaySeconds = -1;
			appiraterData.displayMode = 4;
			appiraterData.kind = PopupKind.kindHome;
			PopupContent content = new PopupContent();
			content.message = PromoManager.getInstance().getFirstTitle();
			Drawable icon = getCachedThemeResourceInfo();
			// Falls back to a theme drawable when the item has no icon or its bytes do not decode.
			if (icon == null) {
				icon = ThemeResourceManager.getInstance().getDrawable2(10084);
			}
			content.icon = icon;
			appiraterData.content = content;
			PopupNote note = new PopupNote();
			note.text = PromoManager.getInstance().getFirstContent();
			appiraterData.note = note;

			PopupAction rateNowAction = new PopupAction();
			rateNowAction.url = ThemeResourceManager.getInstance().getString(824);
			rateNowAction.type = PopupType.TYPE_CANCEL;

			PopupAction rateLaterAction = new PopupAction();
			rateLaterAction.url = ThemeResourceManager.getInstance().getString(75);
			rateLaterAction.type = PopupType.TYPE_OPEN_URL;
			// The open-url button carries the first item's url; the cancel button carries nothing.
			rateLaterAction.payload = PromoManager.getInstance().getFirstUrl();

			// Only the button order changes with the platform version.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				appiraterData.items.add(rateLaterAction);
				appiraterData.items.add(rateNowAction);
			} else {
				appiraterData.items.add(rateNowAction);
				appiraterData.items.add(rateLaterAction);
			}

			CommandDispatcher.post(MessageIds.SHOW_POPUP, 0, 0, appiraterData);
		}
	}

	@Override
	public void onError(int status) {
	}

	@Override
	public void onResult(int status, Object data) {
		// Cleared first, so any failed or unexpected reply leaves no old data behind. Only status
		// 5 with a String payload loads new items.
		PromoManager.getInstance().clear();
		if (status == 5 && data != null && data instanceof String) {
			PromoManager.getInstance().load((String) data);
			shellInit = true;
			// If the page already reported ready, this reply is the second event and the popup
			// check runs now.
			if (pageInit) {
				showIfReady();
			}
		}
	}

	@Override
	public void onRetry() {
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == MessageIds.PROMO_REQUEST) {
			if ((msg.obj != null) && (msg.obj instanceof String)) {
				String url = (String) msg.obj;
				// Requests stop after 2 shown popups, or once the later-click count preference
				// reaches 3. Without 15 minutes since startTimeMillis, nothing is fetched.
				if (!StringUtils.isEmpty(url) && (System.currentTimeMillis() - UCBrowser.startTimeMillis) >= 900000L && mDismissCount < 2 && PlatformPrefs.getLaterClickCount() < 3) {
					PENDING_HOST = url;

					String appiraterRateNowUrl = null;
					if (!StringUtils.isEmpty(url) && !StringUtils.isEmpty(Constants.visitProApi)) {
						// Every "%s" in the template is replaced by the host.
						appiraterRateNowUrl = Constants.visitProApi.replace("%s", url);
					}

					if (StringUtils.isNotEmpty(appiraterRateNowUrl)) {
						// 重置标记
						pageInit = false;
						shellInit = false;

						HttpClientFactory appiraterClient = new HttpClientFactory(appiraterRateNowUrl, (byte) 124, this, null);
						appiraterClient.start();
					}
				}
			}
		} else if (msg.what == MessageIds.PROMO_PAGE_READY) {
			pageInit = true;
			if (shellInit) {
				showIfReady();
			}
		} else if (msg.what == MessageIds.PROMO_CHECK) {
			if (shellInit) {
				showIfReady();
			} else {
				// With no reply yet, POPUP_SKIPPED is posted for the home popup kind so that slot
				// can move on.
				CommandDispatcher.post(MessageIds.POPUP_SKIPPED, 0, 0, Integer.valueOf(PopupKind.kindHome));
			}
		} else if (msg.what == MessageIds.PROMO_CANCEL) {
			CommandDispatcher.post(MessageIds.POPUP_SKIPPED, 0, 0, Integer.valueOf(PopupKind.kindHome));
		}

	}
}
