/*
 * Bridges the cricket score feature to a background process using Message objects that all carry
 * arg1 = 4. The enabled path sends what 0, the disabled path sends what 1 after cancelling the
 * notification, and an interval change sends what 2. onConnected and a switch-changed message both
 * run applyRefreshInterval, which checks the same three gates, stores the result in PlatformPrefs
 * and sends through the held sender. Interval-change messages store the new value and forward it
 * only when it differs from the stored one.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.uc.browser.bgprocess.BackgroundProcessClient;
import com.uc.browser.bgprocess.MessageModule;
import com.uc.browser.bgprocess.MessageSender;
import com.uc.platform.PlatformPrefs;

public final class BackgroundRefreshHandler implements MessageModule {
  private MessageSender listener;

  public BackgroundRefreshHandler(MessageSender sender) {
    this.listener = sender;
    // The "_sw" stat is "1" only when the global flag, the config support check and the stored
    // user switch all hold; any one false gives "0".
    boolean enabled = AppConfig.getInstance().isCricketSupported();
    boolean featureFlag = Constants.cricketLiveSwitch;
    EventTracker tracker = EventTracker.create()
        .setCategory("cricket")
        .putString("_sw", featureFlag && enabled && PlatformPrefs.isCricketOpen() ? "1" : "0");
    StatReporter2.report("nbusi", tracker);
  }

  /**
   * Static entry for callers without a handler instance; it passes the message to
   * BackgroundProcessClient rather than to a sender. A null context or null application context
   * returns without sending anything.
   */
  public static void sendRefreshCommand(Context ctx, boolean enabled) {
    if (ctx == null) {
      return;
    }
    Context appCtx = ctx.getApplicationContext();
    if (appCtx == null) {
      return;
    }
    if (enabled) {
      Message msg = Message.obtain();
      msg.what = 0;
      msg.arg1 = 4;
      BackgroundProcessClient.startBackgroundProcess(ctx, msg);
    } else {
      NotificationHelper.cancelNotification(appCtx);
      Message msg = Message.obtain();
      msg.what = 1;
      msg.arg1 = 4;
      BackgroundProcessClient.startBackgroundProcess(ctx, msg);
    }
  }

  /**
   * If any of the three gates fails, it forces the stored switch off, cancels the notification and
   * sends what 1; otherwise it stores the switch as on and sends what 0 with the stored interval
   * under "high_interval".
   */
  private void applyRefreshInterval() {
    if (!Constants.cricketLiveSwitch || !AppConfig.getInstance().isCricketSupported()
        || !PlatformPrefs.isCricketOpen()) {
      PlatformPrefs.setCricketOpen(false);
      NotificationHelper.cancelNotification(com.google.android.gcm.AppUtils.appContext);
      Message msg = Message.obtain();
      msg.what = 1;
      msg.arg1 = 4;
      listener.sendMessage(msg);
      return;
    }
    PlatformPrefs.setCricketOpen(true);
    if (listener != null) {
      Bundle bundle = new Bundle();
      bundle.putLong("high_interval", PlatformPrefs.getCricketRefreshInterval());
      Message msg = Message.obtain();
      msg.what = 0;
      msg.arg1 = 4;
      msg.setData(bundle);
      listener.sendMessage(msg);
    }
  }

  @Override
  public final void onConnected() {
    applyRefreshInterval();
  }

  @Override
  public final void handleMessage(Message msg) {
    if (msg.what == StatKeys.CRICKET_SWITCH_CHANGED) {
      applyRefreshInterval();
    } else if (msg.what == StatKeys.CRICKET_INTERVAL_CHANGED && msg.obj != null) {
      String intervalStr = (String) msg.obj;
      if (com.google.android.gcm.AppUtils.isNotEmpty(intervalStr)) {
        // Long.valueOf accepts only a decimal long; any other non-empty text throws out of this
        // method.
        long newInterval = Long.valueOf(intervalStr);
        // Only a value different from the stored one is saved and forwarded, e.g. stored 30000 and
        // "30000" sends nothing. Forwarding needs the flag and config support but not the user
        // switch.
        if (PlatformPrefs.getCricketRefreshInterval() != newInterval) {
          PlatformPrefs.setCricketRefreshInterval(newInterval);
          boolean enabled = AppConfig.getInstance().isCricketSupported();
          boolean featureFlag = Constants.cricketLiveSwitch;
          if (featureFlag && enabled && listener != null) {
            Bundle bundle = new Bundle();
            bundle.putLong("high_interval", newInterval);
            Message m = Message.obtain();
            m.what = 2;
            m.arg1 = 4;
            m.setData(bundle);
            listener.sendMessage(m);
          }
        }
      }
    }
  }
}
