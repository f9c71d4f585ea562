package com.uc.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.uc.browser.ActivityBrowser;
import com.uc.browser.BrowserController;
import com.uc.browser.WebViewJUC;
import com.uc.browser.bgprocess.IntlRemoteBackgroundProcess;
import com.uc.browser.crash.oomadj.ForegroundAssistServiceDownload;
import com.uc.browser.crash.oomadj.ForegroundAssistServiceIntlBg;
import com.uc.browser.homepage.view.WidgetCenter;
import com.uc.jcore.download.service.RemoteDownloadService;
import com.uc.widget.tabbar.TabWidget;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import org.junit.Assert;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;
import unnamed.AppConfig;
import unnamed.CommandDispatcher;
import unnamed.CrashRecoveryManager;
import unnamed.DownloadManager2;
import unnamed.DownloadTaskManager;
import unnamed.HttpClientFactory;
import unnamed.NaviManager;
import unnamed.PageElement;
import unnamed.PinShortcutHandler;
import unnamed.WebPage;

/**
 * The start (the host's part, not the app's): launches the manifest's launcher activity,
 * com.uc.browser.ActivityBrowser, under Robolectric and runs a typed session, one command a line,
 * from the file given on the command line or else from standard input:
 * open URL, tap TEXT, tap #idname, touch X Y [X2 Y2], hold X Y, type TEXT, key back|menu|enter|home, launch,
 * restart, alert TEXT, run [ms], screen, shot FILE.png, and as the device's owner: install PACKAGE, push FILE
 * (into the shared storage's DCIM). An activity the app starts for a result runs on top until it finishes.
 * Option --server DIR [--port N] (before it; 8080 by default) starts the stand-in server (stubs/standin) on
 * 127.0.0.1 serving DIR and points the app's server settings at it.
 * main runs the session through JUnit; surefire's name patterns leave this class out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    public static void main(String[] args) throws Exception {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        int port = 8080;
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--port")) {
                port = Integer.parseInt(args[++i]);
            } else if (args[i].equals("--server")) {
                new StandInServer(port, new File(args[++i]));
                System.setProperty("start.port", String.valueOf(port));
            } else {
                System.setProperty("start.commands", args[i]);
            }
        }
        Result result = new JUnitCore().run(Start.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Points every server address the app reads from its settings (prefs app_config) at this machine's port. */
    public static void pointServers(Context context, int port) {
        String host = "127.0.0.1:" + port;
        context.getSharedPreferences("app_config", 0).edit()
                .putString("us_server", host + "/usquery.php").putString("stat_server", host)
                .putString("probe_server", host).putString("local_host", host)
                .putString("engine_server", "http://" + host).putString("fb_server", "http://" + host)
                .putString("vps_server", "http://" + host + "/vps").putString("reach_server", "http://" + host)
                .putString("upload_server", "http://" + host + "/upload").putString("score_server", "http://" + host)
                .putString("feedback_server", "http://" + host).putString("skin_server", "http://" + host)
                .putString("store_server", "http://" + host).commit();
    }

    /** Starts ActivityBrowser as the launcher does and lets the main looper settle. */
    public static ActivityController<ActivityBrowser> launch() {
        // The system's part for the app's own bound services (download, background process and the
        // foreground helpers they bind): each runs here and answers its binds.
        Context context = RuntimeEnvironment.getApplication();
        // No run or test reaches an outside host: unless pointed at a server, the app's servers are
        // this machine's port 9, where nothing listens.
        if (!context.getSharedPreferences("app_config", 0).contains("us_server")) {
            pointServers(context, 9);
        }
        // Each launch is a new process (a JVM runs several): the message bus starts without the
        // receivers of earlier launches, the download service's process without its engine, the
        // settings, the crash record and the home page as they were stored, no window of the last.
        ReflectionHelpers.setStaticField(CommandDispatcher.class, "receivers", new ArrayList<>());
        ReflectionHelpers.setStaticField(AppConfig.class, "instance", null);
        ReflectionHelpers.setStaticField(CrashRecoveryManager.class, "instance", null);
        ReflectionHelpers.setStaticField(WidgetCenter.class, "instance", null);
        ReflectionHelpers.setStaticField(NaviManager.class, "instance", null);
        ActivityBrowser.launchType = 0;
        ActivityBrowser.exiting = false;
        WindowManagerGlobal.getInstance().closeAll(null, null, null);
        // the last process's download timers (retry waits, progress) end with it
        DownloadManager2 last = ReflectionHelpers.getStaticField(DownloadManager2.class, "sManager");
        for (String timer : new String[] {"retryTimer", "progressTimer"}) {
            if (last != null && ReflectionHelpers.getField(last, timer) != null) {
                ReflectionHelpers.<Timer>getField(last, timer).cancel();
            }
        }
        ReflectionHelpers.setStaticField(DownloadManager2.class, "sManager", null);
        ReflectionHelpers.setStaticField(DownloadTaskManager.class, "instance", null);
        // The device's storage: a mounted card, 1 GB free on every path (Robolectric's StatFs reports none).
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats("/", 1 << 20, 1 << 18, 1 << 18);
        answerBinds(new Intent(context, ForegroundAssistServiceDownload.class), ForegroundAssistServiceDownload.class);
        answerBinds(new Intent(context, ForegroundAssistServiceIntlBg.class), ForegroundAssistServiceIntlBg.class);
        answerBinds(new Intent(context, RemoteDownloadService.class), RemoteDownloadService.class);
        answerBinds(new Intent(context, IntlRemoteBackgroundProcess.class).setPackage(context.getPackageName()),
                IntlRemoteBackgroundProcess.class);
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(context, ActivityBrowser.class.getName());
        ActivityController<ActivityBrowser> app = Robolectric.buildActivity(ActivityBrowser.class, intent).setup();
        settle();
        return app;
    }

    /** Starts the app and agrees to the first-run consent (on its third page), as a user does once. */
    public static ActivityController<ActivityBrowser> launchHome() {
        ActivityController<ActivityBrowser> app = launch();
        View screen = app.get().getWindow().getDecorView();
        // A later test in the same JVM finds the consent agreed already (the app's static state stays).
        if (find(screen, "#tabs") instanceof TabWidget) {
            ((TabWidget) find(screen, "#tabs")).setCurrentTab(2, true);
            click(find(screen, "#marketing_ok_btn"));
            settle();
        }
        return app;
    }

    /** Starts the app at its home page and closes the first-run popups (Back, three times at most). */
    public static ActivityController<ActivityBrowser> launchClear() {
        ActivityController<ActivityBrowser> app = launchHome();
        for (int i = 0; i < 3 && windows().size() > 1; i++) {
            key(KeyEvent.KEYCODE_BACK);
        }
        return app;
    }

    /** Opens the main menu with the menu key and taps the entry (on the menu page that holds it). */
    public static void menuItem(int id) {
        key(KeyEvent.KEYCODE_MENU);
        Object menu = ReflectionHelpers.getField(BrowserController.getInstance(), "menuDialog");
        View item = (View) ReflectionHelpers.<Map<?, ?>>getField(menu, "menuItemViews").get(id);
        ReflectionHelpers.<TabWidget>getField(menu, "tabWidget").setCurrentTab(item.isShown() ? 0 : 1, false);
        click(item);
        run(1000);
    }

    /** Loads url in the app to its end (the WebView's progress 100); the pin offer's window once it shows, or null. */
    public static View offerOn(ActivityController<ActivityBrowser> app, String url) {
        app.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE)
                .setClassName(app.get(), ActivityBrowser.class.getName()));
        settle();
        WebView view = ReflectionHelpers.getField(BrowserController.getInstance().getCurrentWindow(), "zoomView");
        shadowOf(view).getWebChromeClient().onProgressChanged(view, 100);
        // the offer's window shows after a pass, a promo's after its answer (the promo loader's thread)
        await(() -> find(top(), "#pin_facebook_popup_negative") != null || Thread.getAllStackTraces().keySet().stream().noneMatch(
                t -> t instanceof HttpClientFactory && ReflectionHelpers.getField(t, "reportListener") instanceof PinShortcutHandler));
        return find(top(), "#pin_facebook_popup_negative") != null ? top() : null;
    }

    /** The page the engine's current window shows, or null. */
    public static WebPage enginePage() {
        PageElement tab = unnamed.BrowserController.getInstance() == null ? null : unnamed.BrowserController.getInstance().getCurrentWindow();
        return tab == null ? null : tab.currentTab();
    }

    /** The page engine's window shows url, its page stream (a thread of its own, which sets the address first) read to the end. */
    public static boolean engineShows(String url) {
        WebPage page = enginePage();
        WebViewJUC view = find(windows().get(0), WebViewJUC.class);
        return page != null && url.equals(page.url) && view != null && !view.isLoadingPage();
    }

    /** The stand-in server's answer to a request (body, if any, sent as it is). */
    public static byte[] send(StandInServer server, String method, String path, byte[] body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + path).openConnection();
        c.setRequestMethod(method);
        if (body != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(body);
        }
        return c.getInputStream().readAllBytes();
    }

    /** The body at url, as text. */
    public static String get(String url) {
        try {
            return new String(new URL(url).openStream().readAllBytes());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static <T extends Service> void answerBinds(Intent bind, Class<T> service) {
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                bind.getComponent(), Robolectric.buildService(service, bind).create().get().onBind(bind));
    }

    @Test
    public void session() throws Exception {
        if (System.getProperty("start.port") != null) {
            pointServers(RuntimeEnvironment.getApplication(), Integer.parseInt(System.getProperty("start.port")));
        }
        ActivityController<ActivityBrowser> app = launch();
        ActivityController<? extends Activity> started = null; // an activity the app started for a result (a picker)
        ShadowActivity.IntentForResult asked = null;
        String file = System.getProperty("start.commands");
        BufferedReader in = new BufferedReader(file == null ? new InputStreamReader(System.in) : new FileReader(file));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            String command = line.split(" ")[0];
            String arg = line.substring(command.length()).trim();
            List<View> windows = windows();
            View top = windows.isEmpty() ? null : top(); // none once the app exited
            if (command.equals("open")) {
                // As the system delivers a link: resolved to the activity (the manifest's VIEW filter).
                app.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(arg)).addCategory(Intent.CATEGORY_BROWSABLE)
                        .setClassName(app.get(), ActivityBrowser.class.getName()));
            } else if (command.equals("tap")) {
                View view = null;
                for (int i = windows.size() - 1; i >= 0 && view == null; i--) {
                    view = find(windows.get(i), arg);
                }
                if (view == null) {
                    System.out.println("no visible view " + arg);
                } else {
                    click(view);
                }
            } else if (command.equals("touch")) {
                // touch X Y taps; touch X Y X2 Y2 slides from the first point to the second.
                String[] xy = arg.split(" ");
                long now = SystemClock.uptimeMillis();
                int[] actions = xy.length < 4 ? new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}
                        : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
                for (int i = 0; i < actions.length; i++) {
                    int at = Math.min(i, xy.length / 2 - 1) * 2;
                    top.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 100, actions[i], Float.parseFloat(xy[at]), Float.parseFloat(xy[at + 1]), 0));
                }
            } else if (command.equals("hold")) {
                // A held press: the finger stays down past the long-press timers (the looper's and
                // the engine view's own thread), then lifts.
                String[] xy = arg.split(" ");
                long now = SystemClock.uptimeMillis();
                top.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, Float.parseFloat(xy[0]), Float.parseFloat(xy[1]), 0));
                for (int i = 0; i < 10; i++) {
                    Thread.sleep(100);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                }
                top.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_UP, Float.parseFloat(xy[0]), Float.parseFloat(xy[1]), 0));
            } else if (command.equals("type")) {
                View focus = null;
                for (int i = windows.size() - 1; i >= 0 && focus == null; i--) {
                    focus = windows.get(i).findFocus();
                }
                if (focus instanceof TextView) {
                    ((TextView) focus).append(arg);
                } else {
                    System.out.println("no focused field");
                }
            } else if (line.equals("key home")) {
                app.pause().stop(); // Home goes to the system: the app leaves the front
            } else if (command.equals("launch")) {
                // the launcher's icon brings the app in the background back, or starts it anew once it exited
                app = app.get().isDestroyed() ? launch() : app.restart().resume();
            } else if (command.equals("restart")) {
                app = launch(); // the process ends where it is, the launcher starts a new one
            } else if (command.equals("key")) {
                key(arg.equals("back") ? KeyEvent.KEYCODE_BACK : arg.equals("menu") ? KeyEvent.KEYCODE_MENU : KeyEvent.KEYCODE_ENTER);
            } else if (command.equals("alert")) {
                // A page script's alert(TEXT): the shown WebView hands it to the chrome client its window set.
                WebView page = find(windows.get(0), WebView.class);
                if (page == null) {
                    System.out.println("no web page shown");
                } else {
                    shadowOf(page).getWebChromeClient().onJsAlert(page, page.getUrl(), arg, new JsResult(done -> { }));
                }
            } else if (command.equals("run")) {
                // The clock moves in steps, with a little real time for the app's own threads (network, files).
                for (long ms = arg.isEmpty() ? 0 : Long.parseLong(arg); ms > 0; ms -= 100) {
                    Thread.sleep(20);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(ms, 100)));
                }
            } else if (command.equals("screen")) {
                for (View window : windows) {
                    print(window, "");
                }
            } else if (command.equals("shot")) {
                Bitmap bitmap = Bitmap.createBitmap(top.getWidth(), top.getHeight(), Bitmap.Config.ARGB_8888);
                top.draw(new Canvas(bitmap));
                try (FileOutputStream out = new FileOutputStream(arg)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            } else if (command.equals("install")) {
                PackageInfo info = new PackageInfo();
                info.packageName = arg;
                shadowOf(app.get().getPackageManager()).installPackage(info);
            } else if (command.equals("push")) {
                File photos = new File(android.os.Environment.getExternalStorageDirectory(), android.os.Environment.DIRECTORY_DCIM);
                photos.mkdirs();
                java.nio.file.Files.copy(new File(arg).toPath(), new File(photos, new File(arg).getName()).toPath());
            } else {
                System.out.println("commands: open URL, tap TEXT|#id, touch X Y [X2 Y2], hold X Y, type TEXT, key back|menu|enter|home, launch, restart, alert TEXT, run [ms], screen, shot FILE.png, install PACKAGE, push FILE");
            }
            settle();
            // The system's part for an activity the app starts for a result: it runs on top, and its
            // result goes back to the app once it finishes.
            if (started != null && started.get().isFinishing()) {
                shadowOf(app.get()).receiveResult(asked.intent, shadowOf(started.get()).getResultCode(), shadowOf(started.get()).getResultIntent());
                started.pause().stop().destroy();
                started = null;
                settle();
            }
            if (started == null && (asked = shadowOf(app.get()).getNextStartedActivityForResult()) != null
                    && asked.intent.getComponent() != null) {
                started = Robolectric.buildActivity(Class.forName(asked.intent.getComponent().getClassName())
                        .asSubclass(Activity.class), asked.intent).setup();
                settle();
            }
            if (app.get().isFinishing() && !app.get().isDestroyed()) {
                app.destroy(); // as the system ends a finished activity, and its process with it
                settle();
                System.out.println("activity destroyed");
            }
        }
    }

    /** Runs what the main looper holds, then draws every window once, as the display would (canvas-drawn views lay out their hit areas there). */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idle();
        for (View window : windows()) {
            if (window.getWidth() > 0 && window.getHeight() > 0) {
                // The frame's time, as ViewRootImpl sets it before a draw (legacy view animations run on it).
                ReflectionHelpers.setField(ReflectionHelpers.getField(window, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
                window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
            }
        }
    }

    /** The root views of the shown windows (activity, dialogs, popups), bottom to top. */
    public static List<View> windows() {
        List<View> shown = new ArrayList<>();
        for (View root : ReflectionHelpers.<List<View>>getField(WindowManagerGlobal.getInstance(), "mViews")) {
            if (root.getVisibility() == View.VISIBLE) {
                shown.add(root);
            }
        }
        return shown;
    }

    /** The window on top: the dialog or popup shown last, else the activity's. */
    public static View top() {
        List<View> windows = windows();
        return windows.get(windows.size() - 1);
    }

    /** Presses a key as the system delivers it: down and then up to the window on top at each. */
    public static void key(int code) {
        top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        settle();
    }

    /** Moves the main looper's clock ms on (animations end, delayed posts run), then settles. */
    public static void run(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        settle();
    }

    /**
     * Settles the main looper (its clock stays) while the app's threads run, until done holds, then once more
     * for what a thread posted before it; fails after 500 rounds of 20 ms and a settle (10 s, longer on a busy machine).
     */
    public static void await(BooleanSupplier done) {
        await(Duration.ZERO, done);
    }

    /** As await, the main looper's clock moving step each round: for the app's threads that wait on its timers. */
    public static void await(Duration step, BooleanSupplier done) {
        settle();
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            LockSupport.parkNanos(20_000_000);
            if (!step.isZero()) {
                shadowOf(Looper.getMainLooper()).idleFor(step);
            }
            settle();
        }
        Assert.assertTrue(done.getAsBoolean());
        settle();
    }

    /** The first visible view whose text is what, or whose id name is what after '#'. */
    public static View find(View view, String what) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (what.startsWith("#") ? what.substring(1).equals(idName(view))
                : view instanceof TextView && what.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), what);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first visible view of that type: the view itself or one under it. */
    public static <T> T find(View view, Class<T> type) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Clicks the view or its nearest clickable ancestor (not when that is disabled); a list row is clicked as its list's item. */
    public static void click(View view) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
            if (v.isClickable() || v.hasOnClickListeners()) {
                if (v.isEnabled()) { // a disabled view takes the touch and does nothing
                    v.performClick();
                }
                return;
            }
        }
        view.performClick();
    }

    /** Long-presses the list row that holds the view, as the list hands it to its item long-click listener. */
    public static void longPress(View view) {
        View row = view;
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        int position = list.getPositionForView(row);
        list.getOnItemLongClickListener().onItemLongClick(list, row, position, list.getItemIdAtPosition(position));
        settle();
    }

    public static String idName(View view) {
        try {
            return view.getId() == View.NO_ID ? null : view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException noName) {
            return String.valueOf(view.getId());
        }
    }

    /** Prints the visible views with class, id, text and place, one a line, indented by depth. */
    static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (idName(view) != null) {
            line.append(" #").append(idName(view));
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view instanceof WebView) {
            line.append(" url=").append(((WebView) view).getUrl());
        }
        System.out.println(line.append(" [").append(at[0]).append(',').append(at[1]).append(' ')
                .append(view.getWidth()).append('x').append(view.getHeight()).append(']'));
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }

    /**
     * The system WebView as a device's: a load of no address does nothing (Robolectric's takes it as
     * the page's address). Named in robolectric.properties.
     */
    @Implements(WebView.class)
    public static class SystemWebView extends ShadowWebView {
        @Implementation
        protected void loadUrl(String url) {
            if (url != null) {
                super.loadUrl(url);
            }
        }
    }
}
