package com.uc.base.push.gcm;

import android.content.Context;
import android.content.Intent;

import com.google.android.gcm.a;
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
  
  private static void registerGcm(Context paramContext) {
    // "_gcm" below is reported even when the registration call throws.
    if (!NotificationHelper.isGsfAvailable(paramContext)) {
      return;
    }
    String[] arrayOfString = PushConfig.SENDER_IDS;
    try
    {
      a.a(paramContext, arrayOfString);
    }
    catch (Exception localException) {}
    StatsReporter.reportUcPointCount("_gcm");
  }
  
  private static void scheduleCheck(Context paramContext, long paramLong)
  {
    // Always replaces a pending check; 1194121 must match the case in onAlarm.
    scheduleAlarm(paramContext, GCMLocalCommandReceiver.class, 1194121, paramLong, true);
  }
  
  @Override
  protected final void onAlarm(Context paramContext, int paramInt, long paramLong)
  {
    super.onAlarm(paramContext, paramInt, paramLong);
    switch (paramInt)
    {
    case 1194121:
      if (NotificationHelper.isSupported(paramContext)) {
        StatsReporter.reportUcPointCount("_rrg");
      } else {
        StatsReporter.reportUcPointCount("_rng");
      }
      long l1 = 21600000L;
      long l2 = 300000L;
      // Clamps the last delay to 5 min..6 h, then doubles it. From the 5 min startup check: 10,
      // 20, 40 min and so on. After the 24 h post-registration check it is 12 h, and it stays at
      // 12 h.
      l1 = Math.min(l1, Math.max(paramLong, l2));
      l1 <<= 1;
      // Rescheduled before the network check and regardless of it, so the chain goes on while
      // offline.
      scheduleCheck(paramContext, l1);
      if (NetworkUtils.isNetworkConnected()) {
        registerGcm(paramContext);
      }
      break;
    default: 
      break;
    }
  }
  
  @Override
  protected final void onRegistered(Context paramContext, String paramString)
  {
    super.onRegistered(paramContext, paramString);
    long l = 86400000L;
    // A successful registration pushes the next check a day out.
    scheduleCheck(paramContext, l);
    String str = PlatformPrefs.getSharedPreferences(paramContext)
        .getString(new StringBuilder("4A163586C9D27AA996975E7E3A6175FA_").append("token").toString(), "");
    // The token is rewritten only when a.e returns false for the new id and the stored value; a
    // missing stored value reads as "".
    boolean bool = a.e(paramString, a.s(str));
    bool ^= true;
    if (bool)
    {
      StatsReporter.reportUcPointCount("_rgs");
      String token = a.r(paramString);
      PlatformPrefs.getSharedPreferences(paramContext).edit()
          .putString(new StringBuilder("4A163586C9D27AA996975E7E3A6175FA_").append("token").toString(), token)
          .commit();
    }
    else
    {
      StatsReporter.reportUcPointCount("_rgo");
    }
  }
  
  @Override
  protected final void onMessage(Context paramContext, String paramString, Intent paramIntent)
  {
    super.onMessage(paramContext, paramString, paramIntent);
    // The app's own pushes carry their JSON in the "data" extra.
    if (PushConfig.PUSH_SENDER_ID.equals(paramString)) {
      PushHandler.handleMessage(paramIntent.getStringExtra("data"), paramContext);
      return;
    }
    String str1 = "google.com/iid";
    // Only a message from "google.com/iid" with CMD "RST_FULL" triggers re-registration; other
    // senders are ignored here.
    boolean bool = str1.equals(paramString);
    if (!bool) {
      return;
    }
    String str2 = "CMD";
    str2 = paramIntent.getStringExtra(str2);
    str1 = "RST_FULL";
    boolean bool1 = str1.equals(str2);
    if (!bool1) {
      return;
    }
    registerGcm(paramContext);
  }
  
  @Override
  protected final void onCustomAction(Context paramContext, String paramString, Intent paramIntent)
  {
    super.onCustomAction(paramContext, paramString, paramIntent);
    String str = "com.uc.action.push.gcm.command";
    boolean bool = str.equals(paramString);
    if (!bool) {
    	return;
    }
    String command = paramIntent.getStringExtra("command");
    paramString = "startup";
    // "startup": if isSupported is false, check in 5 min and register now; otherwise schedule a 24
    // h check only if none is pending. "register" registers at once without scheduling; other
    // commands are ignored.
    boolean bool1 = paramString.equals(command);
    if (bool1) {
      bool1 = NotificationHelper.isSupported(paramContext);
      if (!bool1) {
        scheduleCheck(paramContext, 300000L);
        registerGcm(paramContext);
      } else {
        scheduleAlarm(paramContext, GCMLocalCommandReceiver.class, 1194121, 86400000L, false);
      }
    }
    else
    {
      paramString = "register";
      bool1 = paramString.equals(command);
      if (bool1) {
        registerGcm(paramContext);
      }
    }
    return;
  }
}
