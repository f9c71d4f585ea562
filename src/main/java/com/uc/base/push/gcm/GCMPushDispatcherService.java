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
  private static Intent buildDispatchIntent(Context context)
  {
    Intent intent = new Intent("com.uc.action.push.gcm.dispatch");
    // setPackage limits delivery to components of this app.
    intent.setPackage(context.getPackageName());
    return intent;
  }
  
  private static void sendEvent(Context context, String event, String value)
  {
    Intent intent = buildDispatchIntent(context);
    intent.putExtra("gcm_event", event);
    // The event name doubles as the extra key, which is how onHandleIntent reads it back.
    intent.putExtra(event, value);
    try
    {
      context.sendBroadcast(intent);
    }
    catch (Exception e) {}
  }
  
  @Override
  protected final void onDeletedMessages(Context context, int total)
  {
    // The int is sent as its decimal string.
    sendEvent(context, "delete_message", String.valueOf(total));
  }
  
  @Override
  protected final void onMessage(Context context, Intent message)
  {
    String from = message.getStringExtra("from");
    Intent intent = buildDispatchIntent(context);
    intent.putExtra("gcm_event", "message");
    intent.putExtra("from", from);
    // Forwards the whole received Intent, so the receiver gets every payload extra.
    intent.putExtra("message", message);
    try
    {
      context.sendBroadcast(intent);
    }
    catch (Exception e) {}
  }
  
  @Override
  protected final void onError(Context context, String errorId)
  {
    sendEvent(context, "error", errorId);
  }
  
  @Override
  protected final void onMessageSent(String messageId)
  {
    sendEvent(getApplicationContext(), "message_sent", messageId);
  }
  
  @Override
  protected final String[] getSenderIds()
  {
    // Same array registerGcm uses, keeping both on the same sender IDs.
    return PushConfig.SENDER_IDS;
  }
  
  @Override
  protected final void onRegistered(Context context, String registrationId)
  {
    sendEvent(context, "registered", registrationId);
  }
  
  @Override
  protected final void onSendError(String messageId)
  {
    sendEvent(getApplicationContext(), "send_error", messageId);
  }
  
  @Override
  protected final void onUnregistered(Context context, String registrationId)
  {
    sendEvent(context, "unregistered", registrationId);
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
  public void onStart(Intent intent, int startId)
  {
    // A null intent returns before super.onStart, so the base class never handles it.
    if (intent == null) {
        return;
    }
    super.onStart(intent, startId);
  }
}
