package com.uc.base.push.gcm;

import android.content.Context;
import android.content.Intent;

import com.google.android.gcm.AppUtils;
import com.uc.base.push.PushConfig;
import com.uc.base.push.PushHandler;
import com.uc.platform.PlatformPrefs;

import unnamed.NetworkUtils;
import unnamed.NotificationHelper;
import unnamed.StatsReporter;

/**
 * Keeps GCM registration alive with a self-rescheduling check alarm and handles local commands.
 */
public class GCMLocalCommandService
  extends GCMBusinessBaseService
{
  public GCMLocalCommandService()
  {
    super("GCMLocalCommandService");
  }
  
  private static void registerGcm(Context context) {
    // "_gcm" below is reported even when the registration call throws.
    if (!NotificationHelper.isGsfAvailable(context)) {
      return;
    }
    try
    {
      AppUtils.registerForPush(context, PushConfig.SENDER_IDS);
    }
    catch (Exception e) {}
    StatsReporter.reportUcPointCount("_gcm");
  }
  
  private static void scheduleCheck(Context context, long delayMillis)
  {
    // Always replaces a pending check; 1194121 must match the case in onAlarm.
    scheduleAlarm(context, GCMLocalCommandReceiver.class, 1194121, delayMillis, true);
  }
  
  @Override
  protected final void onAlarm(Context context, int alarmType, long delayMillis)
  {
    super.onAlarm(context, alarmType, delayMillis);
    switch (alarmType)
    {
    case 1194121:
      if (NotificationHelper.isSupported(context)) {
        StatsReporter.reportUcPointCount("_rrg");
      } else {
        StatsReporter.reportUcPointCount("_rng");
      }
      long delay = 21600000L;
      long minDelay = 300000L;
      // Clamps the last delay to 5 min..6 h, then doubles it. From the 5 min startup check: 10,
      // 20, 40 min and so on. After the 24 h post-registration check it is 12 h, and it stays at
      // 12 h.
      delay = Math.min(delay, Math.max(delayMillis, minDelay));
      delay <<= 1;
      // Rescheduled before the network check and regardless of it, so the chain goes on while
      // offline.
      scheduleCheck(context, delay);
      if (NetworkUtils.isNetworkConnected()) {
        registerGcm(context);
      }
      break;
    default: 
      break;
    }
  }
  
  @Override
  protected final void onRegistered(Context context, String registrationId)
  {
    super.onRegistered(context, registrationId);
    // A successful registration pushes the next check a day out.
    scheduleCheck(context, 86400000L);
    String storedToken = PlatformPrefs.getSharedPreferences(context)
        .getString(new StringBuilder("4A163586C9D27AA996975E7E3A6175FA_").append("token").toString(), "");
    // The token is rewritten only when AppUtils.equalStrings returns false for the new id and the stored value; a
    // missing stored value reads as "".
    boolean tokenChanged = AppUtils.equalStrings(registrationId, AppUtils.decodeToken(storedToken));
    tokenChanged ^= true;
    if (tokenChanged)
    {
      StatsReporter.reportUcPointCount("_rgs");
      String token = AppUtils.encodeToken(registrationId);
      PlatformPrefs.getSharedPreferences(context).edit()
          .putString(new StringBuilder("4A163586C9D27AA996975E7E3A6175FA_").append("token").toString(), token)
          .commit();
    }
    else
    {
      StatsReporter.reportUcPointCount("_rgo");
    }
  }
  
  @Override
  protected final void onMessage(Context context, String from, Intent message)
  {
    super.onMessage(context, from, message);
    // The app's own pushes carry their JSON in the "data" extra.
    if (PushConfig.PUSH_SENDER_ID.equals(from)) {
      PushHandler.handleMessage(message.getStringExtra("data"), context);
      return;
    }
    // Only a message from "google.com/iid" with CMD "RST_FULL" triggers re-registration; other
    // senders are ignored here.
    if (!"google.com/iid".equals(from)) {
      return;
    }
    String command = message.getStringExtra("CMD");
    if (!"RST_FULL".equals(command)) {
      return;
    }
    registerGcm(context);
  }
  
  @Override
  protected final void onCustomAction(Context context, String action, Intent intent)
  {
    super.onCustomAction(context, action, intent);
    if (!"com.uc.action.push.gcm.command".equals(action)) {
    	return;
    }
    String command = intent.getStringExtra("command");
    // "startup": if isSupported is false, check in 5 min and register now; otherwise schedule a 24
    // h check only if none is pending. "register" registers at once without scheduling; other
    // commands are ignored.
    if ("startup".equals(command)) {
      if (!NotificationHelper.isSupported(context)) {
        scheduleCheck(context, 300000L);
        registerGcm(context);
      } else {
        scheduleAlarm(context, GCMLocalCommandReceiver.class, 1194121, 86400000L, false);
      }
    }
    else
    {
      if ("register".equals(command)) {
        registerGcm(context);
      }
    }
    return;
  }
}
