/*
 * Combines drawable helpers with the ongoing score notification. showNotification builds a
 * RemoteViews layout from a MatchInfo, toggles views and colors by match state, and wires three
 * PendingIntents: search input, a manual refresh sent to the background service as a what 2
 * message, and opening the match URL in the browser. cancelNotification removes the notification
 * by the same id, 10013. An instance lazily creates a HashMap and a DataStore. isGsfAvailable
 * caches a package check in static fields after its first call.
 */
package unnamed;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.RemoteViews;

import com.uc.browser.ActivityAccessSetting;
import com.uc.browser.ActivityBrowser;
import com.uc.browser.R;
import com.uc.browser.bgprocess.IntlRemoteBackgroundProcess;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public final class NotificationHelper {
  /**
   * Both containers stay null until their getter runs; hasCache and hasLiveData report this
   * without creating them.
   */
  private HashMap cache;
  private DataStore liveData;
  /**
   * Set once isGsfAvailable has computed gsfAvailable; later calls return the cached value even
   * when given a different context.
   */
  private static boolean notificationShown;
  private static boolean gsfAvailable;

  /**
   * Returns null for a null context; otherwise the theme manager resolves the id and the context
   * is not used.
   */
  public static Drawable getDrawable(Context context, int resId) {
    Drawable result = null;
    if (context != null) {
      result = ThemeResourceManager.getInstance().getDrawable2(resId);
    }
    return result;
  }

  public final HashMap getCache() {
    if (cache == null) {
      cache = new HashMap();
    }
    return cache;
  }

  public final DataStore getLiveData() {
    if (liveData == null) {
      liveData = new DataStore();
    }
    return liveData;
  }

  public final boolean hasCache() {
    return cache != null;
  }

  public final boolean hasLiveData() {
    return liveData != null;
  }

  /**
   * An absent container counts as empty, so a fresh instance is empty.
   */
  public final boolean isEmpty() {
    return (cache == null || cache.isEmpty())
        && (liveData == null || liveData.isEmpty());
  }

  /**
   * Layers a fixed color over the drawable; null input returns null rather than building a layer
   * stack.
   */
  public static Drawable wrapWithShadow(Drawable drawable) {
    if (drawable == null) {
      return null;
    }
    Drawable[] layers = {drawable, new ColorDrawable(-2013265920)};
    return new LayerDrawable(layers);
  }

  public static Drawable overlayColor(Drawable drawable, int color) {
    if (drawable == null) {
      return null;
    }
    Drawable[] layers = {drawable, new ColorDrawable(color)};
    return new LayerDrawable(layers);
  }

  /**
   * Expects a non-null context; it uses the same id as showNotification's notify, so it removes
   * that notification.
   */
  public static void cancelNotification(Context context) {
    NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    nm.cancel(10013);
  }

  /**
   * Returns early for a null context or match info. Because every call reuses id 10013, an already
   * shown notification is replaced rather than a new one being added.
   */
  public static void showNotification(Context context, MatchInfo matchInfo) {
    if (context == null || matchInfo == null) {
      return;
    }
    NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.notification_helper_views);

    // Team names
    views.setTextViewText(R.id.views_3, matchInfo.teamAName);
    views.setTextViewText(R.id.views_15, matchInfo.teamBName);

    // State + description
    views.setTextViewText(R.id.views_8, matchInfo.state.toString());
    views.setTextViewText(R.id.views_9, matchInfo.description);

    // Flags
    views.setImageViewBitmap(R.id.views_2, matchInfo.teamAFlag);
    views.setImageViewBitmap(R.id.views_14, matchInfo.teamBFlag);

    // Scores
    views.setTextViewText(R.id.views_5, matchInfo.teamAScore);
    // The extra score view is shown only when there is text; otherwise it is GONE so it takes no
    // space.
    if (matchInfo.teamAScoreExtra != null && matchInfo.teamAScoreExtra.length() != 0) {
      views.setViewVisibility(R.id.views_6, View.VISIBLE);
      views.setTextViewText(R.id.views_6, matchInfo.teamAScoreExtra);
    } else {
      views.setViewVisibility(R.id.views_6, View.GONE);
    }
    views.setTextViewText(R.id.views_7, matchInfo.teamARound);
    views.setTextViewText(R.id.views_11, matchInfo.teamBScore);
    if (matchInfo.teamBScoreExtra != null && matchInfo.teamBScoreExtra.length() != 0) {
      views.setViewVisibility(R.id.views_12, View.VISIBLE);
      views.setTextViewText(R.id.views_12, matchInfo.teamBScoreExtra);
    } else {
      views.setViewVisibility(R.id.views_12, View.GONE);
    }
    views.setTextViewText(R.id.views_13, matchInfo.teamBRound);
    // Made visible here so that only the ERROR case below hides it.
    views.setViewVisibility(R.id.views, View.VISIBLE);

    // State-specific UI
    switch (matchInfo.state) {
      case PRE:
        views.setViewVisibility(R.id.views_4, View.GONE);
        views.setViewVisibility(R.id.views_10, View.GONE);
        views.setViewVisibility(R.id.views_18, View.VISIBLE);
        views.setViewVisibility(R.id.views_16, View.GONE);
        views.setViewVisibility(R.id.views_9, View.VISIBLE);
        views.setTextColor(R.id.views_8, -15089825);
        break;

      case LIVE:
        views.setTextColor(R.id.views_5, -1);
        views.setTextColor(R.id.views_11, -1);
        views.setTextColor(R.id.views_6, -1);
        views.setTextColor(R.id.views_12, -1);
        views.setViewVisibility(R.id.views_4, View.VISIBLE);
        views.setViewVisibility(R.id.views_10, View.VISIBLE);
        views.setViewVisibility(R.id.views_18, View.GONE);
        views.setViewVisibility(R.id.views_16, View.GONE);
        views.setViewVisibility(R.id.views_9, View.GONE);
        views.setTextColor(R.id.views_8, -24064);
        // Highlight the batting side's latest score
        if (matchInfo.highlightSide == ConsumeClickListener.TEAM_A) {
          if (com.google.android.gcm.AppUtils.isEmpty(matchInfo.teamAScoreExtra)) {
            views.setTextColor(R.id.views_5, -15682561);
          } else {
            views.setTextColor(R.id.views_6, -15682561);
          }
        } else if (matchInfo.highlightSide == ConsumeClickListener.TEAM_B) {
          if (com.google.android.gcm.AppUtils.isEmpty(matchInfo.teamBScoreExtra)) {
            views.setTextColor(R.id.views_11, -15682561);
          } else {
            views.setTextColor(R.id.views_12, -15682561);
          }
        }
        break;

      case RSLT:
        views.setViewVisibility(R.id.views_4, View.GONE);
        views.setViewVisibility(R.id.views_10, View.GONE);
        views.setViewVisibility(R.id.views_18, View.GONE);
        views.setViewVisibility(R.id.views_16, View.GONE);
        views.setViewVisibility(R.id.views_9, View.VISIBLE);
        views.setTextColor(R.id.views_8, -1369796);
        break;

      case ERROR:
        views.setViewVisibility(R.id.views, View.GONE);
        views.setViewVisibility(R.id.views_16, View.VISIBLE);
        views.setViewVisibility(R.id.views_18, View.VISIBLE);
        break;
    }

    // Click to open search
    Intent searchIntent = new Intent(context, ActivityAccessSetting.class);
    searchIntent.setAction("com.uc.search.action.INPUT");
    searchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
    searchIntent.setPackage(context.getPackageName());
    // Request codes reuse resource ids so the three PendingIntents stay distinct;
    // FLAG_UPDATE_CURRENT updates the extras of an existing one.
    PendingIntent searchPending = PendingIntent.getActivity(context, R.id.search_pending, searchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    views.setOnClickPendingIntent(R.id.search_pending, searchPending);
    views.setOnClickPendingIntent(R.id.views_19, searchPending);

    // Manual refresh button
    Intent refreshIntent = new Intent(context, IntlRemoteBackgroundProcess.class);
    refreshIntent.setPackage(context.getPackageName());
    refreshIntent.putExtra("startType", 4);
    Message msg = Message.obtain();
    msg.what = 2;
    msg.arg1 = 4;
    Bundle data = new Bundle();
    data.putBoolean("action_refresh_from_notifcation_click", true);
    msg.setData(data);
    refreshIntent.putExtra("startMessege", msg);
    PendingIntent refreshPending = PendingIntent.getService(context, R.id.refresh_pending, refreshIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    views.setOnClickPendingIntent(R.id.refresh_pending, refreshPending);
    views.setOnClickPendingIntent(R.id.views_18, refreshPending);
    // Shows the time of this build in the default time zone, so each refresh updates the displayed
    // time.
    views.setTextViewText(R.id.views_17, "Last update time : " + new SimpleDateFormat("HH:mm:ss").format(new Date()));

    // Tap notification body → open match URL in browser
    Intent browserIntent = new Intent(context, ActivityBrowser.class);
    browserIntent.setPackage(context.getPackageName());
    browserIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
    browserIntent.setAction("com.uc.browser.intent.action.LOADURL");
    browserIntent.putExtra("tp", "UCMINI_OPENURL");
    browserIntent.putExtra("pd", "cricketNt");
    // Reverses the URLEncoder step from MatchInfo.applyMatchInfo before passing the URL to the
    // browser activity.
    String decodedUrl = Uri.decode(matchInfo.url);
    browserIntent.putExtra("UC_LOADURL", decodedUrl);
    PendingIntent browserPending = PendingIntent.getActivity(context, R.layout.notification_helper_views, browserIntent, PendingIntent.FLAG_UPDATE_CURRENT);

    // Build notification
    CompatNotificationBuilder builder = new CompatNotificationBuilder(context);
    builder.setContent(views)
        .setOngoing(true)
        .setBigContentView(views)
        .setContentIntent(browserPending)
        .setSmallIcon(R.drawable.notification_helper_drawable)
        .setWhen(System.currentTimeMillis());
    if (builder.isSupportBigContentStyle()) {
      builder.setPriority(2); // PRIORITY_MAX
    }
    nm.notify(10013, builder.build());
  }

  public static void setBackgroundRes(View view, int resId) {
    if (view != null) {
      Drawable drawable = ThemeResourceManager.getInstance().getDrawable2(resId);
      setBackgroundKeepPadding(view, drawable);
    }
  }

  /**
   * setBackgroundDrawable can replace the padding with the drawable's own, so the four values are
   * saved first and restored afterwards.
   */
  public static void setBackgroundKeepPadding(View view, Drawable drawable) {
    if (view != null) {
      int pl = view.getPaddingLeft();
      int pr = view.getPaddingRight();
      int pt = view.getPaddingTop();
      int pb = view.getPaddingBottom();
      view.setBackgroundDrawable(drawable);
      view.setPadding(pl, pt, pr, pb);
    }
  }

  /**
   * Computed once per process and cached statically; a null context on the first call caches false
   * for good.
   */
  public static boolean isGsfAvailable(Context ctx) {
    if (notificationShown) {
      return gsfAvailable;
    }
    gsfAvailable = checkVendingAndGsf(ctx);
    notificationShown = true;
    return gsfAvailable;
  }

  /**
   * Any exception from the token check counts as unsupported.
   */
  public static boolean isSupported(Context ctx) {
    boolean supported = false;
    try {
      supported = com.google.android.gcm.AppUtils.hasPushToken(ctx);
    } catch (Exception e) {
    }
    return supported;
  }

  /**
   * The checked image needs both the checked and the enabled state; the empty state set, added
   * last, matches every other case.
   */
  public static Drawable createStateDrawable(Context context) {
    if (context == null) {
      return null;
    }
    StateListDrawable stateList = new StateListDrawable();
    Drawable checked = ThemeResourceManager.getInstance().getDrawable2(10087);
    Drawable unchecked = ThemeResourceManager.getInstance().getDrawable2(10088);
    stateList.addState(new int[]{android.R.attr.state_checked, android.R.attr.state_enabled}, checked);
    stateList.addState(new int[]{}, unchecked);
    return stateList;
  }

  /**
   * True only when both packages are installed and the second is enabled; a failing
   * getApplicationInfo leaves the result false.
   */
  private static boolean checkVendingAndGsf(Context context) {
    boolean gsf = false;
    if (context != null) {
      boolean vendingInstalled = DeviceUtil.isPackageInstalled(context, "com.android.vending");
      if (vendingInstalled) {
        boolean gsfInstalled = DeviceUtil.isPackageInstalled(context, "com.google.android.gsf");
        if (gsfInstalled) {
          ApplicationInfo appInfo = null;
          try {
            appInfo = context.getPackageManager().getApplicationInfo("com.google.android.gsf", 0);
          } catch (Exception e) {
          }
          if (appInfo != null && appInfo.enabled) {
            gsf = true;
          }
        }
      }
    }
    return gsf;
  }

  /**
   * Same pattern as createStateDrawable, with another pair of ids and no context check.
   */
  public static Drawable createDefaultStateDrawable() {
    StateListDrawable stateList = new StateListDrawable();
    Drawable checked = ThemeResourceManager.getInstance().getDrawable2(10346);
    Drawable unchecked = ThemeResourceManager.getInstance().getDrawable2(10345);
    stateList.addState(new int[]{android.R.attr.state_checked, android.R.attr.state_enabled}, checked);
    stateList.addState(new int[]{}, unchecked);
    return stateList;
  }
}
