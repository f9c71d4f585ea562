package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.uc.browser.ActivityBrowser;
import com.uc.browser.BrowserController;
import com.uc.browser.BrowserView;
import com.uc.browser.ViewWebSch;
import com.uc.browser.WebViewJUC;
import com.uc.browser.WebWindowBridge;
import com.uc.browser.WindowUCWeb;
import com.uc.platform.DeviceInfo;
import com.uc.platform.PlatformPrefs;
import com.uc.widget.TabBar;

/**
 * Holds the captured screenshot and its uploaded URL as static state, and the last parsed unread
 * status per instance.
 */
public final class ScreenshotHelper {
    /** 实例 */
    private static ScreenshotHelper instance = null;
    /** 成功code */
    private final static String successCode = "000000";
    /** 返回的截图url */
    public static String resultMessage = null;
    /** 截图 */
    public static Bitmap screenshot = null;

    /** 未读状态 */
    private FeedbackUnreadStatus unreadStatus = null;

    /** 获取实例 */
    public static ScreenshotHelper getInstance() {
        // Created lazily without any locking.
        if (null == instance) {
            instance = new ScreenshotHelper();
        }

        return instance;
    }

    /** 执行截图 */
    public static void capture(Context context) {
        // Recycles the previous screenshot and clears its URL, so an earlier upload result is not
        // reused.
        reset();
        screenshot = createScreenshot(context);
    }

    /** 截图的实际操作 */
    private static Bitmap createScreenshot(Context context) {
        Bitmap bitmap = null;
        if (null == context || null == BrowserController.getInstance()) {
            return null;
        }

        BrowserView controlViewDex = BrowserController.getInstance()
                .getBrowserView();
        if (null == controlViewDex) {
            return null;
        }

        ViewWebSch searchView = controlViewDex.getSearchView();
        TabBar mainBarMenu = BrowserController.getInstance().getMainBarMenu();
        if (null == searchView || null == mainBarMenu) {
            return null;
        }

        WindowUCWeb currentWindow = controlViewDex.getCurrentWindow();
        if (null == currentWindow) {
            return null;
        }

        final DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getMetrics(dm);
        final int screenWidth = dm.widthPixels;
        final int screenHeight = dm.heightPixels;
        final int statusBarHeight = DeviceInfo.getInstance().getStatusBarHeight();
        try {
            // Without fullscreen the status bar is left out, for example 800 - 38 = 762 pixels
            // high.
            bitmap = Bitmap.createBitmap(screenWidth,
                    ActivityBrowser.fullscreen ? screenHeight : screenHeight - statusBarHeight,
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            int canvasSaveCount = canvas.save();
            WebWindowBridge webView = currentWindow.getActiveView();
            if (webView instanceof WebViewJUC) {
                WebViewJUC webViewJuc = (WebViewJUC) webView;
                Bitmap capture = webViewJuc.getCapture();
                if (null == capture) {
                    // If the page capture is missing, there is no screenshot at all and the
                    // allocated bitmap is dropped.
                    return null;
                }

                if (!ActivityBrowser.fullscreen) {
                    // Leaves room at the top for the search bar, which is drawn next.
                    canvas.translate(0, searchView.getHeight());
                }

                canvas.drawBitmap(capture, 0, 0, new Paint());
            } else {
                currentWindow.draw(canvas);
            }

            // Undoes the translation so the search bar is drawn at the origin.
            canvas.restoreToCount(canvasSaveCount);

            canvasSaveCount = canvas.save();
            searchView.setWebsiteTitle(ThemeResourceManager.getInstance().getString(300));
            searchView.setContentPosition(0, 0);
            searchView.setEnableBackground(true);
            searchView.draw(canvas);
            canvas.restoreToCount(canvasSaveCount);

            final int menuBarHeight = mainBarMenu.getViewHeight();
            canvasSaveCount = canvas.save();
            // Places the menu bar at the bottom of a non-fullscreen bitmap, for example 800 - 38 -
            // 50 = 712.
            canvas.translate(0, screenHeight - statusBarHeight - menuBarHeight);
            mainBarMenu.draw2(canvas);
            canvas.restoreToCount(canvasSaveCount);
        } catch (Exception e) {
        }

        // Any exception is swallowed, and the result is then null or a partly drawn bitmap.
        return bitmap;
    }

    /** 复位 */
    public static void reset() {
        resultMessage = null;
        if (null == screenshot) {
            return;
        }

        if (!screenshot.isRecycled()) {
            screenshot.recycle();
            screenshot = null;
        }
    }

    /** Keeps the URL of an uploaded screenshot, as FeedbackSubmitter sends it (img_url). */
    public final void setScreenshot(String url) {
        resultMessage = url;
    }

    public final boolean hasScreenshot() {
        return !TextUtils.isEmpty(resultMessage);
    }

    /** 解析查询到的状态 */
    public final void parseStatus(String data) {
        // Cleared first so that a failed parse leaves no old status behind.
        unreadStatus = null;
        Object parsedData = new UnreadStatusParser().getValue(data);
        if (null != parsedData) {
            unreadStatus = (FeedbackUnreadStatus) parsedData;
        }
    }

    /** 判断是否需要显示状态，并更新 */
    public final boolean checkAndMark() {
        try {
            if (null != unreadStatus) {
                // Only a successful status that is marked unread counts.
                if (successCode.equals(unreadStatus.status)
                        && unreadStatus.unRead) {
                    String timeStamp = PlatformPrefs.getFeedbackLastTime();
                    // Stores the server time, so the same status returns true only once.
                    if (!timeStamp.equals(unreadStatus.lastTime)) {
                        PlatformPrefs.setFeedbackLastTime(unreadStatus.lastTime);
                        return true;
                    }
                }
            }
        } catch (Exception ce) {
        }
        // Any exception also gives false.
        return false;
    }
}
