package com.uc.base.push.gcm;

import android.content.Context;
import android.content.Intent;

import com.google.android.gcm.GCMBaseIntentService;
import com.uc.base.push.PushConfig;
import com.uc.platform.DeviceInfo;

import unnamed.StatReporter2;

/**
 * Relays GCM callbacks as "com.uc.action.push.gcm.dispatch" broadcasts, the action
 * GCMBusinessBaseService.onHandleIntent unpacks.
 */
public class GCMPushDispatcherService extends GCMBaseIntentService
{
  private static Intent buildDispatchIntent(Context paramContext)
  {
    Intent intent = new Intent("com.uc.action.push.gcm.dispatch");
    // setPackage limits delivery to components of this app.
    intent.setPackage(paramContext.getPackageName());
    return intent;
  }
  
  private static void sendEvent(Context paramContext, String paramString1, String paramString2)
  {
    Intent intent = buildDispatchIntent(paramContext);
    intent.putExtra("gcm_event", paramString1);
    // The event name doubles as the extra key, which is how onHandleIntent reads it back.
    intent.putExtra(paramString1, paramString2);
    try
    {
      paramContext.sendBroadcast(intent);
    }
    catch (Exception localException) {}
  }
  
  @Override
  protected final void onDeletedMessages(Context paramContext, int paramInt)
  {
    // The int is sent as its decimal string.
    String str = String.valueOf(paramInt);
    sendEvent(paramContext, "delete_message", str);
  }
  
  @Override
  protected final void onMessage(Context paramContext, Intent paramIntent)
  {
    String str = "from";
    str = paramIntent.getStringExtra(str);
    Intent localIntent = buildDispatchIntent(paramContext);
    localIntent.putExtra("gcm_event", "message");
    localIntent.putExtra("from", str);
    // Forwards the whole received Intent, so the receiver gets every payload extra.
    localIntent.putExtra("message", paramIntent);
    try
    {
      paramContext.sendBroadcast(localIntent);
    }
    catch (Exception localException) {}
  }
  
  @Override
  protected final void onError(Context paramContext, String paramString)
  {
    sendEvent(paramContext, "error", paramString);
  }
  
  @Override
  protected final void onMessageSent(String paramString)
  {
    Context localContext = getApplicationContext();
    sendEvent(localContext, "message_sent", paramString);
  }
  
  @Override
  protected final String[] getSenderIds()
  {
    // Same array registerGcm uses, keeping both on the same sender IDs.
    return PushConfig.SENDER_IDS;
  }
  
  @Override
  protected final void onRegistered(Context paramContext, String paramString)
  {
    sendEvent(paramContext, "registered", paramString);
  }
  
  @Override
  protected final void onSendError(String paramString)
  {
    Context localContext = getApplicationContext();
    sendEvent(localContext, "send_error", paramString);
  }
  
  @Override
  protected final void onUnregistered(Context paramContext, String paramString)
  {
    sendEvent(paramContext, "unregistered", paramString);
  }
  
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
  public void onStart(Intent paramIntent, int paramInt)
  {
    // A null intent returns before super.onStart, so the base class never handles it.
    if (paramIntent == null) {
        return;
    }
    super.onStart(paramIntent, paramInt);
  }
}
