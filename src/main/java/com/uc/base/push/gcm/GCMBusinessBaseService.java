package com.uc.base.push.gcm;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.os.PowerManager;

import com.uc.platform.DeviceInfo;

import unnamed.DeviceUtil;
import unnamed.StatReporter2;

/**
 * Unpacks dispatch and alarm intents into callbacks; subclasses override only the hooks they need.
 */
public abstract class GCMBusinessBaseService
  extends IntentService
{
  /**
   * Guards the shared static wake lock, taken on the caller's thread and released on the service
   * worker thread.
   */
  private static final Object lock = new Object();
  private static PowerManager.WakeLock wakeLock;
  
  public GCMBusinessBaseService(String name)
  {
    super(name);
  }
  
  protected static void startServiceWithWakeLock(Context context, Intent intent, Class serviceClass) {
    intent.setClass(context, serviceClass);
    try
    {
      // The wake lock is taken only after startService returns; if it throws, no lock is taken and
      // the error is dropped.
      context.startService(intent);
      synchronized (lock)
      {
        wakeLock = DeviceUtil.acquireWakeLock(context, wakeLock, "GCM_PUSH", true);
      }
    }
    catch (Exception e) {}
  }
  
  /**
   * alarmType is both the PendingIntent request code and the "alarm_type" extra, so onAlarm
   * receives the same number.
   */
  protected static void scheduleAlarm(Context context, Class receiverClass, int alarmType, long delayMillis, boolean replacePending)
  {
    Intent intent = new Intent("com.uc.action.push.utils.alarm");
    intent.setClass(context, receiverClass);
    // 536870912 is FLAG_NO_CREATE: the lookup returns null when no matching PendingIntent exists,
    // so without replacePending a pending alarm is kept. Matching ignores extras, so its delay stays
    // unchanged.
    if ((replacePending) || (PendingIntent.getBroadcast(context, alarmType, intent, PendingIntent.FLAG_NO_CREATE) == null)) {
      intent.putExtra("alarm_type", alarmType);
      intent.putExtra("delay_millis", delayMillis);
      // 268435456 is FLAG_CANCEL_CURRENT, so the new extras replace any earlier ones. Type 0 below
      // is RTC_WAKEUP, firing at wall-clock now plus delayMillis.
      PendingIntent pendingIntent = PendingIntent.getBroadcast(context, alarmType, intent, PendingIntent.FLAG_CANCEL_CURRENT);
      try
      {
        ((AlarmManager)context.getSystemService("alarm")).set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delayMillis, pendingIntent);
      }
      catch (Exception e) {}
    }
  }
  
  protected void onAlarm(Context context, int alarmType, long delayMillis) {}
  
  protected void onRegistered(Context context, String registrationId) {}
  
  protected void onMessage(Context context, String from, Intent message) {}
  
  protected void onUnregistered(Context context, String registrationId) {}
  
  protected void onCustomAction(Context context, String action, Intent intent) {}
  
  protected void onError(Context context, String errorId) {}
  
  /** The push may start this process without the browser: the shared context comes from here. */
  @Override
  public void onCreate()
  {
    super.onCreate();
    DeviceInfo.init(this);
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    StatReporter2.report(2);
  }
  
  @Override
  protected final void onHandleIntent(Intent intent) {
    try {
      if (intent == null) {
        return;
      }
      String action = intent.getAction();
      // The payload sits under an extra named after the event, e.g. gcm_event "registered" with
      // the id in extra "registered". A "message" whose extra isn't an Intent is ignored.
      if ("com.uc.action.push.gcm.dispatch".equals(action)) {
        Context context = getApplicationContext();
        String event = intent.getStringExtra("gcm_event");
        if ("registered".equals(event)) {
          onRegistered(context, intent.getStringExtra(event));
        }
        else if ("unregistered".equals(event)) {
          onUnregistered(context, intent.getStringExtra(event));
        }
        else if ("error".equals(event)) {
          onError(context, intent.getStringExtra(event));
        }
        else if ("message".equals(event)) {
          Parcelable message = intent.getParcelableExtra(event);
          if ((message instanceof Intent)) {
            onMessage(context, intent.getStringExtra("from"), (Intent)message);
          }
        }
        else if ("delete_message".equals(event)) {
          intent.getStringExtra(event);
        }
        else if ("send_error".equals(event)) {
          intent.getStringExtra(event);
        }
        else if ("message_sent".equals(event)) {
          intent.getStringExtra(event);
        }
      }
      else if ("com.uc.action.push.utils.alarm".equals(action)) {
        Context context = getApplicationContext();
        int alarmType = intent.getIntExtra("alarm_type", 0);
        long delayMillis = intent.getLongExtra("delay_millis", 0L);
        onAlarm(context, alarmType, delayMillis);
      }
      else {
        // Any other action, null included, goes to onCustomAction.
        Context context = getApplicationContext();
        onCustomAction(context, action, intent);
      }
    }
    finally
    {
      // Released after every intent, including null and failing ones, to match the acquire in
      // startServiceWithWakeLock.
      synchronized (lock) {
        DeviceUtil.releaseWakeLock(wakeLock);
      }
    }
  }
}
