/*
 * Shows a lock-screen page with up to two notification cards, a clock and a settings panel with
 * two switches kept in PlatformPrefs. onCreate binds views, switches and animations, and
 * refreshViews fills the cards from ScreenLockPushManager; onNewIntent refreshes them again.
 * onResume and onPause register and drop a time-tick receiver that keeps the clock current.
 * Tapping a card clears the stored counts and opens its link in ActivityBrowser, a long fast fling
 * reported by ScreenLockGestureListener finishes the page, and the back key only logs a stat.
 */
package com.uc.browser.facebook.notification.screenlock;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.ScaleAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uc.browser.ActivityBrowser;
import com.uc.browser.R;
import com.uc.browser.facebook.notification.FeatureFlags;
import com.uc.platform.PlatformPrefs;

import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.StatLogger;
import unnamed.ThemeResourceManager;
import unnamed.LanguageManager;

public class FacebookScreenLockPushActivity extends Activity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {
    /**
     * Minimum fling length in pixels, read by ScreenLockGestureListener. onCreate sets it to a
     * third of the display width (a display 1080 pixels wide gives 360), so 100 applies only
     * before that.
     */
    static int minFlingDistance = 100;
    /**
     * Built on first use in updateClock and then kept, so a later change of the system 12/24-hour
     * setting is not picked up while this instance lives.
     */
    private SimpleDateFormat clockFormat;
    private SimpleDateFormat dateFormat;
    /**
     * Non-null only while resumed: onResume creates and registers it, and onPause unregisters and
     * clears it.
     */
    private BroadcastReceiver timeTickReceiver;
    private TextView settingsButton;
    private TextView headerText;
    private TextView firstActionText;
    private TextView secondActionText;
    private TextView firstPreviewText;
    private TextView secondPreviewText;
    private TextView firstCountText;
    private TextView secondCountText;
    private TextView firstTimeText;
    private TextView secondTimeText;
    private TextView clockText;
    private TextView dateText;
    private RelativeLayout firstNotificationLayout;
    private RelativeLayout secondNotificationLayout;
    private GestureDetector gestureDetector;
    private TextView lightSwitchLabel;
    private TextView lockSwitchLabel;
    private CheckBox lockSwitch;
    private CheckBox lightSwitch;
    private View divider;
    private RelativeLayout lightSwitchContainer;
    private ScaleAnimation hideAnimation;
    private ScaleAnimation showAnimation;
    /**
     * Card times always use 24-hour HH:mm, whatever the clock setting.
     */
    private SimpleDateFormat timeFormat;
    /**
     * Package-visible so ScreenLockGestureListener can test touches against it and hide it.
     */
    LinearLayout settingsPanel;

    /**
     * Caps the badge text: 7 gives "7" and 150 gives "99+".
     */
    private static String formatCount(int count) {
        return count > 99 ? "99+" : String.valueOf(count);
    }

    private String formatTime(long time) {
        if (this.timeFormat == null) {
            this.timeFormat = new SimpleDateFormat("HH:mm");
        }
        return this.timeFormat.format(new Date(time));
    }

    /**
     * Cancels both posted notifications, using the tagged cancel from API level 5 on and ignoring
     * any failure. It then zeroes both stored counts, saves them, opens the chosen item's link in
     * ActivityBrowser and finishes this page. If the item is null, the counts are still cleared
     * but the page stays open.
     */
    private void openPushUrl(boolean first) {
        try {
            NotificationManager notificationManager = (NotificationManager) getSystemService("notification");
            if (Build.VERSION.SDK_INT < 5) {
                notificationManager.cancel(1192227);
                notificationManager.cancel(1192228);
            } else {
                notificationManager.cancel("GCM_FacebookPushManager", 1192227);
                notificationManager.cancel("GCM_FacebookPushManager", 1192228);
            }
        } catch (Exception e) {
        }
        ScreenLockPushManager pushManager = ScreenLockPushManager.getInstance();
        pushManager.setPushId(0);
        pushManager.setPushType(0);
        pushManager.saveData();
        // The first card opens the message item and the second opens the notification item.
        ScreenLockDataItem item = first ? ScreenLockPushManager.getInstance().getMessage() : ScreenLockPushManager
                .getInstance().getNotification();
        if (item != null) {
            Intent intent = new Intent(getApplicationContext(), ActivityBrowser.class);
            intent.setPackage(getApplicationContext().getPackageName());
            intent.setFlags(335544320);
            intent.setAction("com.uc.browser.intent.action.LOADURL");
            // The link is set as intent data only when it is non-empty and parses; it is sent as
            // the "url" extra either way, with the item's type as "msg_t".
            if (!TextUtils.isEmpty(item.getHref())) {
                try {
                    Uri uri = Uri.parse(item.getHref());
                    intent.setData(uri);
                } catch (Exception e2) {
                }
            }
            intent.putExtra("tp", "UCM_OPEN_FB_NOTIF_URL");
            intent.putExtra("policy", "UCM_NO_NEED_BACK|UCM_NEW_WINDOW|UCM_REUSE_WHEN_MAX");
            intent.putExtra("url", item.getHref());
            intent.putExtra("msg_t", item.getType());
            intent.putExtra("type_push", 2);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Shows each card only when its count is above zero and its item exists, and hides it
     * otherwise. When the alertSoundEnabled flag and the secret-mode pref are both on, a card
     * shows its item's message as a preview; otherwise the preview is hidden and the action line
     * gets a fixed string. The "fb_lock_pre" stat is logged whenever previews are off. For
     * example, getPushId 3 with a stored message shows the first card with badge "3" and the
     * message's HH:mm time.
     */
    private void refreshViews() {
        StatLogger.recordStat("fb_lock");
        ScreenLockPushManager pushManager = ScreenLockPushManager.getInstance();
        int pushId = pushManager.getPushId();
        if (pushId > 0) {
            this.firstNotificationLayout.setVisibility(0);
            ScreenLockDataItem message = pushManager.getMessage();
            if (message != null) {
                if (FeatureFlags.alertSoundEnabled && PlatformPrefs.isFacebookScreenlockPushSecretModeEnabled()) {
                    this.firstPreviewText.setVisibility(0);
                    this.firstPreviewText.setText(message.getMessage());
                } else {
                    this.firstPreviewText.setVisibility(8);
                    this.firstActionText.setText(ThemeResourceManager.getInstance().getString(328));
                }
                this.firstCountText.setText(formatCount(pushId));
                this.firstTimeText.setText(formatTime(message.getTime()));
            } else {
                this.firstNotificationLayout.setVisibility(8);
            }
        } else {
            this.firstNotificationLayout.setVisibility(8);
        }
        // The second card mirrors the first, using getPushType as its count and the notification
        // item as its content.
        int pushType = pushManager.getPushType();
        if (pushType > 0) {
            this.secondNotificationLayout.setVisibility(0);
            ScreenLockDataItem notification = pushManager.getNotification();
            if (notification != null) {
                if (FeatureFlags.alertSoundEnabled && PlatformPrefs.isFacebookScreenlockPushSecretModeEnabled()) {
                    this.secondPreviewText.setVisibility(0);
                    this.secondPreviewText.setText(notification.getMessage());
                } else {
                    this.secondPreviewText.setVisibility(8);
                    this.secondActionText.setText(ThemeResourceManager.getInstance().getString(329));
                }
                this.secondCountText.setText(formatCount(pushType));
                this.secondTimeText.setText(formatTime(notification.getTime()));
            } else {
                this.secondNotificationLayout.setVisibility(8);
            }
        } else {
            this.secondNotificationLayout.setVisibility(8);
        }
        if (!FeatureFlags.alertSoundEnabled || !PlatformPrefs.isFacebookScreenlockPushSecretModeEnabled()) {
            StatLogger.recordStat("fb_lock_pre");
        }
    }

    /**
     * Must run before refreshViews, which overwrites both action labels with other strings when
     * previews are off.
     */
    private void updateTexts() {
        this.headerText.setText(ThemeResourceManager.getInstance().getString(332));
        this.firstActionText.setText(ThemeResourceManager.getInstance().getString(326));
        this.secondActionText.setText(ThemeResourceManager.getInstance().getString(327));
    }

    /**
     * Hides with invisible rather than gone, since invisible is the state onClick tests to decide
     * whether to show the panel again.
     */
    final void hideSettings() {
        this.settingsPanel.setVisibility(4);
        this.settingsPanel.startAnimation(this.hideAnimation);
    }

    /**
     * Called from onResume; both views read the current time. 12-hour mode uses hh:mm with no
     * AM/PM marker, and the date pattern MMM.d EEE follows the default locale.
     */
    final void updateClock() {
        TextView clockView = this.clockText;
        if (this.clockFormat == null) {
            if (DateFormat.is24HourFormat(this)) {
                this.clockFormat = new SimpleDateFormat("HH:mm");
            } else {
                this.clockFormat = new SimpleDateFormat("hh:mm");
            }
        }
        clockView.setText(this.clockFormat.format(new Date(System.currentTimeMillis())));
        TextView dateView = this.dateText;
        if (this.dateFormat == null) {
            this.dateFormat = new SimpleDateFormat("MMM.d EEE");
        }
        dateView.setText(this.dateFormat.format(new Date(System.currentTimeMillis())));
    }

    /**
     * The superclass is not called, so back does not leave the page; only a stat is logged.
     */
    @Override // android.app.Activity
    public void onBackPressed() {
        StatLogger.recordStat("fb_lock_back");
    }

    /**
     * Each switch greys its label when off and whitens it when on, then writes the new state to
     * PlatformPrefs; turning the lock switch off also logs a stat.
     */
    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.lock_switch:
                if (!isChecked) {
                    this.lockSwitchLabel.setTextColor(Color.parseColor("#666666"));
                    StatLogger.recordStat("fb_lock_switch");
                } else {
                    this.lockSwitchLabel.setTextColor(Color.parseColor("#ffffff"));
                }
                PlatformPrefs.setFacebookScreenlockPush(isChecked);
                return;
            case R.id.light_switch:
                if (!isChecked) {
                    this.lightSwitchLabel.setTextColor(Color.parseColor("#666666"));
                } else {
                    this.lightSwitchLabel.setTextColor(Color.parseColor("#ffffff"));
                }
                PlatformPrefs.setFacebookScreenlockPushSecretMode(isChecked);
                return;
            default:
                return;
        }
    }

    /**
     * The settings button shows the panel with the grow animation when it is invisible and hides
     * it otherwise; each card logs two stats and opens its link.
     */
    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.settings_button:
                StatLogger.recordStat("fb_lock_set");
                if (this.settingsPanel.getVisibility() == 4) {
                    this.settingsPanel.setVisibility(0);
                    this.settingsPanel.startAnimation(this.showAnimation);
                    return;
                }
                hideSettings();
                return;
            case R.id.first_notification_layout:
                StatLogger.recordStat("fb_lock_rd");
                StatLogger.recordStat("fb_lock_rd2");
                openPushUrl(true);
                return;
            case R.id.second_notification_layout:
                StatLogger.recordStat("fb_lock_rd");
                StatLogger.recordStat("fb_lock_rd1");
                openPushUrl(false);
                return;
            default:
                return;
        }
    }

    @Override // android.app.Activity
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Window flags are added before setContentView. The extra flag and the "fb_lock_light"
        // stat apply only when keepAliveEnabled and the light pref are both on.
        window.addFlags(4718592);
        if (FeatureFlags.keepAliveEnabled && PlatformPrefs.isFacebookScreenlockPushLightEnabled()) {
            StatLogger.recordStat("fb_lock_light");
            window.addFlags(2097152);
        }
        setContentView(R.layout.facebook_screen_lock_push_activity);
        // The language resource table is loaded before any of the ThemeResourceManager string
        // lookups below.
        ThemeResourceManager.getInstance().loadResourceTable(LanguageManager.platformLanguageCode());
        this.settingsButton = (TextView) findViewById(R.id.settings_button);
        this.firstNotificationLayout = (RelativeLayout) findViewById(R.id.first_notification_layout);
        this.secondNotificationLayout = (RelativeLayout) findViewById(R.id.second_notification_layout);
        this.headerText = (TextView) findViewById(R.id.header_text);
        this.firstActionText = (TextView) findViewById(R.id.first_action_text);
        this.firstPreviewText = (TextView) findViewById(R.id.first_preview_text);
        this.secondActionText = (TextView) findViewById(R.id.second_action_text);
        this.secondPreviewText = (TextView) findViewById(R.id.second_preview_text);
        this.firstCountText = (TextView) findViewById(R.id.first_count_text);
        this.secondCountText = (TextView) findViewById(R.id.second_count_text);
        this.firstTimeText = (TextView) findViewById(R.id.first_time_text);
        this.secondTimeText = (TextView) findViewById(R.id.second_time_text);
        this.dateText = (TextView) findViewById(R.id.date_text);
        this.clockText = (TextView) findViewById(R.id.clock_text);
        this.settingsPanel = (LinearLayout) findViewById(R.id.settings_panel);
        // The switch views live inside the settings panel, so they are looked up from it.
        this.lockSwitchLabel = (TextView) this.settingsPanel.findViewById(R.id.lock_switch_label);
        this.lightSwitchLabel = (TextView) this.settingsPanel.findViewById(R.id.light_switch_label);
        this.divider = this.settingsPanel.findViewById(R.id.divider_6);
        this.lockSwitch = (CheckBox) this.settingsPanel.findViewById(R.id.lock_switch);
        this.lightSwitch = (CheckBox) this.settingsPanel.findViewById(R.id.light_switch);
        this.lightSwitchContainer = (RelativeLayout) this.settingsPanel.findViewById(R.id.light_switch_container);
        // Both animations last 180 ms and use the same pivot: show grows from zero to full size,
        // and hide shrinks back to zero.
        this.showAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, 1, 1.0f, 1, 0.0f);
        this.showAnimation.setDuration(180);
        this.hideAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, 1, 1.0f, 1, 0.0f);
        this.hideAnimation.setDuration(180);
        minFlingDistance = getWindowManager().getDefaultDisplay().getWidth() / 3;
        this.lockSwitchLabel.setText(ThemeResourceManager.getInstance().getString(331));
        this.lightSwitchLabel.setText(ThemeResourceManager.getInstance().getString(330));
        this.lockSwitch.setChecked(PlatformPrefs.isFacebookScreenlockPushEnabled());
        this.lightSwitch.setChecked(PlatformPrefs.isFacebookScreenlockPushSecretModeEnabled());
        // Listeners are attached after setChecked, so loading the saved states does not call
        // onCheckedChanged or write the prefs back.
        this.lockSwitch.setOnCheckedChangeListener(this);
        this.lightSwitch.setOnCheckedChangeListener(this);
        // Without alertSoundEnabled, the secret-mode switch row and its divider are removed;
        // refreshViews then never shows previews either.
        if (!FeatureFlags.alertSoundEnabled) {
            this.lightSwitchContainer.setVisibility(8);
            this.divider.setVisibility(8);
        }
        updateTexts();
        this.firstNotificationLayout.setOnClickListener(this);
        this.secondNotificationLayout.setOnClickListener(this);
        this.settingsButton.setOnClickListener(this);
        // Activity-level touches reach this detector through onTouchEvent.
        this.gestureDetector = new GestureDetector(this, new ScreenLockGestureListener(this));
        refreshViews();
    }

    @Override // android.app.Activity
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override // android.app.Activity
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 3 is reported as handled, so it skips the default handling; all other keys go
        // to the superclass.
        if (keyCode == 3) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs when the activity is started again while it is alive. Labels are reset, an open
     * settings panel is closed, the screen may be woken with a wake lock, and the cards are
     * rebuilt from the latest counts.
     */
    @Override // android.app.Activity
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        updateTexts();
        if (this.settingsPanel != null && this.settingsPanel.isShown()) {
            hideSettings();
        }
        if (FeatureFlags.keepAliveEnabled && PlatformPrefs.isFacebookScreenlockPushLightEnabled()) {
            PowerManager.WakeLock wakeLock = ((PowerManager) getSystemService("power")).newWakeLock(268435466, "bright");
            wakeLock.acquire();
            // The lock is released right after it is acquired, so this lock does not keep the
            // screen on afterwards.
            wakeLock.release();
            StatLogger.recordStat("fb_lock_light");
        }
        refreshViews();
    }

    @Override // android.app.Activity
    protected void onPause() {
        // Pairs with onResume: the tick receiver is registered only while resumed, and clearing
        // the field makes the next onResume build a fresh one.
        super.onPause();
        if (this.timeTickReceiver != null) {
            unregisterReceiver(this.timeTickReceiver);
            this.timeTickReceiver = null;
        }
    }

    @Override // android.app.Activity
    protected void onResume() {
        super.onResume();
        // The clock is set at once, since time-tick broadcasts arrive only when the minute
        // changes.
        updateClock();
        if (this.timeTickReceiver == null) {
            this.timeTickReceiver = new TimeTickReceiver(this);
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.TIME_TICK");
        registerReceiver(this.timeTickReceiver, intentFilter);
    }

    @Override // android.app.Activity
    public boolean onTouchEvent(MotionEvent event) {
        return this.gestureDetector.onTouchEvent(event);
    }

    @Override // android.app.Activity, android.view.Window.Callback
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // On every focus change the status bar is collapsed through reflection on
        // StatusBarManager.collapse; any exception, such as a missing method, is ignored.
        try {
            Object statusBarService = getSystemService("statusbar");
            Class.forName("android.app.StatusBarManager").getMethod("collapse").invoke(statusBarService);
        } catch (Exception e) {
        }
    }
}
