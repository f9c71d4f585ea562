/*
 * Runs in-browser feedback. It pushes and pops the submit, navigation, history and details views,
 * and handles messages that decide when to prompt, poll for replies, notify and open feedback.
 * Views are built lazily in showView and cached in package fields. The listeners given to popView
 * detach and null those fields after each pop, so the next open builds a fresh view.
 * FEEDBACK_CHECK_PAGE runs the token task on a worker, which saves the token to tokenFile and
 * posts FEEDBACK_SHOW_PROMPT. FEEDBACK_CHECK_REPLIES starts FeedbackFetchThread, which can post
 * FEEDBACK_NEW_REPLY.
 */
package unnamed;

import com.uc.browser.R;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import com.uc.browser.ActivityBrowser;
import com.uc.feedback.view.FeedbackActionListener;
import com.uc.feedback.view.FeedbackDetailsView;
import com.uc.feedback.view.FeedbackHistoryView;
import com.uc.feedback.view.FeedbackNaviView;
import com.uc.feedback.view.FeedbackSubmitView;
import com.uc.platform.PlatformPrefs;
import com.uc.browser.ActionCallback2;

import java.io.InputStream;

public final class FeedbackController extends AppContext
                                      implements FeedbackActionListener {

    /**
     * Computed from appContext when the class loads. The token task writes the last token here,
     * FEEDBACK_RESTORE_PROMPT reads it back, and it is deleted once a prompt is shown.
     */
    static String tokenFile = appContext.getApplicationInfo().dataDir + "/files/uc/feedback";
    /**
     * Null until first shown and nulled again by the close and dismiss listeners, which reach
     * these fields through package access.
     */
    FeedbackNaviView naviView;
    FeedbackSubmitView submitView;
    FeedbackDetailsView detailsView;
    FeedbackHistoryView historyView;
    /**
     * Executed on a worker thread by FEEDBACK_CHECK_PAGE to fetch a token and post the prompt.
     */
    private Runnable showTask = new FeedbackTokenTask();

	public FeedbackController() {
        // Registers the seven messages handled in handleMessage.
        registerMessage(StatKeys.FEEDBACK_CHECK_PAGE);
        registerMessage(StatKeys.FEEDBACK_SHOW_PROMPT);
        registerMessage(StatKeys.FEEDBACK_RESTORE_PROMPT);
        registerMessage(StatKeys.FEEDBACK_OPEN);
        registerMessage(StatKeys.FEEDBACK_CHECK_REPLIES);
        registerMessage(StatKeys.FEEDBACK_NEW_REPLY);
        registerMessage(StatKeys.FEEDBACK_UPDATE_SUBMIT);
    }

    // 显示反馈界面
	private void showView(int which) {
        // Maps which to a view: -3 history, -2 submit, -1 navigation, and any other value a
        // details view for that feedback id. Each view is built once and reused until its close
        // listener nulls it. The feedback id is set only when the details view is built.
        View v = null;
        switch (which) {
        case -3: {
            if (historyView == null) {
                historyView = new FeedbackHistoryView(appContext);
                historyView.setOnFeedbackClickListener(this);
            }
            v = historyView;
            break;
        }
        case -2: {
            if (submitView == null) {
                LayoutInflater inflater = LayoutInflater.from(appContext);
                submitView = (FeedbackSubmitView) inflater.inflate(R.layout.feedback_submit_view,
                        null, false);
                submitView.setOnFeedbackClickListener(this);
            }
            v = submitView;
            break;
        }
        case -1: {
            if (naviView == null) {
                naviView = new FeedbackNaviView(appContext);
                naviView.setOnFeedbackClickListener(this);
            }
            v = naviView;
            break;
        }
        default: {
            if (detailsView == null) {
                LayoutInflater inflater = LayoutInflater.from(appContext);
                detailsView = (FeedbackDetailsView) inflater.inflate(
                        R.layout.feedback_details_view, null, false);
                detailsView.setOnFeedbackClickListener(this);
                detailsView.setFeedbackId(which);
            }
            v = detailsView;
            break;
        }
        }

        navigator.pushView(v, null);
	}

	/**
	 * Closes a page: -5 pops submit then navigation with dismiss listeners; -4 to -1 pop one view
	 * with a close listener. Views not yet built and other values are skipped.
	 */
	@Override
	public void onNavigate(int action) {
		HistoryCloseListener historyListener = null;
        switch (action) {
        // -5 closes the whole flow from the submit form; the dismiss listeners do the same cleanup
        // as the matching close listeners.
        case -5: {
            if (submitView != null) {
            	SubmitDismissListener submitListener = new SubmitDismissListener(this);
                navigator.popView(submitView, null, submitListener);
            }
            if (naviView != null) {
            	NaviDismissListener naviListener = new NaviDismissListener(this);
                navigator.popView(naviView, null, naviListener);
            }
            break;
        }
        case -4: {
            if (detailsView != null) {
            	DetailsCloseListener detailListener = new DetailsCloseListener(this);
                navigator.popView(detailsView, null, detailListener);
            }
            break;
        }
        case -3: {
            if (historyView != null) {
            	historyListener = new HistoryCloseListener(this);
                navigator.popView(historyView, null, historyListener);
            }
            break;
        }
        case -2: {
            if (submitView != null) {
            	ActionCallback2 submitListener = new SubmitCloseListener(this);
                navigator.popView(submitView, null, submitListener);
            }
            break;
        }
        case -1: {
            if (naviView != null) {
            	ActionCallback2 naviListener = new NaviCloseListener(this);
                navigator.popView(naviView, null, naviListener);
            }
            break;
        }
        }
	}

	@Override
	public void onRequest(int type) {
        // Views request another page through this callback with the same codes showView accepts.
        showView(type);
	}

	@Override
	public void handleMessage(Message msg) {
        // The request time is stored before the worker runs, so a failed token fetch still waits
        // out the 7200000 ms (2 hour) gap. With a last prompt 1 hour ago the check is skipped. The
        // 432000000 ms limit is 5 days.
        if (msg.what == StatKeys.FEEDBACK_CHECK_PAGE) {

            // 最近2小时以内弹窗了，就不提示了
            // 没有需要发送的url，就不提示了
            // 5天以前收到的回复在不提示了
        	long time = System.currentTimeMillis();
            boolean due = false;
            if (PlatformPrefs.isFeedbackStatusOn()
                    && time - PlatformPrefs.getFeedbackRequestTime()
                            > 7200000
                    && time - PlatformPrefs.getFeedbackTime()
                            < 432000000
                    && StringUtils.isNotEmpty(BrowserController.pendingUrl)) {
                PlatformPrefs.setFeedbackRequestTime(time);
                due = true;
            }
            if (due) {
                ThreadDispatcher.execute(showTask);
            }
        } else if (msg.what == StatKeys.FEEDBACK_SHOW_PROMPT) {
            // Shown only with a stored screenshot token, a pending title and an image-format page;
            // the feedback button carries the title as its payload.
            if (ScreenshotHelper.getInstance().hasScreenshot()
                    && StringUtils.isNotEmpty(BrowserController.pendingTitle)
                    && com.uc.browser.BrowserController.getInstance()
                            .isImageFormat()) {
                String message = ThemeResourceManager.getInstance().getString(350);
                PopupAction feedbackAction;
                PopupAction cancelAction;
                PopupData popupData = new PopupData();
                popupData.delaySeconds = 10;
                popupData.displayMode = 1;
                popupData.content = new PopupContent();
                popupData.content.message = message;
                cancelAction = new PopupAction();
                cancelAction.url = ThemeResourceManager.getInstance().getString(19);
                feedbackAction = new PopupAction();
                feedbackAction.url = ThemeResourceManager.getInstance().getString(349);
                feedbackAction.type = PopupType.FEEDBACK_ENTRY;
                feedbackAction.payload = BrowserController.pendingTitle;
                // Android 4.0 and later list cancel first; older ones list feedback first.
                boolean flag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
                if (flag) {
                    popupData.items.add(cancelAction);
                    popupData.items.add(feedbackAction);
                } else {
                    popupData.items.add(feedbackAction);
                    popupData.items.add(cancelAction);
                }
                dispatcher.post(StatKeys.SHOW_POPUP, 0, 0, popupData);
                StatLogger.recordStat("feedback_2");
                // The token file is deleted once the popup is posted, so FEEDBACK_RESTORE_PROMPT
                // cannot raise the same prompt again; delete errors are ignored.
                try {
                    FileUtils.deleteFile(tokenFile);
                } catch (Exception e) {
                }
            }
        } else if (msg.what == StatKeys.FEEDBACK_RESTORE_PROMPT) {
            // Re-arms a prompt from a saved token: a non-empty token becomes the screenshot again
            // and SHOW_PROMPT is posted. After a successful read the file is deleted whether or
            // not it held a token, and read or delete errors are swallowed.
            if (StringUtils.isNotEmpty(BrowserController.pendingTitle)
                    && com.uc.browser.BrowserController.getInstance()
                            .isImageFormat()) {
                // 读取反馈保存文件，提示反馈界面
                try {
                    String oldToken = FileUtils.readText(tokenFile);
                    if (StringUtils.isNotEmpty(oldToken)) {
                        ScreenshotHelper.getInstance().setScreenshot(
                                oldToken);
                        AppContext.dispatcher
                                .post(StatKeys.FEEDBACK_SHOW_PROMPT);
                    }
                    FileUtils.deleteFile(tokenFile);
                } catch (Exception e) {
                }

            }
        } else if (msg.what == StatKeys.FEEDBACK_CHECK_REPLIES) {
            // 3天以前收到的回复在不提示了
        	long time = System.currentTimeMillis();
            PlatformPrefs.getFeedbackRequestTime();
            PlatformPrefs.getFeedbackTime();
            boolean due = false;
            // Polls only after local feedback was committed, at most once per
            // FeedbackConfig.version hours (1 hour with version 1), and within 259200000 ms (3
            // days) of the feedback time. The time is stored even if the network check below then
            // fails.
            if (PlatformPrefs.isFeedbackLocalCommitted()
                    && time - PlatformPrefs.getFeedbackRequestTime()
                            > FeedbackConfig.version  * 3600000L
                    && time - PlatformPrefs.getFeedbackTime()  < 259200000L) {
                PlatformPrefs.setFeedbackRequestTime(time);
                due = true;
            }
            if (due && NetworkUtils.isNetworkConnected()) {
                StatsReporter.reportFeedbackCount("_fchef");
                // The fetch thread posts FEEDBACK_NEW_REPLY only when a callback is set, so
                // setCallback must come before start.
                FeedbackFetchThread fetchThread = new FeedbackFetchThread();
                fetchThread.setCallback(new FeedbackSyncCallback());
                fetchThread.start();
            }
        } else if (msg.what == StatKeys.FEEDBACK_OPEN) {// 快速反馈
            // Without committed feedback the submit form opens. Otherwise the unread count picks
            // the page: 0 opens navigation and 1 opens the first unread feedback's details. Any
            // other count opens history if a new reply was flagged, else navigation. The flag is
            // then cleared.
            if (!PlatformPrefs.isFeedbackLocalCommitted()) {
                showView(-2);
            } else {
                switch (PlatformPrefs.getFeedbackUnreadCount()) {
                case 0:
                    showView(-1);
                    break;
                case 1:
                    showView(FeedbackManager.getInstance().getFirstUnreadId());
                    break;
                default: {
                    if (PlatformPrefs.hasNewFeedbackReply()) {
                        showView(-3);
                    } else {
                        showView(-1);
                    }
                    break;
                }
                }
                PlatformPrefs.setHasNewFeedbackReply(false);
            }
        } else if (msg.what == StatKeys.FEEDBACK_NEW_REPLY) {
            StatsReporter.reportFeedbackCount("_fshown");
            NotificationManager notifMgr;
            try {
                // Without the notification service the message is dropped.
                notifMgr = (NotificationManager) appContext
                        .getSystemService("notification");
            } catch (Exception e) {
                return;
            }
            Context context = appContext;
            Intent intent = new Intent(context, ActivityBrowser.class);
            intent.setPackage(appContext.getPackageName());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("extra_of_new_feedback_noti", true);
            // Uses the same number as the notification id below; FLAG_UPDATE_CURRENT refreshes the
            // extras of an earlier pending intent with that request code.
            PendingIntent pendingIntent = PendingIntent.getActivity(
                    appContext, 26552512, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            CompatNotificationBuilder builder = new CompatNotificationBuilder(appContext);
            builder.setSmallIcon(R.drawable.app_icon)
                    .setLargeIcon(R.drawable.app_icon)
                    .setTipIcon(R.drawable.app_icon)
                    .setTicker(
                            ThemeResourceManager.getInstance()
                                    .getString(350))
                    .setEnableContentTextShowMoreInfo(true).setAutoCancel(true)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setContentTitle(
                            ThemeResourceManager.getInstance()
                                    .getString(350))
                    .setContentText(
                            ThemeResourceManager.getInstance()
                                    .getString(348))
                    .setContentIntent(pendingIntent);
            try {
                // The tagged notify exists from API level 5, so older systems use the id alone;
                // either way a repeat replaces this notification, and failures are ignored.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR) {
                    notifMgr.notify(26552512, builder.build());
                } else {
                    notifMgr.notify(
                            "AbstractController", 26552512,
                            builder.build());
                }
            } catch (Throwable t) {
            }
        } else if (msg.what == StatKeys.FEEDBACK_UPDATE_SUBMIT) {
            // A gallery image picked on the submit form replaces the screenshot and is uploaded.
            if (msg.obj instanceof Uri) {
                // The old screenshot is reset before decoding, so a failed open or an undecodable
                // image leaves no screenshot and starts no upload.
                ScreenshotHelper.reset();
                try {
                    InputStream in = appContext.getContentResolver().openInputStream((Uri) msg.obj);
                    try {
                        ScreenshotHelper.screenshot = BitmapFactory.decodeStream(in);
                    } finally {
                        in.close();
                    }
                } catch (java.io.IOException e) {
                }
                if (ScreenshotHelper.screenshot != null && NetworkUtils.isNetworkConnected()) {
                    new ScreenshotUploader(ScreenshotHelper.screenshot).start();
                }
            }
            // The submit form is refreshed even when msg.obj is not a Uri.
            if (submitView != null) {
                submitView.updateScreenshotView();
            }
        }
    }

}
