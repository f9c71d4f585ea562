/*
 * Runs the download request handler inside an Android service and keeps that process alive.
 * onCreate takes a partial wake lock, enters foreground mode, creates the Messenger that onBind
 * hands out and the DownloadRequestHandler, then broadcasts that it has started. Start intents
 * from notification buttons become request messages for the handler. onDestroy releases everything
 * before killing its own process.
 */
package com.uc.jcore.download.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.PowerManager;
import android.os.RemoteException;

import com.uc.browser.crash.oomadj.ForegroundAssistServiceDownload;
import com.uc.browser.crash.oomadj.ForegroundManager;

import unnamed.StatReporter2;
import unnamed.StringUtils;

/**
 * Owns the download request handler. Intents and client messages are forwarded to it, and messages
 * passed to send go back through clientMessenger.
 */
public class RemoteDownloadService extends Service implements ServiceHost {
	private ForegroundManager foregroundHelper;

	private PowerManager.WakeLock wakeLock = null;

	DownloadRequestHandler taskManager;
	private Handler handler;
	/**
	 * Not assigned in this class; while it is null, sendToClient sends nothing.
	 */
	Messenger clientMessenger;
	private Messenger serviceMessenger;

	public RemoteDownloadService() {
		wakeLock = null;
		// Created in the constructor so that it exists when onCreate wraps it in serviceMessenger.
		handler = new ServiceMessageHandler(this);
	}

	/**
	 * Builds the same request codes a client sends: 203 with the force flag set, 204, 208 and 205.
	 * The taskid extra defaults to -1 and is narrowed to short. A null or empty action, or any
	 * other action, does nothing. taskManager already exists here because Android calls onCreate
	 * first.
	 */
	private void handleIntent(Intent intent) {
		if (intent != null) {
			String action = intent.getAction();
			if (!StringUtils.isEmpty(action)) {
				Message msg;
				if ("com.uc.browser.buttonClickDownloadNotification_Pause"
						.equals(action)) {
					int taskId = intent.getIntExtra("taskid", -1);
					msg = Message.obtain(null, 203);
					Bundle bundle = new Bundle();
					bundle.putShort("key_task_seq", (short) taskId);
					bundle.putBoolean("key_task_force_pause", true);
					msg.setData(bundle);
					taskManager.handleMessage(msg);
				} else if ("com.uc.browser.buttonClickDownloadNotification_Resume"
						.equals(action)) {
					int taskId = intent.getIntExtra("taskid", -1);
					msg = Message.obtain(null, 204);
					Bundle bundle = new Bundle();
					bundle.putShort("key_task_seq", (short) taskId);
					msg.setData(bundle);
					taskManager.handleMessage(msg);
				} else if ("com.uc.browser.resumeall".equals(action)) {
					msg = Message.obtain(null, 208);
					taskManager.handleMessage(msg);
				} else if ("com.uc.browser.buttonClickDownloadNotification_Restart"
						.equals(action)) {
					int taskId = intent.getIntExtra("taskid", -1);
					msg = Message.obtain(null, 205);
					Bundle bundle = new Bundle();
					bundle.putShort("key_task_seq", (short) taskId);
					msg.setData(bundle);
					taskManager.handleMessage(msg);
				}
			}
		}
	}

	/**
	 * The helper is created on the first start and is stopped only if it exists.
	 */
	private void setForegroundMode(boolean start) {
		if (start) {
			if (foregroundHelper == null)
				foregroundHelper = new ForegroundManager(this);
			foregroundHelper
					.startForegroundAssist(ForegroundAssistServiceDownload.class);
		} else {
			if (foregroundHelper != null)
				foregroundHelper.stopForeground();
		}
	}

	@Override
	public final void stop() {
		stopSelf();
	}

	@Override
	public final void send(Message message) {
		if (message != null) {
			sendToClient(message);
		}
	}

	/**
	 * A RemoteException from a client that is gone is swallowed, so the service keeps running.
	 */
	public final void sendToClient(Message message) {
		if (clientMessenger != null) {
			try {
				clientMessenger.send(message);
			} catch (RemoteException e) {
				// Don't care
			}
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		// serviceMessenger is created in onCreate, which Android calls before onBind.
		return serviceMessenger.getBinder();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// This service runs in its own process, which needs the device facts of its own.
		com.uc.platform.DeviceInfo.init(this);
		if (null == wakeLock) {
			PowerManager pm = (PowerManager) getSystemService(
					POWER_SERVICE);
			wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, this
					.getClass().getCanonicalName());
			// Foreground mode is entered only when a wake lock was obtained; onDestroy leaves it
			// only while that lock is held.
			if (wakeLock != null) {
				wakeLock.acquire();
				setForegroundMode(true);
			}
		}
		serviceMessenger = new Messenger(handler);
		taskManager = new DownloadRequestHandler(this, this);
		sendBroadcast(new Intent("action_start_download_service"));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
			wakeLock = null;
			setForegroundMode(false);
		}
		taskManager.release();
		com.google.android.gcm.AppUtils.recordDownloadServiceState(this, (byte) 1);
		StatReporter2.report(3);
		// Ends the whole process, including anything else running in it.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// Both start paths go through handleIntent.
		handleIntent(intent);
		super.onStart(intent, startId);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		handleIntent(intent);
		// After the system kills the service, START_STICKY lets it be recreated, possibly with a
		// null intent, which handleIntent ignores.
		return START_STICKY;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		StatReporter2.report(2);
		return super.onUnbind(intent);
	}
}
