/*
 * Settings screen for push notifications. After inflation it finds its rows, seeds their
 * checkboxes from FacebookPushManager and PlatformPrefs, and keeps a chain of dependent rows
 * consistent. The sound toggle gates three rows: the lock row, which also needs a successful
 * registration; the wake row; and, together with the wake toggle, the popup row. The setup link
 * needs notify mode 0, a successful registration and sound checked. Registration progress arrives
 * through updateRegistState, which shows a status message and forces the sound toggle on or off so
 * that its listener cascades the row updates. User actions go out through the
 * FacebookNoteListener, via the small listener classes of this package.
 */
package com.uc.browser.facebook.notification.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.uc.browser.R;

import com.uc.browser.UCTitleBar;
import com.uc.browser.facebook.notification.FacebookPushManager;
import com.uc.browser.facebook.notification.FeatureFlags;
import com.uc.browser.facebook.notification.RegistState;
import com.uc.platform.PlatformPrefs;

import unnamed.AppConfig;
import unnamed.NotificationHelper;
import unnamed.ThemeAware;
import unnamed.ThemeResourceManager;
import unnamed.ViewUtil2;

public class FacebookNoteLayout extends FrameLayout implements ThemeAware {
  /**
   * Package-private so the listener classes can call back through it; it may be null, and every
   * caller checks before use.
   */
  FacebookNoteListener listener;
  private ScrollView scrollView;
  private UCTitleBar titleBar;
  private LinearLayout contentContainer;
  private RelativeLayout notifyRow;
  private TextView notifyTitle;
  private CheckBox notifyCheck;
  private TextView notifyHint;
  private RelativeLayout soundRow;
  private TextView soundTitle;
  private CheckBox soundCheck;
  private TextView soundHint;
  private RelativeLayout lockRow;
  private TextView lockTitle;
  /**
   * Package-private because SoundCheckListener sets it to follow the sound toggle.
   */
  CheckBox lockCheck;
  private TextView lockHint;
  private RelativeLayout wakeRow;
  private TextView wakeTitle;
  private CheckBox wakeCheck;
  private TextView wakeHint;
  private RelativeLayout popupRow;
  private TextView popupTitle;
  private CheckBox popupCheck;
  private TextView popupHint;
  private TextView setupLink;
  private TextView statusText;
  private ImageView dividerTop;
  private ImageView dividerMiddle;
  private ImageView dividerBottom;
  private ImageView dividerLower;
  private ImageView dividerFooter;
  /**
   * Null until the first updateRegistState call. Right after inflation isRegistSuccess is
   * therefore false, so the lock row starts disabled and the setup link hidden.
   */
  private RegistState registState;

public FacebookNoteLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Puts a fresh state drawable on the checkbox's right side. setCompoundDrawables needs bounds
   * set before it can draw, so they are fixed to the drawable's minimum size. A null checkbox is
   * skipped.
   */
  private static void
  setCheckBoxIcon(CheckBox checkBox) {
    if (checkBox != null) {
      Drawable drawable = NotificationHelper.createDefaultStateDrawable();
      drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
      checkBox.setCompoundDrawables(null, null, drawable, null);
    }
  }

    /**
     * Shows the setup link only when the notify mode is 0, registration succeeded and sound is
     * checked; any other combination hides it with GONE. Visibility is read first, so
     * setVisibility runs only on a real change. For example, mode 1 hides the link even after a
     * successful registration.
     */
    final void updateSetupLinkVisibility() {
    if (AppConfig.getInstance().getNotifyMode() == 0) {
      if (this.isRegistSuccess() && this.soundCheck.isChecked()) {
        if (this.setupLink.getVisibility() != View.VISIBLE) {
          this.setupLink.setVisibility(View.VISIBLE);
        }
      } else if (this.setupLink.getVisibility() == View.VISIBLE) {
        this.setupLink.setVisibility(View.GONE);
      }
    } else if (this.setupLink.getVisibility() == View.VISIBLE) {
      this.setupLink.setVisibility(View.GONE);
    }
  }

  /**
   * Enables the lock row and its checkbox only when registration succeeded and sound is checked,
   * and disables both otherwise. Work happens only when the row's own enabled state differs from
   * the target, so the checkbox is switched along with the row's transitions.
   */
  final void updateLockRowEnabled() {
    if (this.isRegistSuccess() && this.soundCheck.isChecked()) {
      if (!this.lockRow.isEnabled()) {
        if (!this.lockRow.isEnabled()) {
          ViewUtil2.setEnabledState(this.lockRow, true);
        }
        if (!this.lockCheck.isEnabled()) {
          this.lockCheck.setEnabled(true);
        }
      }
    } else if (this.lockRow.isEnabled()) {
      if (this.lockRow.isEnabled()) {
        ViewUtil2.setEnabledState(this.lockRow, false);
      }
      if (this.lockCheck.isEnabled()) {
        this.lockCheck.setEnabled(false);
      }
    }
  }

  /**
   * The wake row depends on the sound toggle alone; registration state is not consulted.
   */
  final void updateWakeRowEnabled() {
    if (this.soundCheck.isChecked()) {
      if (!this.wakeRow.isEnabled()) {
        ViewUtil2.setEnabledState(this.wakeRow, true);
      }
      if (!this.wakeCheck.isEnabled()) {
        this.wakeCheck.setEnabled(true);
      }
    } else {
      if (this.wakeRow.isEnabled()) {
        ViewUtil2.setEnabledState(this.wakeRow, false);
      }
      if (this.wakeCheck.isEnabled()) {
        this.wakeCheck.setEnabled(false);
      }
    }
  }

  /**
   * The popup row needs both wake and sound checked. It reads checked states, not enabled states,
   * so it does not matter whether wake or popup is refreshed first.
   */
  final void updatePopupRowEnabled() {
    if (this.wakeCheck.isChecked() && this.soundCheck.isChecked()) {
      if (!this.popupRow.isEnabled()) {
        ViewUtil2.setEnabledState(this.popupRow, true);
      }
      if (!this.popupCheck.isEnabled()) {
        this.popupCheck.setEnabled(true);
      }
    } else {
      if (this.popupRow.isEnabled()) {
        ViewUtil2.setEnabledState(this.popupRow, false);
      }
      if (this.popupCheck.isEnabled()) {
        this.popupCheck.setEnabled(false);
      }
    }
  }

  /**
   * Only StateRegistSuccess counts; a null state, as before any update, gives false.
   */
  private boolean isRegistSuccess() {
    return this.registState == RegistState.StateRegistSuccess;
  }

    /**
     * Recolors the views from theme color indices: 63 for the whole layout, 60 for the container
     * and rows, 61 for titles, 69 for hints, 64 for the setup link, 70 for the status text and 62
     * for the dividers. Each view is null-checked, so a call before onFinishInflate has bound the
     * views only paints the layout background. The checkbox icons are rebuilt as well.
     */
    @Override
    public final void
  onThemeChanged() {
    ThemeResourceManager.getInstance();
    int color = ThemeResourceManager.getColor(63);
    this.setBackgroundColor(color);
    ThemeResourceManager.getInstance();
    color = ThemeResourceManager.getColor(60);
    ThemeResourceManager.getInstance();
    int titleColor = ThemeResourceManager.getColor(61);
    ThemeResourceManager.getInstance();
    int hintColor = ThemeResourceManager.getColor(69);
    if (this.contentContainer != null) {
      this.contentContainer.setBackgroundColor(color);
    }
    if (this.notifyRow != null) {
      this.notifyRow.setBackgroundColor(color);
    }
    if (this.notifyTitle != null) {
      this.notifyTitle.setTextColor(titleColor);
    }
    if (this.notifyCheck != null) {
      setCheckBoxIcon(this.notifyCheck);
    }
    if (this.notifyHint != null) {
      this.notifyHint.setTextColor(hintColor);
    }
    if (this.soundRow != null) {
      this.soundRow.setBackgroundColor(
        color);
    }
    if (this.soundTitle != null) {
      this.soundTitle.setTextColor(titleColor);
    }
    if (this.soundCheck != null) {
      setCheckBoxIcon(this.soundCheck);
    }
    if (this.soundHint != null) {
      this.soundHint.setTextColor(hintColor);
    }
    
    if (this.lockRow != null) {
      this.lockRow.setBackgroundColor(color);
    }
    if (this.lockTitle != null) {
      this.lockTitle.setTextColor(titleColor);
    }
    if (this.lockCheck != null) {
    setCheckBoxIcon(this.lockCheck);
    }
    if (this.lockHint != null) {
      this.lockHint.setTextColor(hintColor);
    }
    if (this.setupLink != null) {
      TextView setupLink = this.setupLink;
      ThemeResourceManager.getInstance();
      setupLink.setTextColor(ThemeResourceManager.getColor(64));
    }

    if (this.wakeRow != null) {
      this.wakeRow.setBackgroundColor(color);
    }
    if (this.wakeTitle != null) {
      this.wakeTitle.setTextColor(titleColor);
    }
    if (this.wakeCheck != null) {
      setCheckBoxIcon(this.wakeCheck);
    }
    if (this.wakeHint != null) {
      this.wakeHint.setTextColor(hintColor);
    }

    if (this.popupRow != null) {
      this.popupRow.setBackgroundColor(color);
    }
    if (this.popupTitle != null) {
      this.popupTitle.setTextColor(titleColor);
    }
    if (this.popupCheck != null) {
      setCheckBoxIcon(this.popupCheck);
    }
    if (this.popupHint != null) {
      this.popupHint.setTextColor(hintColor);
    }
    if (this.statusText != null) {
      TextView statusText = this.statusText;
      ThemeResourceManager.getInstance();
      statusText.setTextColor(ThemeResourceManager.getColor(70));
    }

    ThemeResourceManager.getInstance();
    color = ThemeResourceManager.getColor(62);
    
    if (this.dividerTop != null) {
      this.dividerTop.setBackgroundColor(
        color);
    }
    
    if (this.dividerMiddle != null) {
      this.dividerMiddle.setBackgroundColor(
        color);
    }
    
    if (this.dividerBottom != null) {
      this.dividerBottom.setBackgroundColor(
        color);
    }
    if (this.dividerLower != null) {
      this.dividerLower.setBackgroundColor(
        color);
    }
    if (this.dividerFooter != null) {
      this.dividerFooter.setBackgroundColor(
        color);
    }
  }

  /**
   * Records a new registration state and reflects it in the UI; a null argument is ignored and
   * changes nothing. It must run after onFinishInflate, because the notify and sound rows are used
   * without null checks.
   */
  public final void
  updateRegistState(RegistState registState) {
    if (registState != null) {
      this.registState = registState;
      if (this.registState != null && this.statusText != null) {
        // Each known non-success state shows the status text with its own string.
        // StateRegistSuccess and any other value fall to default and hide the text.
        // setVisibility(0) is the same as View.VISIBLE.
        switch (this.registState) {
          case StateGCMUnavailable:
            if (this.statusText.getVisibility() != View.VISIBLE) {
              this.statusText.setVisibility(0);
            }
            this.statusText.setText(
              ThemeResourceManager.getInstance().getString(444));
            break;
          case StateGCMRegisterError:
            if (this.statusText.getVisibility() != View.VISIBLE) {
              this.statusText.setVisibility(0);
            }
            this.statusText.setText(
              ThemeResourceManager.getInstance().getString(341));
            break;
          case StateRegistError:
            if (this.statusText.getVisibility() != View.VISIBLE) {
              this.statusText.setVisibility(View.VISIBLE);
            }
            this.statusText.setText(
              ThemeResourceManager.getInstance().getString(311));
            break;
          case StateNetWorkUnvailable:
            if (this.statusText.getVisibility() != View.VISIBLE) {
              this.statusText.setVisibility(View.VISIBLE);
            }
            this.statusText.setText(
              ThemeResourceManager.getInstance().getString(397));
            break;
          case StateRegisting:
            if (this.statusText.getVisibility() != 0) {
              this.statusText.setVisibility(View.VISIBLE);
            }
            this.statusText.setText(
              ThemeResourceManager.getInstance().getString(310));
            break;
          case StateDefault:
            if (this.statusText.getVisibility() != View.VISIBLE) {
              this.statusText.setVisibility(0);
            }

            this.statusText.setText(
              ThemeResourceManager.getInstance().getString(318));
            break;
          default:
            if (this.statusText.getVisibility() == View.VISIBLE) {
              this.statusText.setVisibility(View.GONE);
            }
        }
      }

      // On success, both the notify and sound rows are enabled and sound is forced on. setChecked
      // fires SoundCheckListener only when the state actually changes. That reports
      // onSoundToggled(true), checks lockCheck when a listener is set, and refreshes the lock,
      // wake and popup rows.
      if (this.isRegistSuccess()) {
        if (!this.notifyRow.isEnabled()) {
          ViewUtil2.setEnabledState(this.notifyRow, true);
        }

        if (!this.notifyCheck.isEnabled()) {
          this.notifyCheck.setEnabled(true);
        }

        if (!this.soundRow.isEnabled()) {
          ViewUtil2.setEnabledState(this.soundRow, true);
        }

        if (!this.soundCheck.isEnabled()) {
          this.soundCheck.setEnabled(true);
        }
        
        if (!this.soundCheck.isChecked()) {
          this.soundCheck.setChecked(true);
        }

        // Still needed when sound was already checked: setChecked then fires no listener, and the
        // lock row and link must still pick up the new success state.
        this.updateLockRowEnabled();
        this.updateSetupLinkVisibility();
      } else {
        // Any other state disables the notify row. The sound row is disabled only for
        // StateDefault, StateGCMUnavailable and StateGCMRegisterError; during StateRegisting,
        // StateRegistError or StateNetWorkUnvailable it keeps its current enabled state. Example:
        // a success followed by StateRegisting leaves sound enabled but unchecked.
        if (this.notifyRow.isEnabled()) {
          ViewUtil2.setEnabledState(this.notifyRow, false);
        }

        if (this.notifyCheck.isEnabled()) {
          this.notifyCheck.setEnabled(false);
        }

        boolean soundUnavailable = this.registState == RegistState.StateDefault
            || this.registState == RegistState.StateGCMUnavailable
            || this.registState == RegistState.StateGCMRegisterError;
        if (soundUnavailable) {
          if (this.soundRow.isEnabled()) {
            ViewUtil2.setEnabledState(this.soundRow, false);
          }

          if (this.soundCheck.isEnabled()) {
            this.soundCheck.setEnabled(false);
          }
        }

        // If sound was checked, unchecking it fires SoundCheckListener with false. That unchecks
        // lockCheck when a listener exists and disables the wake and popup rows.
        if (this.soundCheck.isChecked()) {
          this.soundCheck.setChecked(false);
        }

        this.updateLockRowEnabled();
        this.updateSetupLinkVisibility();
      }
    }

  }

  /**
   * Binds every view, sets texts from theme strings, and seeds each checkbox from saved settings
   * before attaching its listener, so the initial setChecked calls fire no callbacks. The refresh
   * calls at the end then derive the enabled states. With registState still null, the lock row
   * comes out disabled and the setup link hidden.
   */
  @Override
  protected void
  onFinishInflate() {
    super.onFinishInflate();
    // Setting a click listener also makes the root view clickable.
    this.setOnClickListener(new EmptyClickListener());
    this.scrollView = (ScrollView) this.findViewById(R.id.scroll_view);
    com.google.android.gcm.AppUtils.disableOverScroll(this.scrollView);
    this.scrollView.setHorizontalScrollBarEnabled(false);
    this.scrollView.setVerticalScrollBarEnabled(true);
    this.findViewById(R.id.facebook_note_layout_view);
    this.titleBar = (UCTitleBar) this.findViewById(R.id.title_bar);
    this.titleBar.setText(ThemeResourceManager.getInstance().getString(464));
    this.titleBar.setOnClickListener(new TitleBarClickListener(this));
    this.contentContainer = (LinearLayout) this.findViewById(R.id.content_container);
    this.notifyRow = (RelativeLayout) this.contentContainer.findViewById(R.id.notify_row);
    // The notify row starts GONE (8), but updateRegistState still enables and disables it.
    this.notifyRow.setVisibility(8);
    this.notifyTitle = (TextView) this.notifyRow.findViewById(R.id.notify_title);
    this.notifyTitle.setText(ThemeResourceManager.getInstance().getString(312));
    this.notifyCheck = (CheckBox) this.notifyRow.findViewById(R.id.notify_check);
    this.notifyCheck.setChecked(FacebookPushManager.getInstance().isMessageEnabled());
    this.notifyCheck.setOnCheckedChangeListener(new NotifyCheckListener(this));
    this.notifyHint = (TextView) this.notifyRow.findViewById(R.id.notify_hint);
    this.notifyHint.setText(ThemeResourceManager.getInstance().getString(323));
    this.soundRow = (RelativeLayout) this.contentContainer.findViewById(R.id.sound_row);
    this.soundTitle = (TextView) this.soundRow.findViewById(R.id.sound_title);
    this.soundTitle.setText(ThemeResourceManager.getInstance().getString(325));
    this.soundCheck = (CheckBox) this.soundRow.findViewById(R.id.sound_check);
    this.soundCheck.setChecked(FacebookPushManager.getInstance().isNotificationEnabled());
    this.soundCheck.setOnCheckedChangeListener(new SoundCheckListener(this));
    this.soundHint = (TextView) this.soundRow.findViewById(R.id.sound_hint);
    this.soundHint.setText(ThemeResourceManager.getInstance().getString(322));
    

    this.lockRow = (RelativeLayout) this.contentContainer.findViewById(R.id.lock_row);
    this.lockTitle = (TextView) this.lockRow.findViewById(R.id.lock_title);
    this.lockTitle.setText(ThemeResourceManager.getInstance().getString(525));
    this.lockCheck = (CheckBox) this.lockRow.findViewById(R.id.lock_check);
    this.lockCheck.setChecked(FacebookPushManager.getInstance().isAlertEnabled());
    this.lockCheck.setOnCheckedChangeListener(new LockCheckListener(this));
    this.lockHint = (TextView) this.lockRow.findViewById(R.id.lock_hint);
    this.lockHint.setText(ThemeResourceManager.getInstance().getString(315));
    // The setup link and status text are looked up on the whole layout, not inside the content
    // container.
    this.setupLink = (TextView) this.findViewById(R.id.setup_link);
    this.setupLink.setText(ThemeResourceManager.getInstance().getString(17));
    this.setupLink.setOnClickListener(new SettingsClickListener(this));
    this.wakeRow = (RelativeLayout) this.contentContainer.findViewById(R.id.wake_row);
    this.wakeTitle = (TextView) this.wakeRow.findViewById(R.id.wake_title);
    this.wakeTitle.setText(ThemeResourceManager.getInstance().getString(335));
    this.wakeCheck = (CheckBox) this.wakeRow.findViewById(R.id.wake_check);
    this.wakeCheck.setChecked(PlatformPrefs.isFacebookScreenlockPushEnabled());
    this.wakeCheck.setOnCheckedChangeListener(new WakeCheckListener(this));
    this.wakeHint = (TextView) this.wakeRow.findViewById(R.id.wake_hint);
    this.wakeHint.setText(ThemeResourceManager.getInstance().getString(336));
    this.popupRow = (RelativeLayout) this.contentContainer.findViewById(R.id.popup_row);
    this.popupTitle = (TextView) this.popupRow.findViewById(R.id.popup_title);
    this.popupTitle.setText(ThemeResourceManager.getInstance().getString(333));
    this.popupCheck = (CheckBox) this.popupRow.findViewById(R.id.popup_check);
    this.popupCheck.setChecked(PlatformPrefs.isFacebookScreenlockPushLightEnabled());
    // The popup listener needs no layout reference because it only writes PlatformPrefs.
    this.popupCheck.setOnCheckedChangeListener(new PopupCheckListener());
    this.popupHint = (TextView) this.popupRow.findViewById(R.id.popup_hint);
    this.popupHint.setText(ThemeResourceManager.getInstance().getString(334));
    this.statusText = (TextView) this.findViewById(R.id.status_text);
    this.dividerTop = (ImageView) this.findViewById(R.id.divider_top);
    this.dividerMiddle = (ImageView) this.findViewById(R.id.divider_middle);
    this.dividerBottom = (ImageView) this.findViewById(R.id.divider_bottom);
    this.dividerLower = (ImageView) this.findViewById(R.id.divider_lower);
    this.dividerFooter = (ImageView) this.findViewById(R.id.divider_footer);
    this.updateLockRowEnabled();
    this.updateSetupLinkVisibility();
    // The feature flags only hide the wake and popup rows; their enabled states are still computed
    // below and their listeners stay attached.
    if (!FeatureFlags.screenLockEnabled) {
      this.wakeRow.setVisibility(View.GONE);
    }

    if (!FeatureFlags.keepAliveEnabled) {
      this.popupRow.setVisibility(View.GONE);
    }

    this.updateWakeRowEnabled();
    this.updatePopupRowEnabled();
    // Theme colors are applied last, once every field is bound.
    this.onThemeChanged();
  }

  /**
   * The back key is consumed only when a listener is set and its handleBackKey returns true. Any
   * other key, or a back press the listener does not handle, goes to the default FrameLayout
   * handling.
   */
  @Override
  public boolean
  onKeyDown(int keyCode, KeyEvent event) {
    return keyCode == KeyEvent.KEYCODE_BACK && listener != null && listener.handleBackKey()?true:super.onKeyDown(keyCode, event);

  }

  /**
   * Passing null detaches the listener. Every caller checks for null, so toggles then still update
   * the rows and preferences but report nothing.
   */
  public void
  setOnFacebookNoteLayoutListener(FacebookNoteListener listener) {
    this.listener = listener;
  }
}
