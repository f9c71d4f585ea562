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
  
  public GCMBusinessBaseService(String paramString)
  {
    super(paramString);
  }
  
  protected static void startServiceWithWakeLock(Context paramContext, Intent paramIntent, Class paramClass) {
    paramIntent.setClass(paramContext, paramClass);
    try
    {
      // The wake lock is taken only after startService returns; if it throws, no lock is taken and
      // the error is dropped.
      paramContext.startService(paramIntent);
      synchronized (lock)
      {
        wakeLock = DeviceUtil.acquireWakeLock(paramContext, wakeLock, "GCM_PUSH", true);
      }
    }
    catch (Exception localException) {}
  }
  
  /**
   * paramInt is both the PendingIntent request code and the "alarm_type" extra, so onAlarm
   * receives the same number.
   */
  protected static void scheduleAlarm(Context paramContext, Class paramClass, int paramInt, long paramLong, boolean paramBoolean)
  {
    Intent localIntent = new Intent("com.uc.action.push.utils.alarm");
    localIntent.setClass(paramContext, paramClass);
    // 536870912 is FLAG_NO_CREATE: the lookup returns null when no matching PendingIntent exists,
    // so without paramBoolean a pending alarm is kept. Matching ignores extras, so its delay stays
    // unchanged.
    if ((paramBoolean) || (PendingIntent.getBroadcast(paramContext, paramInt, localIntent, 536870912) == null)) {
      localIntent.putExtra("alarm_type", paramInt);
      localIntent.putExtra("delay_millis", paramLong);
      // 268435456 is FLAG_CANCEL_CURRENT, so the new extras replace any earlier ones. Type 0 below
      // is RTC_WAKEUP, firing at wall-clock now plus paramLong.
      PendingIntent localPendingIntent = PendingIntent.getBroadcast(paramContext, paramInt, localIntent, 268435456);
      try
      {
        ((AlarmManager)paramContext.getSystemService("alarm")).set(0, System.currentTimeMillis() + paramLong, localPendingIntent);
      }
      catch (Exception localException) {}
    }
  }
  
  protected void onAlarm(Context paramContext, int paramInt, long paramLong) {}
  
  protected void onRegistered(Context paramContext, String paramString) {}
  
  protected void onMessage(Context paramContext, String paramString, Intent paramIntent) {}
  
  protected void onUnregistered(Context paramContext, String paramString) {}
  
  protected void onCustomAction(Context paramContext, String paramString, Intent paramIntent) {}
  
  protected void onError(Context paramContext, String paramString) {}
  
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
  protected final void onHandleIntent(Intent paramIntent) {
    try {
      if (paramIntent == null) {
        return;
      }
      String str1 = paramIntent.getAction();
      // The payload sits under an extra named after the event, e.g. gcm_event "registered" with
      // the id in extra "registered". A "message" whose extra isn't an Intent is ignored.
      if ("com.uc.action.push.gcm.dispatch".equals(str1)) {
        Context localContext = getApplicationContext();
        String str2 = paramIntent.getStringExtra("gcm_event");
        if ("registered".equals(str2)) {
          onRegistered(localContext, paramIntent.getStringExtra(str2));
        }
        else if ("unregistered".equals(str2)) {
          onUnregistered(localContext, paramIntent.getStringExtra(str2));
        }
        else if ("error".equals(str2)) {
          onError(localContext, paramIntent.getStringExtra(str2));
        }
        else if ("message".equals(str2)) {
          Parcelable localParcelable = paramIntent.getParcelableExtra(str2);
          if ((localParcelable instanceof Intent)) {
            onMessage(localContext, paramIntent.getStringExtra("from"), (Intent)localParcelable);
          }
        }
        else if ("delete_message".equals(str2)) {
          paramIntent.getStringExtra(str2);
        }
        else if ("send_error".equals(str2)) {
          paramIntent.getStringExtra(str2);
        }
        else if ("message_sent".equals(str2)) {
          paramIntent.getStringExtra(str2);
        }
      }
      else if ("com.uc.action.push.utils.alarm".equals(str1)) {
        Context localContext = getApplicationContext();
        int i = paramIntent.getIntExtra("alarm_type", 0);
        long l = paramIntent.getLongExtra("delay_millis", 0L);
        onAlarm(localContext, i, l);
      }
      else {
        // Any other action, null included, goes to onCustomAction.
        Context localContext = getApplicationContext();
        onCustomAction(localContext, str1, paramIntent);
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
