/*
 * Builds and posts one status-bar notification per download task, keyed by the task's sequence
 * number. updateNotification reads the task's sizes and state and turns them into percentages. It
 * then chooses a layout, icon, texts and an optional action button, and posts through
 * NotificationManager. The notifications map caches each Notification by id so later updates reuse
 * it: findNotification creates and registers entries, while cancelNotification and cancelAll
 * remove them. Content clicks reopen ActivityBrowser with the constructor's action, and the action
 * button sends broadcasts or opens activities that all carry the same task extras.
 */
package com.uc.browser;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RemoteViews;

import java.util.HashMap;

import unnamed.DownloadTask;
import unnamed.StringUtils;

public final class DownloadNotifier {

	private Context context;
	private NotificationManager manager;
	/**
	 * Notification per id, keyed by Integer; updateNotification posts only while the task's id is
	 * present here.
	 */
	private HashMap notifications;
	/**
	 * Action placed on every content-click intent that createPendingIntent builds.
	 */
	private String action;

	public DownloadNotifier(Context context, String action) {
		this.notifications = new HashMap();
		this.action = null;
		this.context = context;
		this.action = action;
		this.manager = ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	/**
	 * Returns the cached notification for ntfId, but replaces it when the state is not -1 and the
	 * cached one is missing or lacks the download content layout. For state -1 the cached value is
	 * returned as is, and when that is null updateNotification returns without posting.
	 */
	private Notification findNotification(int ntfId, byte ntfState) {
		Notification notification = (Notification) this.notifications.get(Integer.valueOf(ntfId));
		if ((ntfState != -1) && ((notification == null) || (notification.contentView == null) || (notification.contentView.getLayoutId() != R.layout.download_notifier_content_layout))) {
			notification = new Notification();
			// Cancels any shown notification for the id first. cancelNotification also removes the
			// map entry, so the put must follow it or the new object would be dropped.
			cancelNotification(ntfId);
			this.notifications.put(Integer.valueOf(ntfId), notification);
		}
		return notification;
	}

	/**
	 * Content-click intent that opens ActivityBrowser in a new task. The request code is the task
	 * id, so with FLAG_UPDATE_CURRENT each task keeps one PendingIntent whose extras are replaced
	 * on every update.
	 */
	private PendingIntent createPendingIntent(int taskId, byte taskState, String taskFilePath, boolean isCancellable, int fromType) {
		Intent newIntent = new Intent();
		newIntent.setAction(this.action);
		newIntent.setClassName(this.context.getPackageName(), ActivityBrowser.class.getName());
		newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		putTaskExtras(taskId, isCancellable, taskState, taskFilePath, fromType, newIntent);
		return PendingIntent.getActivity(this.context, taskId, newIntent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	/**
	 * Writes the extras that receivers read: taskid, taskState, taskSource and cancellable, plus
	 * taskFilePath, which is added only for state 2.
	 */
	private static void putTaskExtras(int taskId, boolean isCancellable, byte taskState, String taskFilePath, int fromType, Intent intent) {
		intent.putExtra("taskid", taskId);
		intent.putExtra("taskState", taskState);
		if (taskState == 2) {
			intent.putExtra("taskFilePath", taskFilePath);
		}
		intent.putExtra("taskSource", fromType);
		intent.putExtra("cancellable", isCancellable);
	}

	/**
	 * Cancels every notification this app has shown, not only those in the map, and then empties
	 * the map.
	 */
	public final void cancelAll() {
		try {
			if (this.manager != null) {
				this.manager.cancelAll();
			}
			this.notifications.clear();
		} catch (Exception e) {
		}
	}

	/**
	 * Uses the same tag rule as the notify calls in updateNotification (tag "NotificationMgr" from
	 * SDK 5 on), so that it addresses the posted notification. The map entry is removed even if
	 * the cancel throws.
	 */
	public final void cancelNotification(int id) {
		try {
			if (Build.VERSION.SDK_INT < 5) {
				this.manager.cancel(id);
			} else {
				this.manager.cancel("NotificationMgr", id);
			}
		} catch (Throwable t) {
		}
		this.notifications.remove(Integer.valueOf(id));
	}

	/**
	 * Refreshes the notification of one task and handles only download type 0. Nothing is posted
	 * unless findNotification leaves an entry for the task's seq in the map.
	 */
	public final void updateNotification(DownloadTask task, boolean isTickerShow) {
		if (task.getDownloadType() != 0) {
			return;
		}
		boolean isFailed = task.getState() == 3;
		long fileSize = task.getFileSize();
        int earnedSize = 0;
		int commonProgress = 0;
		// Percentages are computed only for a positive file size; otherwise both stay 0. Example:
		// local size 30 of 120 gives earnedSize 25, and common size 60 of 120 gives commonProgress
		// 50.
		if (fileSize > 0) {
			earnedSize = (int) (100 * task.getLocalSize() / fileSize);
			// At 100 percent the task's common speed is updated before it feeds the status text.
			if (earnedSize == 100) {
				task.updateCommonSpeed();
			}
			commonProgress = (int) (100 * task.getCommonSize() / fileSize);
		}
		String fileName = com.google.android.gcm.AppUtils.displayFileName(this.context, task);
		// The status text starts as speeds or saved time from buildStatusText, and sizeText starts
		// as the display file name.
		CharSequence sizeInfo = buildStatusText(this.context, task);
		String sizeText = fileName;
		// For states 1 and 3 the texts swap roles: the status line shows the file name and the
		// other line shows local size/total size.
		if ((task.getState() == 1) || (task.getState() == 3)) {
			sizeInfo = new SpannableStringBuilder(fileName);
			sizeText = StringUtils.formatFileSize(task.getLocalSize()) + "/"
					+ StringUtils.formatFileSize(task.getFileSize());
		} else if (task.getState() == -1) {
			sizeText = StringUtils.formatFileSize(task.getLocalSize()) + "/"
					+ StringUtils.formatFileSize(task.getFileSize());
			sizeInfo = this.context.getString(R.string.download_notice_failed);
		}
		// The button gets the pause handling for state 3 with a client or server error, or for
		// state 1 with pause type 2.
		boolean isNeedShowPause = false;
		if (task.getState() == 3) {
			if ((task.isClientError()) || (task.isServerError())) {
				isNeedShowPause = true;
			} else {
				isNeedShowPause = false;
			}
		} else if ((task.getState() == 1) && (task.getPauseType() == 2)) {
			isNeedShowPause = true;
		} else {
			isNeedShowPause = false;
		}
		// The short seq serves as the notification id, the map key and the PendingIntent request
		// code.
		short notificationId = task.getSeq();
		String taskFileName = task.getFileName();
		byte ntfstate = task.getState();
		boolean ntfRangeSupport = task.getRangeSupport();
		String taskFilePath = task.getFilePath() + task.getFileName();
		// A negative common progress is clamped to 0; earnedSize is not clamped.
		commonProgress = commonProgress < 0 ? 0 : commonProgress;
		Notification tempnotification = this.findNotification(notificationId,
				ntfstate);
		if (tempnotification == null) {
			return;
		}
		try {
			RemoteViews contentLayout = new RemoteViews(
					this.context.getPackageName(), R.layout.download_notifier_content_layout);
			contentLayout.removeAllViews(R.id.download_notifier_view_3);
			RemoteViews progressLayout = null;
			// State 3 uses its own progress layout; every other state uses the second one.
			if (!isFailed) {
				progressLayout = new RemoteViews(this.context.getPackageName(),
						R.layout.download_notifier_progress_layout_2);
			} else {
				progressLayout = new RemoteViews(this.context.getPackageName(),
						R.layout.download_notifier_progress_layout);
			}
			contentLayout.addView(R.id.download_notifier_view_3, progressLayout);
			contentLayout.setTextViewText(R.id.content_layout_2, taskFileName);
			// The primary bar shows commonProgress and the secondary bar shows earnedSize, both
			// out of 100.
			progressLayout.setProgressBar(R.id.progress_layout, 100, commonProgress,
					false);
			progressLayout.setInt(R.id.progress_layout, "setSecondaryProgress",
					earnedSize);
			tempnotification.contentView = contentLayout;
			// Marked cancellable when the task is in state 3 or has reached 100 percent locally;
			// source 1 marks a content click.
			tempnotification.contentIntent = createPendingIntent(notificationId,
					ntfstate, taskFilePath,
					(isFailed) || (earnedSize >= 100), 1);
			// State 3 gets its own icon pair. Otherwise, below 100 percent one pair is used, and
			// at 100 percent another pair is used and the done string replaces the size text.
			if (!isFailed) {
				if (earnedSize < 100) {
					tempnotification.icon = R.drawable.download_notifier_icon;
					tempnotification.contentView.setImageViewResource(
							R.id.download_notifier_view, R.drawable.download_notifier_drawable_4);
				} else {
					tempnotification.icon = R.drawable.download_notifier_icon_3;
					tempnotification.contentView.setImageViewResource(
							R.id.download_notifier_view, R.drawable.download_notifier_drawable_3);
					sizeText = this.context.getString(R.string.download_notice_done);
				}
			} else {
				tempnotification.icon = R.drawable.download_notifier_icon_2;
				tempnotification.contentView.setImageViewResource(R.id.download_notifier_view,
						R.drawable.download_notifier_drawable);
			}
			// State 1 overrides the image chosen above.
			if (ntfstate == 1) {
				tempnotification.contentView.setImageViewResource(R.id.download_notifier_view,
						R.drawable.download_notifier_drawable_5);
			}
			tempnotification.contentView.setTextViewText(R.id.download_notifier_view_5, sizeInfo);
			tempnotification.contentView.setTextViewText(R.id.download_notifier_view_4, sizeText);
			// The action button is set up only from SDK 14; on older versions it keeps the
			// layout's own visibility.
			if (Build.VERSION.SDK_INT >= 14) {
				PendingIntent statePendingIntent = null;
				// Hidden first, so a state that matches none of the branches below shows no
				// button.
				tempnotification.contentView.setViewVisibility(R.id.download_notifier_view_2, View.GONE);
				// The pause case is checked first, so it wins over the branches below for states 1
				// and 3.
				if (isNeedShowPause) {
					int stoppedType = 2;
					// The request code seq << 16 keeps this PendingIntent apart from the content
					// one that uses seq; for example, seq 3 gives 196608.
					statePendingIntent = createPendingIntent(notificationId << 16,
							ntfstate, taskFilePath, false, stoppedType);
					if (ntfstate == 1) {
						tempnotification.contentView.setImageViewResource(
								R.id.download_notifier_view_2, R.drawable.download_notifier_drawable_8);
					} else if (ntfstate == 2) {
						tempnotification.contentView.setImageViewResource(
								R.id.download_notifier_view_2, R.drawable.download_notifier_drawable_2);
					} else if (ntfstate == 3) {
						tempnotification.contentView.setImageViewResource(
								R.id.download_notifier_view_2, R.drawable.download_notifier_drawable_7);
					}
					tempnotification.contentView.setOnClickPendingIntent(
							R.id.download_notifier_view_2, statePendingIntent);
					tempnotification.contentView.setViewVisibility(R.id.download_notifier_view_2, View.VISIBLE);
				} else if ((ntfstate == 101) || (ntfstate == 0)
						|| (ntfstate == 102) || (ntfstate == 100)
						|| (ntfstate == -1)) {
					// States 101, 0, 102, 100 and -1 share this branch. Without range support the
					// button opens the activity; with it, the button sends a pause broadcast.
					if (!ntfRangeSupport) {
						statePendingIntent = createPendingIntent(notificationId << 16,
								ntfstate, taskFilePath, false, 2);
					} else {
						// The broadcast differs from the activity intents in action and kind, so
						// it can use the plain seq as its request code.
						Intent PauseResumeIntent = new Intent(
								"com.uc.browser.buttonClickDownloadNotification_Pause");
						putTaskExtras(notificationId, false, ntfstate,
								taskFilePath, 2, PauseResumeIntent);
						statePendingIntent = PendingIntent.getBroadcast(
								this.context, notificationId, PauseResumeIntent,
								PendingIntent.FLAG_UPDATE_CURRENT);
					}
					tempnotification.contentView.setImageViewResource(
							R.id.download_notifier_view_2, R.drawable.download_notifier_drawable_6);
					tempnotification.contentView.setOnClickPendingIntent(
							R.id.download_notifier_view_2, statePendingIntent);
					tempnotification.contentView.setViewVisibility(R.id.download_notifier_view_2, View.VISIBLE);
				} else if (ntfstate == 1) {
					// State 1 without the pause condition sends a resume broadcast.
					Intent PauseResumeIntent = new Intent(
							"com.uc.browser.buttonClickDownloadNotification_Resume");
					putTaskExtras(notificationId, false, ntfstate,
							taskFilePath, 2, PauseResumeIntent);
					statePendingIntent = PendingIntent.getBroadcast(
							this.context, notificationId, PauseResumeIntent,
							PendingIntent.FLAG_UPDATE_CURRENT);
					tempnotification.contentView.setImageViewResource(
							R.id.download_notifier_view_2, R.drawable.download_notifier_drawable_8);
					tempnotification.contentView.setOnClickPendingIntent(
							R.id.download_notifier_view_2, statePendingIntent);
					tempnotification.contentView.setViewVisibility(R.id.download_notifier_view_2, View.VISIBLE);
				} else if (ntfstate == 2) {
					// State 2 opens ActivityBrowser with the finished action and cancellable true,
					// and it carries the path extra because the state is 2.
					Intent OpenFileIntent = new Intent(this.context,
							ActivityBrowser.class);
					OpenFileIntent.setAction("com.uc.browser.buttonClickDownloadNotification_Finished");
					putTaskExtras(notificationId, true, ntfstate,
							taskFilePath, 2, OpenFileIntent);
					statePendingIntent = PendingIntent.getActivity(
							this.context, notificationId, OpenFileIntent,
							PendingIntent.FLAG_UPDATE_CURRENT);
					tempnotification.contentView.setImageViewResource(
							R.id.download_notifier_view_2, R.drawable.download_notifier_drawable_2);
					tempnotification.contentView.setOnClickPendingIntent(
							R.id.download_notifier_view_2, statePendingIntent);
					tempnotification.contentView.setViewVisibility(R.id.download_notifier_view_2, View.VISIBLE);
				} else if (ntfstate == 3) {
					// State 3 without a client or server error sends a restart broadcast.
					Intent RestartIntent = new Intent(
							"com.uc.browser.buttonClickDownloadNotification_Restart");
					putTaskExtras(notificationId, false, ntfstate,
							taskFilePath, 2, RestartIntent);
					statePendingIntent = PendingIntent.getBroadcast(
							this.context, notificationId, RestartIntent,
							PendingIntent.FLAG_UPDATE_CURRENT);
					tempnotification.contentView.setImageViewResource(
							R.id.download_notifier_view_2, R.drawable.download_notifier_drawable_7);
					tempnotification.contentView.setOnClickPendingIntent(
							R.id.download_notifier_view_2, statePendingIntent);
					tempnotification.contentView.setViewVisibility(R.id.download_notifier_view_2, View.VISIBLE);
				}
			}
			// The ticker is set only on request; otherwise a reused notification keeps its earlier
			// ticker.
			if (isTickerShow) {
				tempnotification.tickerText = taskFileName;
			}
			// Skips posting if the entry left the map after findNotification returned it, for
			// example through cancelNotification.
			if (!this.notifications.containsKey((int) notificationId)) {
				return;
			}
			// Follows the same tag rule as cancelNotification, so both calls address the same
			// notification.
			if (Build.VERSION.SDK_INT < 5) {
				this.manager.notify(notificationId, tempnotification);
			} else {
				this.manager.notify("NotificationMgr", notificationId,
						tempnotification);
			}
		} catch (Throwable t) {
		}
	}

	/**
	 * For state 2 this gives the saved-time label, or an empty text when no time was saved. For
	 * other states a speed of 0 returns the formatted zero. Otherwise it returns "common/s +
	 * rest/s" with everything from the plus sign to the end colored. Example: speed 300 with
	 * common 200 gives formatSize(200) + "/s + " + formatSize(100) + "/s".
	 */
	private static CharSequence buildStatusText(Context context, DownloadTask task) {
		if ((context == null) || (task == null)) {
			return null;
		}
		SpannableStringBuilder statusText = new SpannableStringBuilder("");
		if (task.getState() == 2) {
			String str = "";
			if (task.getSaveTime() > 0L) {
				str = context.getString(R.string.download_notice_time_saved) + " "
						+ DownloadTask.formatDuration(task.getSaveTime());
			}
			statusText = new SpannableStringBuilder(str);
		} else {
			int speed = task.getSpeed();
			if (speed == 0) {
				return DownloadTask.formatSize(speed);
			}
			int commonSpeed = task.getCommonSpeed();
			int extraSpeed = speed - commonSpeed;
			String str = DownloadTask.formatSize(commonSpeed) + "/s + "
					+ DownloadTask.formatSize(extraSpeed) + "/s";
			int plusIndex = str.indexOf("+");
			statusText = new SpannableStringBuilder(str);
			int color = context.getResources().getColor(R.color.download_notifier_color);
			ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
			// SPAN_EXCLUSIVE_INCLUSIVE starts the color at the plus sign and extends it over any
			// text appended at the end.
			statusText.setSpan(colorSpan, plusIndex,
					str.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		}
		return statusText;
	}
}
