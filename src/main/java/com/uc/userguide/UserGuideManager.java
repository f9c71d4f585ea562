/*
 * Singleton message handler that shows and hides the first-run UI: the marketing and privacy
 * screen, the user guide card, a timed reminder and a small toast-style window. Each screen is
 * built in handleMessage in answer to a registered message id and torn down by a matching message
 * or by listener classes that write back into the package-visible fields. The guide and the
 * reminder share the one popup field, creating the overlay when it is null and dropping it on
 * dismissal. Agreeing to the privacy terms posts a fixed chain of startup commands, ending with
 * closing the marketing view and showing the main view.
 */
package com.uc.userguide;

import com.uc.browser.R;

import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uc.browser.homepage.view.AnchoredOverlay;
import com.uc.platform.PlatformPrefs;

import java.util.Timer;

import unnamed.AppConfig;
import unnamed.AppContext;
import unnamed.CommandDispatcher;
import unnamed.DeviceUtil;
import unnamed.StatKeys;
import unnamed.StatLogger;
import unnamed.StatsReporter;
import unnamed.StringUtils;
import unnamed.ThemeResourceManager;

public final class UserGuideManager extends AppContext implements PrivacyCallback {

	/**
	 * Created on the first getInstance call.
	 */
	private static UserGuideManager instance;
	private WindowManager windowManager;	
	private TextView toastView;
    /**
     * Schedules the reminder's auto-dismiss; the reminder click listeners cancel it, and
     * dismissReminder cancels and nulls it.
     */
    Timer timer;
    /**
     * Set when a guide is shown and cleared by GuideCallbackHandler; reported by isGuideShowing.
     */
    boolean guideShowing = false;
    UserGuideLayout userGuideLayout;
    /**
     * Shared overlay for both the guide card and the reminder; whoever dismisses detaches it and
     * sets it to null.
     */
    AnchoredOverlay popup;
    /**
     * Non-null only while a reminder is attached; dismissReminder uses it as its guard.
     */
    private RelativeLayout reminderView = null;
    private FirstMarketingView marketingView;
	
	/**
	 * Registers the message ids that handleMessage branches on.
	 */
	private UserGuideManager() {
		registerMessage(StatKeys.SHOW_FIRST_MARKETING);
		registerMessage(StatKeys.CLOSE_MARKETING_VIEW);
		registerMessage(StatKeys.SHOW_USER_GUIDE);
		registerMessage(StatKeys.SHOW_REMINDER);
		registerMessage(StatKeys.HIDE_REMINDER);
		registerMessage(StatKeys.SHOW_GUIDE_TOAST);
		registerMessage(StatKeys.HIDE_GUIDE_TOAST);
	}
	
    public static UserGuideManager getInstance() {
        if (instance == null) {
            instance = new UserGuideManager();
        }
        return instance;
    }
	
    @Override
    public final void handleMessage(Message msg) {
        // The superclass sees every message first; the branches below then act on the ids
        // registered in the constructor.
        super.handleMessage(msg);
        if (msg.what == StatKeys.SHOW_FIRST_MARKETING) {
        	// The first-open flag is recorded before the view is built.
        	PlatformPrefs.markFirstMarketingOpened();
        	marketingView = (FirstMarketingView) LayoutInflater.from(context).inflate(R.layout.marketing_tip_layout, null);
        	// The manager itself is the privacy callback, so the agree button lands in
        	// onPrivacyAgreed.
        	marketingView.setCallBacks(this);
        	showView(marketingView);
        } else if (msg.what == StatKeys.CLOSE_MARKETING_VIEW && marketingView != null) {
            navigator.popView(marketingView);
            marketingView = null;
        } else if (msg.what == StatKeys.SHOW_USER_GUIDE) {
            // A message whose obj is not a UserGuideData shows nothing and leaves guideShowing
            // unchanged.
            if (msg.obj != null && msg.obj instanceof UserGuideData) {
                UserGuideData data = (UserGuideData) msg.obj;
                guideShowing = true;
                // Inflated once and reused while it exists; passing a parent with attachToRoot
                // false lets the XML layout params be built without adding the view to that
                // parent.
                if (userGuideLayout == null) {
                    userGuideLayout = (UserGuideLayout) LayoutInflater.from(context).inflate(
                            R.layout.userguide_item_night, new FrameLayout(context), false);
                    userGuideLayout.setOnGuideClickListener(new GuideCallbackHandler(this));
                }
                // New data re-themes the card and picks its button.
                userGuideLayout.setUserGuideData(data);
                if (popup == null) {
                    popup = new AnchoredOverlay(context);
                    popup.setBackground(new ColorDrawable(0xB2000000));
                }
                // The guide overlay consumes keys; the reminder below turns this off so keys pass
                // through.
                popup.setConsumeKeys(true);
                popup.attachWithGravity(userGuideLayout, Gravity.BOTTOM | Gravity.RIGHT);
            }
        } else if (msg.what == StatKeys.SHOW_REMINDER) {
            // A new reminder view is inflated on every SHOW_REMINDER.
            reminderView = (RelativeLayout) LayoutInflater
                    .from(context).inflate(R.layout.remider_item, null);
            reminderView.setOnClickListener(new ReminderDismissListener(this));
            final String text = ThemeResourceManager.getInstance().getString(337);
            final String key1 = ThemeResourceManager.getInstance().getString(338);
            // Both key phrases must be found for either to be styled; if one is missing the text
            // shows plain. Example: text "Tap here or there", key1 "here" at 4 and key2 "there" at
            // 12 give colour and 1.1x size spans over 4 to 8 and 12 to 17.
            final int ind1 = text.indexOf(key1);
            final String key2 = ThemeResourceManager.getInstance().getString(339);
            final int ind2 = text.indexOf(key2);
            SpannableStringBuilder end = new SpannableStringBuilder(text);
            if (ind1 != -1 && ind2 != -1) {
                int len = key1.length();
                end.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.reminder_link)), 
                        ind1, ind1 + len, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                len = key2.length();
                end.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.reminder_link)), 
                        ind2, ind2 + len, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                end.setSpan(new RelativeSizeSpan(1.1f), 
                        ind1, ind1 + key1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                end.setSpan(new RelativeSizeSpan(1.1f), 
                        ind2, ind2 + key2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            TextView contentView = (TextView) reminderView.findViewById(R.id.reminder_content);
            contentView.setText(end);
            if (popup == null) {
                popup = new AnchoredOverlay(context);
                popup.setBackground(new ColorDrawable(0xB2000000));
            }
            popup.setConsumeKeys(false);
            // Tapping the overlay dismisses the reminder through ReminderCloseListener.
            popup.setClickListener(new ReminderCloseListener(this));
            popup.attachWithGravity(reminderView, Gravity.BOTTOM);
            // An existing timer is reused; after a dismissal it is null and a new one is made
            // here.
            if (timer == null) {
                timer = new Timer();
            }
            // After 5000 ms the task posts HIDE_REMINDER, which the branch below turns into
            // dismissReminder.
            timer.schedule(new DismissTimerTask(), 5000);
        } else if (msg.what == StatKeys.HIDE_REMINDER) {
            dismissReminder();
        } else if (msg.what == StatKeys.SHOW_GUIDE_TOAST) {
            // Only one toast exists at a time; a second SHOW_GUIDE_TOAST while it is up does
            // nothing and posts no second hide.
            if (toastView == null) {
                if (windowManager == null) {
                    // Fetched once and kept, because the hide branch removes the view through this
                    // field.
                    windowManager = (WindowManager) context.getSystemService("window");
                }
                toastView = new TextView(context);
                toastView.setText(ThemeResourceManager.getInstance().getString(674));
                toastView.setTextColor(ThemeResourceManager.getInstance().getColor(372));
                toastView.setGravity(Gravity.CENTER);
                toastView.setBackgroundDrawable(ThemeResourceManager.getInstance().getDrawable2(10002));
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                // A TYPE_TOAST window with FLAG_NOT_FOCUSABLE takes no key focus, so input stays
                // with the app's own window.
                params.type = WindowManager.LayoutParams.TYPE_TOAST;
                params.format = PixelFormat.RGBA_8888;
                params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                // With LEFT|TOP gravity, x and y are offsets from the top-left corner; y places
                // the toast 13 dp above the title bar's bottom edge, so with a 48 px title bar and
                // dpToPx giving 13 px, y is 35.
                params.gravity = Gravity.LEFT | Gravity.TOP;
                params.x = DeviceUtil.dpToPx(context, 4.0F);
                params.y = context.getResources().getDimensionPixelSize(R.dimen.titlebar_height) - DeviceUtil.dpToPx(context, 13.0F);
                params.width = WindowManager.LayoutParams.WRAP_CONTENT;
                params.height = DeviceUtil.dpToPx(context, 60.0F);
                windowManager.addView(toastView, params);
                // remove the toast again after four seconds
                CommandDispatcher.post(StatKeys.HIDE_GUIDE_TOAST, 0, 0, 4000L);
            }
        } else if (msg.what == StatKeys.HIDE_GUIDE_TOAST) {
            // Both must be set to remove it; clearing toastView lets the next SHOW_GUIDE_TOAST
            // build a new one.
            if (toastView != null && windowManager != null) {
                windowManager.removeView(toastView);
                toastView = null;
            }
        }            
    }

    @Override
    public final boolean onKeyPressed(int keyCode) {
        // Back posts BACK_KEY_PRESSED; every key, back or not, is reported as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            CommandDispatcher.post(StatKeys.BACK_KEY_PRESSED);
        }
        return true;
    }
	
	/**
	 * Asset URL of the bundled agreement page that FirstMarketingView's WebView loads for link
	 * type 1.
	 */
	public static String getAgreementUrl() {
		StringBuffer sb = new StringBuffer();
		sb.append("file:///android_asset/uc/")
				.append("lp_agreement.html");
		return sb.toString();
	}

	/**
	 * Asset URL of the bundled plan page loaded for link type 2.
	 */
	public static String getPlanUrl() {
		StringBuffer sb = new StringBuffer();
		sb.append("file:///android_asset/uc/")
				.append("lp_plan.html");
		return sb.toString();
	}

    @Override
    public final void onPrivacyAgreed(boolean clip) {
        StatsReporter.clipTime = System.currentTimeMillis();
        AppConfig.getInstance().setCheckedFlag((byte) (clip ? 1 : 0));
        if (clip) {
            StatLogger.recordStat("s149");
        } else {
            StatLogger.recordStat("s150");
        }
        StringUtils.reset();
        // The posts go out in this order: record agreement, start background tasks, load the
        // homepage, update startup state with argument 3, close the marketing view, show the main
        // view.
        CommandDispatcher.post(StatKeys.PRIVACY_AGREED);
        CommandDispatcher.post(StatKeys.START_BACKGROUND_TASKS);
        CommandDispatcher.post(StatKeys.LOAD_HOMEPAGE);
        CommandDispatcher.post(StatKeys.UPDATE_STARTUP_STATE, 3, 0);
        CommandDispatcher.post(StatKeys.CLOSE_MARKETING_VIEW);
        CommandDispatcher.post(StatKeys.SHOW_MAIN_VIEW);
    }
	
    /**
     * Acts only while a reminder is shown, so a late timer message after a click is harmless. This
     * cancels the timer before dropping it.
     */
    final void dismissReminder() {
        if (reminderView != null) {
            popup.detachView();
            // Dropping popup means the next guide or reminder creates a new overlay.
            popup = null;
            reminderView = null;
            if (timer != null) {
                timer.cancel();
            }
            // A cancelled java.util.Timer cannot schedule again, so it is nulled and SHOW_REMINDER
            // creates a fresh one.
            timer = null;
        }
    }
    
    /**
     * True from SHOW_USER_GUIDE with valid data until the guide's close or action handler runs.
     */
    public final boolean isGuideShowing() {
        return guideShowing;
    }
}
