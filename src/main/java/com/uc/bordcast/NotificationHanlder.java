/*
 * Receives download notification button actions and connectivity changes and applies them to
 * downloads. When DownloadManager2 has no instance, the work goes to RemoteDownloadService through
 * an intent carrying the same action and task id. Otherwise the task is found and paused, resumed
 * or retried directly. A network change resumes downloads when connected and pauses them when
 * disconnected, and retries silent and external tasks on Wi-Fi or on loss of connection.
 */
package com.uc.bordcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.uc.jcore.download.service.RemoteDownloadService;

import unnamed.DownloadManager2;
import unnamed.DownloadStatStore;
import unnamed.DownloadTask;
import unnamed.NetworkUtils;
import unnamed.StringUtils;

public class NotificationHanlder extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("com.uc.browser.buttonClickDownloadNotification_Pause")
				|| action.equals("com.uc.browser.buttonClickDownloadNotification_Resume")
				|| action.equals("com.uc.browser.buttonClickDownloadNotification_Restart")) {
			// A missing taskid extra gives -1, and the intent is then ignored.
			int sTaskId = intent.getIntExtra("taskid", -1);
			if(sTaskId != -1){
				if (DownloadManager2.getInstance() == null) {
					Intent dintent = new Intent(context, RemoteDownloadService.class);
					dintent.setAction(action);
					dintent.putExtra("taskid", sTaskId);
					context.startService(dintent);
				} else {
					if (action.equals("com.uc.browser.buttonClickDownloadNotification_Pause")) {
						// The id is narrowed to a short, so values above 32767 wrap: 70000 becomes
						// 4464.
						DownloadTask task = DownloadManager2.getInstance().findTaskById(
								(short) sTaskId);
						if (task != null) {
							DownloadManager2.getInstance().pauseTask(task,true);
						}
					} else if(action.equals("com.uc.browser.buttonClickDownloadNotification_Resume")){
						DownloadTask task = DownloadManager2.getInstance().findTaskById(
								(short) sTaskId);
						if (task != null) {
							DownloadManager2.getInstance().resumeTask(task);
						}
					} else if(action.equals("com.uc.browser.buttonClickDownloadNotification_Restart")){
						DownloadTask task = DownloadManager2.getInstance().findTaskById((short) sTaskId);
						if(task != null){
							// A task that reports range support is resumed. Any other task is
							// counted under dl65 and retried.
							if(task.getRangeSupport()) {
								DownloadManager2.getInstance().resumeTask(
										task);
							} else {
								DownloadStatStore.increment("dl65");
								DownloadManager2.getInstance().retryTask(task);
							}
						}
						
					}
				}
				// Each button press is counted, whether it went to the service or to the manager,
				// and even when no task matched.
				if(action.equals("com.uc.browser.buttonClickDownloadNotification_Pause")){
					DownloadStatStore.increment("dl_115");
				} else if(action.equals("com.uc.browser.buttonClickDownloadNotification_Resume")) {
					DownloadStatStore.increment("dl_116");
				} else if(action.equals("com.uc.browser.buttonClickDownloadNotification_Restart")) {
					DownloadStatStore.increment("dl_117");
				}
			}
		} else if(intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)){
			NetworkUtils.setAppContext(context);
			// Nothing happens unless StringUtils.checkNetwork passes for this context.
			if(StringUtils.checkNetwork(context)){
				if(NetworkUtils.isNetworkConnected()){
					if (DownloadManager2.getInstance() == null) {
						Intent dintent = new Intent(context, RemoteDownloadService.class);
						dintent.setAction("com.uc.browser.resumeall");
						context.startService(dintent);
					} else {
						DownloadManager2.getInstance().resumeAllNetwork();
					}
					if(NetworkUtils.isWifi()  && DownloadManager2.getInstance() != null){
						DownloadManager2.getInstance().retrySilentTasks();
						// On Wi-Fi, external tasks are retried only while
						// DownloadManager2.isEnabled is false.
						if(!DownloadManager2.isEnabled){
							DownloadManager2.getInstance().retryExternalTasks();
						}
					}
				} else {
					// On loss of connection, and only when the manager exists, network downloads
					// are paused and silent and external tasks are retried.
					if(DownloadManager2.getInstance() != null){
						DownloadManager2.getInstance().pauseAllNetwork();
						DownloadManager2.getInstance().retrySilentTasks();
						DownloadManager2.getInstance().retryExternalTasks();
					}
				}
			}
		}
	}
}
