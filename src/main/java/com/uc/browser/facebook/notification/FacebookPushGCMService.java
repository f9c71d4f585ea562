/*
 * Handles GCM events for Facebook push. Each callback runs the base service first, then forwards
 * to FacebookPushManager for alarm-driven registration, token updates, incoming pushes,
 * unregistration and errors. Intents reach this service through dispatchIntent, and alarms fire
 * back through FacebookPushBroadcastReceiver.
 */
package com.uc.browser.facebook.notification;

import android.content.Context;
import android.content.Intent;

import com.uc.base.push.gcm.GCMBusinessBaseService;

public class FacebookPushGCMService extends GCMBusinessBaseService {

    public FacebookPushGCMService() {
        super("GCM_FacebookPushGCMService");
    }

    static void scheduleAlarm(Context context, long nextScheduleTime, boolean startAtNextTime) {
        // Alarms target FacebookPushBroadcastReceiver, which hands them back to this service
        // through dispatchIntent.
        scheduleAlarm(context, FacebookPushBroadcastReceiver.class, 1194120, nextScheduleTime, startAtNextTime);
    }

    static void dispatchIntent(Context context, Intent intent) {
        startServiceWithWakeLock(context, intent, FacebookPushGCMService.class);
    }

	@Override
	protected final void onAlarm(Context context, int operatorId, long operatorTime) {
		super.onAlarm(context, operatorId, operatorTime);
		// The alarm's time is passed on so the push manager can schedule the next registration
		// attempt.
		FacebookPushManager.getInstance().scheduleRegistration(context, operatorTime);
	}

	@Override
	protected final void onRegistered(Context context, String registrationId) {
		super.onRegistered(context, registrationId);
		FacebookPushManager.getInstance().updateToken(context, registrationId);
	}

	@Override
	protected final void onMessage(Context context, String senderId, Intent intent) {
		super.onMessage(context, senderId, intent);
		// Only messages from the configured sender id reach the push manager; others are handled
		// by the base class alone.
		if ("YOUR_GCM_SENDER_ID".equals(senderId)) {
			FacebookPushManager.getInstance().handlePushIntent(context, intent);
		}
	}

	@Override
	protected final void onUnregistered(Context context, String registrationId) {
		super.onUnregistered(context, registrationId);
		FacebookPushManager.getInstance().clearToken(context);
	}

	@Override
	protected final void onError(Context context, String errorId) {
		super.onError(context, errorId);
		// Any GCM error is reported to the push manager as a failed registration.
		FacebookPushManager.getInstance().onRegistrationFailed(context);
	}

}
