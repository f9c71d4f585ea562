/*
 * Drives the browser's settings pages. Messages registered in the constructor open the pages,
 * clear them, step back, or apply a setting pushed from elsewhere. Each page is a tree of
 * SettingGroup, SettingHeader and item objects, shown in a SettingScreenPageView and pushed
 * through the navigator, while the previous view goes onto pageStack. Clicks come back through
 * onItemClicked, onGroupChanged, onBottomClick, onValueChanged and onValueChangedAt, which open
 * dialogs, build the next page, or write values into the Settings2 store and post commands and
 * stats. initSettings must run before settings is read; handleMessage and onValueChanged run it
 * lazily on first use.
 */
package com.uc.setting;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewDatabase;
import android.widget.TextView;
import android.widget.Toast;

import com.dzebb.handler.UrlEncoder;
import com.uc.base.push.PushHandler;
import com.uc.browser.ActivityBrowser;
import com.uc.browser.BrowserController;
import com.uc.browser.R;
import com.uc.platform.PlatformPrefs;
import com.uc.platform.StorageInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import unnamed.AlertDialogBuilder;
import unnamed.AppConfig;
import unnamed.AppContext;
import unnamed.BackgroundRefreshHandler;
import unnamed.BrowsingHistoryManager;
import unnamed.CommandDispatcher;
import unnamed.DefaultBrowserHandler;
import unnamed.LanguageCodes;
import unnamed.LanguageManager;
import unnamed.LanguageSettings;
import unnamed.LazyDialogSetting;
import unnamed.MessageIds;
import unnamed.Settings2;
import unnamed.StatKeys;
import unnamed.StatLogger;
import unnamed.Constants;
import unnamed.StatsReporter;
import unnamed.StringUtils;
import unnamed.TabManager2;
import unnamed.ThemeResourceManager;

/**
 * Controller for the settings pages. It builds each page from SettingGroup, SettingHeader and item
 * objects, shows it through the navigator, and writes every changed value back to the settings store.
 */
public final class SettingController extends AppContext implements ItemChangeListener, GroupChangeListener, ScreenListener {
   /**
    * The view currently on top of the navigator; pushGroup replaces it, and onReset and
    * selectDownloadPath redraw it.
    */
   SettingScreenPageView pageView;
   /**
    * Holds the download path group, and different code expects different contents: case 621 of
    * onGroupChanged stores the summary row (622) here, while buildDownloadPathGroup replaces it
    * with the list of path check items. selectDownloadPath and onValueChangedAt cast its children
    * to SettingCheckItem, so they need the second form.
    */
   SettingGroup group;
   /**
    * Views lying beneath the current page; pushGroup pushes the old pageView before showing a new
    * one, and MSG_SETTINGS_CLEAR empties it.
    */
   Stack pageStack;
   /**
    * Store every value is read from and written to; null until initSettings runs.
    */
   private Settings2 settings;
   /**
    * Paths from StorageInfo, reloaded whenever the path list or summary is built; a list position
    * is the index that the path check items and selectDownloadPath use.
    */
   private List downloadPaths;
   /**
    * Set by initSettings so the store and the stack are created only once.
    */
   private boolean initialized = false;
   /**
    * Blocks overlapping page changes: pushGroup and popPage do nothing while it is true and set it
    * before calling the navigator, whose listeners are handed this controller.
    */
   boolean transitioning = false;

   /**
    * Page-scroll switches cached when case 630 builds its page; flag0 mirrors novel mode, flag1
    * the volume page flip, and flag2 whether the stored page-up location is positive.
    */
   private boolean pageScrollFlag0;
   private boolean pageScrollFlag1;
   private boolean pageScrollFlag2;
   /**
    * The page-up/down choice row of the scroll page, kept so that toggling PAGE_SCROLL_SET2 can
    * enable or disable it without rebuilding the page.
    */
   private SettingItem pageScrollItem;

   // Returns the last index whose element equals the value, or -1
   private static int indexOfValue(Object[] values, Object value) {
      int index = -1;
      if (value != null && values != null) {
         int length = values.length;

         // Scanning continues after a match, so with duplicates the last position wins; for
         // example {1, 2, 1} with value 1 gives 2. A null value or a null array gives -1.
         for (int i = 0; i < length; ++i) {
            if (value.equals(values[i])) {
               index = i;
            }
         }
      }
      return index;
   }

   /**
    * Builds a row whose summary is the label at the position of the current value among values. It
    * returns null when the key is empty, value or either array is null, or the arrays differ in
    * length. For example, an image quality of 3 with values {0, 2, 3, 4} shows labels[2].
    */
   private SettingItem createOptionItem(String key, int titleId, Object value, Object[] values, String[] labels) {
      SettingItem item;
      if (!TextUtils.isEmpty(key) && value != null && values != null && labels != null && values.length == labels.length) {
         ThemeResourceManager resources = ThemeResourceManager.getInstance();
         int selected = indexOfValue(values, value);
         // A value missing from the array falls back to the first label, so an unknown stored
         // value shows labels[0] and does not throw.
         if (selected < 0 || selected > labels.length) {
            selected = 0;
         }

         item = new SettingItem(resources.getString(titleId), labels[selected], key, value, this);
      } else {
         item = null;
      }

      return item;
   }

   /**
    * Opens a single-choice dialog with the current value preselected, found by the same index rule
    * as createOptionItem. ChoiceDialogListener receives the key, the value and label arrays, and
    * the row, so it can map the picked position back to a value. If any argument is missing or the
    * arrays differ in length, no dialog appears.
    */
   private void showChoiceDialog(String key, String title, Object[] values, Object value, String[] labels, SettingItem item) {
      if (!TextUtils.isEmpty(key) && value != null && values != null && labels != null && item != null && values.length == labels.length) {
         int selected = indexOfValue(values, value);
         if (selected < 0 || selected > labels.length) {
            selected = 0;
         }

         ChoiceDialogListener listener = new ChoiceDialogListener(this, key, values, item, labels);
         AlertDialogBuilder dialog = new AlertDialogBuilder(context);
         dialog.setTitle(title);
         if (AppConfig.KEY_FONT.equals(key)) {
            // The font dialog passes one pixel size per label, spaced around the themed dimension;
            // a dimension of 16 gives 14, 16 and 18. This needs exactly the three font labels.
            int size = ThemeResourceManager.getInstance().getDimensionPixelSize2(R.dimen.setting_controller_size);
            dialog.setSingleChoiceItems(labels, new int[]{size - 2, size, size + 2}, selected, listener);
         } else {
            dialog.setSingleChoiceItems(labels, selected, listener);
         }

         dialog.setIcon(ThemeResourceManager.getInstance().getDrawable2(10094));
         dialog.setNegativeButton(51, new DismissDialogListener());
         dialog.create();
         dialog.show();
      }

   }

   // Collects the activities handling http links and, if asked, registers this app as the preferred one
   private static void setDefaultBrowser(boolean setDefault) {
      // A VIEW intent with the BROWSABLE and DEFAULT categories on an http URI selects the
      // activities that can open web links.
      PackageManager packageManager = context.getPackageManager();
      Intent intent = new Intent("android.intent.action.VIEW");
      intent.addCategory("android.intent.category.BROWSABLE");
      intent.addCategory("android.intent.category.DEFAULT");
      intent.setDataAndType(Uri.parse("http://"), null);
      List<ResolveInfo> resolved = packageManager.queryIntentActivities(intent, 32);
      ArrayList<ComponentName> components = new ArrayList<>();

      for (ResolveInfo info : resolved) {
         ActivityInfo activityInfo = info.activityInfo;
         components.add(new ComponentName(activityInfo.packageName, activityInfo.name));
      }

      // addPreferredActivity takes the full set of matching components together with the chosen
      // one, so the query above runs even when the result is only needed here. With false only the
      // query runs, which is how onReset calls it.
      if (setDefault) {
         IntentFilter filter = new IntentFilter();
         filter.addAction("android.intent.action.VIEW");
         filter.addCategory("android.intent.category.BROWSABLE");
         filter.addCategory("android.intent.category.DEFAULT");
         filter.addDataScheme("http");
         ComponentName component = new ComponentName(context.getPackageName(), "com.UCMobile.main.UCMobile");
         packageManager.addPreferredActivity(filter, 2097152, components.toArray(new ComponentName[0]), component);
      }

   }

   /**
    * Lists one check item per download path, checked when the path equals the stored default. The
    * item's constructor index i is the position that onValueChangedAt and selectDownloadPath later
    * use in downloadPaths and in this.group.
    */
   private SettingGroup buildDownloadPathGroup(int id) {
      this.group = new SettingGroup(id, null);
      ThemeResourceManager resources = ThemeResourceManager.getInstance();
      this.downloadPaths = StorageInfo.getInstance().getDefaultDirPaths();

      for (int i = 0; i < this.downloadPaths.size(); ++i) {
         String path = (String) this.downloadPaths.get(i);
         String title = resources.getString(625);
         // The first path gets title 625 and the later ones title 623 plus their number, so the
         // third path reads as 623's text followed by " 2".
         if (i > 0) {
            title = resources.getString(623) + " " + i;
         }

         SettingCheckItem item = new SettingCheckItem(AppConfig.KEY_DOWNLOAD_PATH, title, path, path.equals(this.settings.getDownloadDefaultPath()), this, i);
         // The first path stays disabled while external storage is not mounted; every other path
         // is enabled.
         if (i == 0 && !StorageInfo.getInstance().isExternalMounted()) {
            item.disable();
         } else {
            item.enable();
         }

         this.group.addChild(item);
      }

      return this.group;
   }

   /**
    * Creates the store reference and the page stack once; the result of getEditor is not kept.
    */
   private void initSettings() {
      this.settings = AppConfig.getSettings();
      AppConfig.getEditor();
      this.pageStack = new Stack();
      this.initialized = true;
   }

   /**
    * Wraps the group in a new page view, wires this controller as its page and group listener, and
    * pushes it with an animation. A null group, or a push during a transition, is ignored.
    */
   private void pushGroup(SettingGroup settingGroup) {
      if (settingGroup != null && !this.transitioning) {
         String title = settingGroup.getTitle();
         SettingScreenPageView view = new SettingScreenPageView(context);
         view.showGroup(settingGroup);
         view.setTitle(title);
         view.setScreenPageListener(this);
         view.setSettingGroupChangeListener(this);
         // The root page (its title is resource 3, as in buildRootGroup) gets a "reset" bottom
         // action, and the privacy page (634) gets "ClearRecord". onBottomClick handles both
         // action strings, so the names must stay in step.
         if (!TextUtils.isEmpty(title) && title.equals(ThemeResourceManager.getInstance().getString(3))) {
            view.setBottomText(ThemeResourceManager.getInstance().getString(595), "reset");
            view.setBottomViewVisible(0);
         } else if (title.equals(ThemeResourceManager.getInstance().getString(634))) {
            view.setBottomText(ThemeResourceManager.getInstance().getString(573), "ClearRecord");
            view.setBottomViewVisible(0);
         } else {
            view.setBottomViewVisible(8);
         }

         // The old view is kept on the stack only when one exists, so the first page opened leaves
         // the stack empty.
         if (this.pageView != null) {
            this.pageStack.push(this.pageView);
         }

         this.transitioning = true;
         Animation animation = AnimationUtils.loadAnimation(context, R.anim.facebook_notification_manager_animation);
         navigator.pushView(view, animation, new ResetFlagListener(this));
         this.pageView = view;
         ActivityBrowser.counter = 4;
      }

   }

   /**
    * The current page is popped from the navigator with no animation, under the transitioning guard.
    */
   private void popPage() {
      if (this.pageView != null && !this.transitioning) {
         this.transitioning = true;
         navigator.popView(this.pageView, null, new PageBackListener(this));
      }

   }

   /**
    * Applies a chosen path: it stores it as the default, creates the directory when it is missing,
    * and unchecks every other item. The chosen item itself is left as the click set it. An index
    * outside downloadPaths does nothing.
    */
   final void selectDownloadPath(int index) {
      if (index >= 0 && index < this.downloadPaths.size()) {
         String path = (String) this.downloadPaths.get(index);
         this.settings.setDownloadDefaultPath(path);
         File dir = new File(path);
         if (!dir.exists() || !dir.isDirectory()) {
            dir.mkdirs();
         }

         for (int i = 0; i < this.group.getChildCount(); ++i) {
            SettingCheckItem item = (SettingCheckItem) this.group.getChild(i);
            if (i != index) {
               item.setChecked(false);
            }
         }

         // Stat s155 marks the first path and s156 any later one.
         if (index == 0) {
            StatLogger.recordStat("s155");
         } else {
            StatLogger.recordStat("s156");
         }

         this.pageView.invalidateScreen();
      }

   }

   /**
    * Shows the title of the stored default path as the value text of this.group, using the same
    * titles as buildDownloadPathGroup. If no path matches, the previous text stays.
    */
   final void refreshDownloadPathSummary() {
      ThemeResourceManager resources = ThemeResourceManager.getInstance();
      this.downloadPaths = StorageInfo.getInstance().getDefaultDirPaths();

      for (int i = 0; i < this.downloadPaths.size(); ++i) {
         String defaultTitle = resources.getString(625);
         String title = i > 0 ? resources.getString(623) + " " + i : defaultTitle;

         if (((String) this.downloadPaths.get(i)).equals(this.settings.getDownloadDefaultPath())) {
            this.group.setValueText(title);
            break;
         }
      }

   }

   /**
    * Builds the top page with three headers: general, browsing and other. The Constants switches,
    * PushHandler.enabled and the default-version check decide which rows appear, and each checkbox
    * starts from the value now in the store.
    */
   private SettingGroup buildRootGroup() {
      ThemeResourceManager resources = ThemeResourceManager.getInstance();
      SettingGroup root = new SettingGroup(resources.getString(3));
      SettingHeader general = new SettingHeader(resources.getString(613));
      general.addChild(this.createOptionItem(AppConfig.KEY_FONT, 598, this.settings.getFont(), new Integer[]{0, 1, 2}, resources.getStringArray(27)));
      String[] orientationLabels = resources.getStringArray(17);
      general.addChild(this.createOptionItem(AppConfig.KEY_ORIENTATION, 469, AppConfig.getOrientation(), new Integer[]{0, 1, 2}, orientationLabels));
      general.addChild(this.createOptionItem(AppConfig.KEY_CACHE_MODE, 591, this.settings.getImageQuality(), new Integer[]{0, 2, 3, 4}, resources.getStringArray(22)));
      if (Constants.uploadCompressSwitch) {
         general.addChild(new SettingCheckItem(AppConfig.KEY_UPLOAD_EXPRESSION, 795, -1, this.settings.isUploadExpression(), this));
      }

      LazyDialogSetting lazyDialog = new LazyDialogSetting(context);
      general.addChild(lazyDialog);
      // The lazy dialog row is usable only in night mode.
      if (!ActivityBrowser.isNightMode()) {
         lazyDialog.disable();
      }

      general.addChild(new SettingItem(resources.getString(617), "", AppConfig.KEY_CLEAR_DATA, null, this));
      general.addChild(new SettingItem(resources.getString(458), null, AppConfig.KEY_FEEDBACK, null, this));
      if (PushHandler.enabled) {
         SettingCheckItem pushItem = new SettingCheckItem(AppConfig.KEY_NOTIFICATION_PUSH, 679, -1, this.settings.isNotificationPush(), this);
         // setTrailing(null, 0) is applied to the last row of each section here, so the push row
         // gets it only when no notification group follows it.
         if (!Constants.notiSearchSwitch && !Constants.cricketLiveSwitch) {
            pushItem.setTrailing(null, 0);
         }

         general.addChild(pushItem);
      }

      if (Constants.notiSearchSwitch || Constants.cricketLiveSwitch) {
         SettingGroup notificationGroup = new SettingGroup(593, null);
         notificationGroup.setTrailing(null, 0);
         general.addChild(notificationGroup);
      }

      SettingHeader browsing = new SettingHeader(resources.getString(612));
      // These groups carry only an id; onGroupChanged builds their children when one is opened, by
      // matching the same numbers.
      browsing.addChild(new SettingGroup(621, null));
      browsing.addChild(new SettingGroup(614, null));
      browsing.addChild(new SettingGroup(619, null));
      SettingGroup privacyGroup = new SettingGroup(634, null);
      privacyGroup.setTrailing(null, 0);
      browsing.addChild(privacyGroup);
      SettingHeader other = new SettingHeader(resources.getString(611));
      other.addChild(new SettingCheckItem("pref_key_default_browser", 585, -1, DefaultBrowserHandler.isDefaultBrowserSet(), this));
      // Night mode is checked when the user switch equals 1, matching the 1/0 that onValueChanged
      // writes for this key.
      other.addChild(new SettingCheckItem(AppConfig.KEY_NIGHT_MODE, 812, -1, AppConfig.getSettings().getUserSwitch() == 1, this));
      other.addChild(new SettingItem("Handler Menu", null, "hui", null, this));
      other.addChild(new SettingItem(resources.getString(616), null, AppConfig.KEY_HELP, null, this));
      // Auto update appears only outside the default version, and the store link only in it, so
      // exactly one of the two rows is shown.
      if (!unnamed.BrowserController.isDefaultVersion()) {
         other.addChild(new SettingCheckItem(AppConfig.KEY_AUTO_UPDATE, 25, -1, this.settings.isAutoUpdateOnOff(), this));
      }

      other.addChild(new SettingItem(resources.getString(626), null, AppConfig.KEY_HELP_GO, null, this));
      if (unnamed.BrowserController.isDefaultVersion()) {
         other.addChild(new SettingItem(resources.getString(680), null, AppConfig.KEY_GOOGLE_PLAY, null, this));
      }

      SettingItem feedbackCenter = new SettingItem(resources.getString(477), null, AppConfig.KEY_FEEDBACK_CENTER, null, this);
      feedbackCenter.setTrailing(null, 0);
      other.addChild(feedbackCenter);
      root.addChild(general);
      root.addChild(browsing);
      root.addChild(other);
      return root;
   }

   /**
    * Shows five checkboxes preset from the stored clear mask, whose bits 1, 2, 4, 8 and 16 map to
    * positions 0 to 4. A stored mask of 5, for example, prechecks cache and passwords.
    */
   private void showClearRecordDialog() {
      int flags = AppConfig.getSettings().getClearOptionFlag();
      ThemeResourceManager resources = ThemeResourceManager.getInstance();
      String[] labels = new String[5];
      boolean[] checked = new boolean[]{StringUtils.hasFlag(flags, 1), StringUtils.hasFlag(flags, 2), StringUtils.hasFlag(flags, 4), StringUtils.hasFlag(flags, 8), StringUtils.hasFlag(flags, 16)};
      labels[0] = resources.getString(582);
      labels[1] = resources.getString(583);
      labels[2] = resources.getString(584);
      labels[3] = resources.getString(572);
      labels[4] = resources.getString(574);
      AlertDialogBuilder dialog = new AlertDialogBuilder(context);
      dialog.setTitle(resources.getString(573));
      // Both listeners get the same checked array, so toggles made in the list are what the
      // confirm listener sees; the order must match the indexes clearSelectedData reads.
      dialog.setMultiChoiceItems(labels, checked, new MultiChoiceListener(checked));
      dialog.setIcon(resources.getDrawable2(10094));
      dialog.setPositiveButton(532, new MultiChoiceConfirmListener(this, checked));
      dialog.setNegativeButton(51, new DismissDialogListener());
      dialog.create();
      dialog.show();
   }

   @Override
   public final void onBack() {
      this.popPage();
   }

   @Override
   public final void handleMessage(Message message) {
      super.handleMessage(message);
      if (message.what == StatKeys.MSG_SETTINGS_OPEN) {
         if (!this.initialized) {
            this.initSettings();
         }

         // A new root group is built on each open, so it always reflects the current store.
         this.pushGroup(this.buildRootGroup());
      } else if (message.what == StatKeys.MSG_SETTINGS_CLEAR) {
         // Clearing the stack first and then popping leaves no page beneath the current one; the
         // clear runs only once initSettings has created the stack.
         if (this.pageStack != null) {
            this.pageStack.clear();
            this.popPage();
         }
      } else if (message.what == StatKeys.MSG_SETTINGS_BACK) {
         this.popPage();
      } else if (message.what == StatKeys.MSG_SETTING_UPDATE && message.obj != null) {
         // The bundle's int is boxed as an Integer, so it suits the branches of onValueChanged
         // that cast the value to Integer.
         Bundle bundle = (Bundle) message.obj;
         String key = bundle.getString("bundle_setting_update_key");
         if (!TextUtils.isEmpty(key)) {
            this.onValueChanged(key, bundle.getInt("bundle_setting_update_value"));
         }
      }

   }

   // Builds the sub page for the chosen group id and shows it
   @Override
   public final void onGroupChanged(SettingGroup selectedGroup) {
      // The switch matches the value getTextColor() returns against the numbers the groups were
      // created with in buildRootGroup and below. A matched case replaces the clicked group with a
      // newly filled one; an unmatched value pushes the clicked group unchanged.
      switch (selectedGroup.getTextColor()) {
         case 593: {
            int id = selectedGroup.getTextColor();
            selectedGroup = new SettingGroup(id, null);
            if (Constants.notiSearchSwitch) {
               selectedGroup.addChild(new SettingCheckItem(AppConfig.KEY_ATTRIBUTE_FLAG, 594, 609, this.settings.isAttributeFlagEight(), this));
            }

            // Cricket appears only for cricket users on API 16 or higher, and only when its switch
            // is on.
            if (Constants.cricketLiveSwitch && PlatformPrefs.isCricketUser() && Build.VERSION.SDK_INT >= 16) {
               selectedGroup.addChild(new SettingCheckItem(AppConfig.KEY_CRICKET, 133, 132, this.settings.isCricket(), this));
            }

            if (Constants.smartClipboardSwitch && com.google.android.gcm.AppUtils.canWatchClipboard()) {
               selectedGroup.addChild(new SettingCheckItem(AppConfig.KEY_SMART_CLIPBOARD, 698, 697, this.settings.isSmartClipboardEnabled(), this));
            }

            // The smart clipboard state is reported each time this page opens, whether or not its
            // row is shown.
            StatsReporter.reportSmartClip(this.settings.isSmartClipboardEnabled());
            break;
         }
         case 614: {
            int id = selectedGroup.getTextColor();
            selectedGroup = new SettingGroup(id, null);
            ThemeResourceManager resources = ThemeResourceManager.getInstance();
            selectedGroup.addChild(new SettingCheckItem(AppConfig.KEY_PAGE_SEGMENT, 628, 608, AppConfig.getSettings().isPageSegment(), this));
            SettingCheckItem youtubeItem = new SettingCheckItem(AppConfig.KEY_YOUTUBE, 637, 610, AppConfig.getSettings().isYoutube(), this);
            youtubeItem.setTrailing(null, 0);
            selectedGroup.addChild(youtubeItem);
            SettingHeader preReadHeader = new SettingHeader(resources.getString(629));
            preReadHeader.addChild(this.createOptionItem(AppConfig.KEY_PRE_READ, 631, this.settings.getPreReadFlag(), new Integer[]{0, 1, 3}, resources.getStringArray(19)));
            SettingCheckItem preloadItem = new SettingCheckItem(AppConfig.KEY_PRELOAD_WIFI, 632, -1, this.settings.isOnlyPreloadPagesOnWifi(), this);
            preloadItem.setTrailing(null, 0);
            preReadHeader.addChild(preloadItem);
            selectedGroup.addChild(preReadHeader);
            SettingHeader compressHeader = new SettingHeader(resources.getString(618));
            compressHeader.addChild(new SettingCheckItem(AppConfig.KEY_WAP_COMPRESS, 600, -1, this.settings.isWapCompressTransit(), this));
            selectedGroup.addChild(compressHeader);
            break;
         }
         case 619: {
            int id = selectedGroup.getTextColor();
            selectedGroup = new SettingGroup(id, null);
            ThemeResourceManager resources = ThemeResourceManager.getInstance();
            selectedGroup.addChild(this.createOptionItem("multilanguage", 605, LanguageSettings.getPlatformLanguage(), LanguageCodes.LANGUAGES, resources.getStringArray(18)));
            selectedGroup.addChild(new SettingCheckItem(AppConfig.KEY_HIDE_BOTTOM_BAR, 624, 607, AppConfig.getSettings().isHideBottomBarWhenScrolling(), this));
            selectedGroup.addChild(new SettingCheckItem(AppConfig.KEY_TOP_BOTTOM_BUTTON, 720, 606, AppConfig.getSettings().isNeedShowTopBottomButton(), this));
            selectedGroup.addChild(new SettingGroup(630, resources.getString(606)));
            selectedGroup.addChild(new SettingCheckItem(AppConfig.KEY_SWIPE_NAV, 580, 581, AppConfig.getSettings().isSwipeForwardBackward(), this));
            selectedGroup.addChild(new SettingCheckItem(AppConfig.KEY_STATUS_TIPS, 570, 571, AppConfig.getSettings().isBitmapFontSupport(), this));
            break;
         }
         case 621: {
            selectedGroup = new SettingGroup(621, null);
            ThemeResourceManager resources = ThemeResourceManager.getInstance();
            selectedGroup.addChild(this.createOptionItem(AppConfig.KEY_DOWNLOAD_LIMIT, 597, this.settings.getDownloadTaskCount(), new Integer[]{1, 2, 3, 4, 5, 6}, new String[]{"1", "2", "3", "4", "5", "6"}));
            // The path summary row is kept in this.group so refreshDownloadPathSummary can set its
            // value text at once, before it is added to the page.
            this.group = new SettingGroup(622, null);
            this.refreshDownloadPathSummary();
            selectedGroup.addChild(this.group);
            // Only 3 keeps its own value; any other stored tip mode is shown as 0, matching the
            // two choices {0, 3}.
            selectedGroup.addChild(this.createOptionItem(AppConfig.KEY_LOAD_MODE, 586, this.settings.getDownloadFinishTips() == 3 ? 3 : 0, new Integer[]{0, 3}, resources.getStringArray(15)));
            selectedGroup.addChild(new SettingCheckItem(AppConfig.KEY_QUICK_TABS, 575, 576, this.settings.isDownloadInBackground(), this));
            break;
         }
         case 622:
            selectedGroup = this.buildDownloadPathGroup(selectedGroup.getTextColor());
            break;
         case 630: {
            int id = selectedGroup.getTextColor();
            selectedGroup = new SettingGroup(id, null);
            ThemeResourceManager resources = ThemeResourceManager.getInstance();
            // The sign of the stored location decides whether the page-up option is on, and its
            // absolute value decides which location is chosen. For example, -1 gives flag2 false
            // and shows option 1 disabled.
            int pageUpLocation = this.settings.getPageUpLocation();
            String[] labels = resources.getStringArray(10);
            // The label array must hold at least three entries, since positions 0 to 2 are filled;
            // every label becomes a row keyed PAGE_SCROLL_SET plus its index.
            boolean[] checked = new boolean[labels.length];
            this.pageScrollFlag2 = pageUpLocation > 0;
            this.pageScrollFlag0 = this.settings.isNovelMode();
            this.pageScrollFlag1 = AppConfig.getPageScrollFlag1();
            checked[0] = this.pageScrollFlag0;
            checked[1] = this.pageScrollFlag1;
            checked[2] = this.pageScrollFlag2;

            for (int i = 0; i < labels.length; ++i) {
               SettingCheckItem item = new SettingCheckItem("PAGE_SCROLL_SET" + i, labels[i], "", checked[i], this);
               if (i == labels.length - 1) {
                  item.setTrailing(null, 0);
               }

               selectedGroup.addChild(item);
            }

            SettingHeader pageUpHeader = new SettingHeader(resources.getString(635));
            int location = Math.abs(this.settings.getPageUpLocation());
            // Any location other than 1 is shown as 2, because the choices are only {1, 2}.
            this.pageScrollItem = this.createOptionItem(AppConfig.KEY_PAGE_UP_DOWN, 590, location == 1 ? 1 : 2, new Integer[]{1, 2}, resources.getStringArray(20));
            if (!this.pageScrollFlag2) {
               this.pageScrollItem.disable();
            } else {
               this.pageScrollItem.enable();
            }

            pageUpHeader.addChild(this.pageScrollItem);
            selectedGroup.addChild(pageUpHeader);
            break;
         }
         case 634: {
            int id = selectedGroup.getTextColor();
            selectedGroup = new SettingGroup(id, null);
            ThemeResourceManager resources = ThemeResourceManager.getInstance();
            selectedGroup.addChild(this.createOptionItem(AppConfig.KEY_SAVE_PASSWORD, 596, this.settings.getSavePassword(), new Integer[]{0, 1, 2}, resources.getStringArray(26)));
            selectedGroup.addChild(new SettingCheckItem(AppConfig.KEY_ACCEPT_COOKIE, 599, -1, this.settings.isNeverTipsExit(), this));
            selectedGroup.addChild(new SettingCheckItem(AppConfig.KEY_SHOW_MOST_VISITED, 578, -1, this.settings.isShowMostVisited(), this));
            break;
         }
         default:
            break;
      }

      this.pushGroup(selectedGroup);
   }

   @Override
   public final void onBottomClick(String action) {
      if (!TextUtils.isEmpty(action)) {
         if ("reset".equals(action)) {
            AlertDialogBuilder dialog = new AlertDialogBuilder(context);
            dialog.setMessage(ThemeResourceManager.getInstance().getString(577));
            // The reset runs only after confirmation; ResetDialogListener receives this
            // controller, and onReset carries out the reset.
            dialog.setPositiveButton(ThemeResourceManager.getInstance().getString(532), new ResetDialogListener(this));
            dialog.setNegativeButton(ThemeResourceManager.getInstance().getString(51), new DismissDialogListener());
            dialog.show();
         }

         if ("ClearRecord".equals(action)) {
            this.showClearRecordDialog();
         }

      }
   }

   @Override
   public final void onItemClicked(String key, SettingItem item) {
      ThemeResourceManager resources = ThemeResourceManager.getInstance();
      if ("hui".equals(key)) {
         UrlEncoder.openHandlerMenu();
      } else if (AppConfig.KEY_HELP.equals(key)) {
         this.popPage();
         CommandDispatcher.post(StatKeys.CMD_HELP);
         StatLogger.recordStat("s151");
      } else if (AppConfig.KEY_HELP_GO.equals(key)) {
         this.popPage();
         TabManager2.getInstance();
         String helpUrl = TabManager2.getLpHelpCommand();
         CommandDispatcher.post(StatKeys.CMD_OPEN_URL, 0, 0, helpUrl);
         StatLogger.recordStat("s148");
      } else if (AppConfig.KEY_GOOGLE_PLAY.equals(key)) {
         this.popPage();
         // The store host comes from the server setting, with the public store address as the
         // default, and the package id is appended.
         CommandDispatcher.post(StatKeys.CMD_OPEN_URL, 0, 0, AppConfig.server("store_server", "https://play.google.com") + "/store/apps/details?id=com.uc.browser.en");
         StatLogger.recordStat("s178");
      } else if (AppConfig.KEY_FEEDBACK_CENTER.equals(key)) {
         this.popPage();
         // English users get the built-in feedback screen; other users get a URL from
         // buildStatsUrl, opened only when it is not empty.
         if (LanguageManager.isEnglish()) {
            BrowserController.getInstance();
            BrowserController.sendUiMessage(StatKeys.CMD_OPEN_FEEDBACK);
         } else {
            TabManager2.getInstance();
            String feedbackUrl = TabManager2.buildStatsUrl();
            StatLogger.recordStat("feedback_1");
            if (feedbackUrl != null && !"".equals(feedbackUrl)) {
               CommandDispatcher.post(StatKeys.CMD_OPEN_URL, 0, 0, feedbackUrl);
            }
         }
      } else if (AppConfig.KEY_FONT.equals(key)) {
         this.showChoiceDialog(key, resources.getString(598), new Integer[]{0, 1, 2}, this.settings.getFont(), resources.getStringArray(27), item);
      } else if (AppConfig.KEY_ORIENTATION.equals(key)) {
         this.showChoiceDialog(key, resources.getString(469), new Integer[]{0, 1, 2}, AppConfig.getOrientation(), resources.getStringArray(17), item);
      } else if (AppConfig.KEY_TEXT_SCALE.equals(key)) {
         this.showChoiceDialog(key, resources.getString(603), new Integer[]{0, 50, 100, 150}, this.settings.getDataSize(), resources.getStringArray(29), item);
      } else if (AppConfig.KEY_CACHE_MODE.equals(key)) {
         this.showChoiceDialog(key, resources.getString(591), new Integer[]{0, 2, 3, 4}, this.settings.getImageQuality(), resources.getStringArray(22), item);
      } else if (AppConfig.KEY_DOWNLOAD_LIMIT.equals(key)) {
         this.showChoiceDialog(key, resources.getString(597), new Integer[]{1, 2, 3, 4, 5, 6}, this.settings.getDownloadTaskCount(), new String[]{"1", "2", "3", "4", "5", "6"}, item);
      } else if (AppConfig.KEY_LOAD_MODE.equals(key)) {
         // The current tip mode is folded as in case 621, so any value other than 3 preselects the
         // first choice.
         this.showChoiceDialog(key, resources.getString(586), new Integer[]{0, 3}, this.settings.getDownloadFinishTips() != 3 ? 0 : 3, resources.getStringArray(15), item);
      } else if (AppConfig.KEY_PRE_READ.equals(key)) {
         this.showChoiceDialog(key, resources.getString(631), new Integer[]{0, 1, 3}, this.settings.getPreReadFlag(), resources.getStringArray(19), item);
      } else if (AppConfig.KEY_SAVE_PASSWORD.equals(key)) {
         this.showChoiceDialog(key, resources.getString(596), new Integer[]{0, 1, 2}, this.settings.getSavePassword(), resources.getStringArray(26), item);
      } else if ("multilanguage".equals(key)) {
         this.showChoiceDialog(key, resources.getString(605), LanguageCodes.LANGUAGES, LanguageSettings.getPlatformLanguage(), resources.getStringArray(18), item);
      } else if (AppConfig.KEY_PAGE_UP_DOWN.equals(key)) {
         // The absolute value is used because the sign only says whether the option is on.
         this.showChoiceDialog(key, resources.getString(590), new Integer[]{1, 2}, Math.abs(this.settings.getPageUpLocation()), resources.getStringArray(20), item);
      } else if (AppConfig.KEY_CLEAR_DATA.equals(key)) {
         StatLogger.recordStat("s163");
         this.showClearRecordDialog();
      } else if (AppConfig.KEY_FEEDBACK.equals(key)) {
         CommandDispatcher.post(StatKeys.CMD_MARK_SEEN);
         StatLogger.recordStat("ms22");
      }

   }

   @Override
   public final void onValueChanged(String key, Object val) {
      int intValue;
      if (!TextUtils.isEmpty(key) && val != null) {
         if (!this.initialized) {
            this.initSettings();
         }

         boolean enabled;
         if (key.equals(AppConfig.KEY_FONT)) {
            intValue = (Integer) val;
            // Layout and fonts are rebuilt only when the size really changes, so picking the
            // current size again costs nothing.
            if (this.settings.getFont() != intValue) {
               this.settings.setFont(intValue);
               if (intValue == 0) {
                  StatLogger.recordStat("s102");
               } else if (intValue == 1) {
                  StatLogger.recordStat("s101");
               } else if (intValue == 2) {
                  StatLogger.recordStat("s100");
               }

               ActivityBrowser.getInstance().updateLayoutDimensions();
               StringUtils.resetLayout();
               StringUtils.refreshDisplay();
               StringUtils.reloadFonts();
            }
         } else if (key.equals(AppConfig.KEY_TEXT_SCALE)) {
            intValue = (Integer) val;
            this.settings.setDataSize(intValue);
            this.settings.setDataSizeBak(intValue);
         } else if (key.equals(AppConfig.KEY_CACHE_MODE)) {
            intValue = (Integer) val;
            this.settings.setImageQuality(intValue);
            if (intValue == 0) {
               StatLogger.recordStat("s103");
            } else if (intValue == 2) {
               StatLogger.recordStat("s104");
            } else if (intValue == 3) {
               StatLogger.recordStat("s105");
            } else if (intValue == 4) {
               StatLogger.recordStat("s106");
            }
         } else if (key.equals(AppConfig.KEY_SHOW_IMAGES)) {
            this.settings.setWifiMode((Boolean) val);
         } else if (key.equals(AppConfig.KEY_NOTIFY_DELAY)) {
            intValue = (Integer) val;
            this.settings.setDownloadDefaultApp(intValue);
         } else if (key.equals(AppConfig.KEY_DOWNLOAD_LIMIT)) {
            intValue = (Integer) val;
            // Counts 1 to 5 each get their own stat, and 6 or any other count falls to s114.
            switch (intValue) {
               case 1:
                  StatLogger.recordStat("s109");
                  break;
               case 2:
                  StatLogger.recordStat("s110");
                  break;
               case 3:
                  StatLogger.recordStat("s111");
                  break;
               case 4:
                  StatLogger.recordStat("s112");
                  break;
               case 5:
                  StatLogger.recordStat("s113");
                  break;
               default:
                  StatLogger.recordStat("s114");
            }

            // The count is stored twice, in the main and the Bak field, and then posted so the
            // download side can pick up the new limit.
            this.settings.setDownloadTaskCount(intValue);
            this.settings.setDownloadTaskCountBak(intValue);
            CommandDispatcher.post(StatKeys.CMD_DOWNLOAD_COUNT_CHANGED, intValue, 0);
         } else if (key.equals(AppConfig.KEY_LOAD_MODE)) {
            intValue = (Integer) val;
            if (intValue == 0) {
               StatLogger.recordStat("s119");
            } else if (intValue == 1) {
               StatLogger.recordStat("s122");
            }

            this.settings.setDownloadFinishTips(intValue);
         } else if (key.equals(AppConfig.KEY_QUICK_TABS)) {
            enabled = (Boolean) val;
            this.settings.setDownloadInBackground(enabled);
         } else if (key.equals(AppConfig.KEY_READ_MODE)) {
            enabled = (Boolean) val;
            this.settings.setReadMode(enabled);
         } else if (key.equals(AppConfig.KEY_WAP_COMPRESS)) {
            enabled = (Boolean) val;
            if (enabled) {
               StatLogger.recordStat("s128");
            } else {
               StatLogger.recordStat("s129");
            }

            this.settings.setWapCompressTransit(enabled);
         } else if (key.equals("uc_pref_set_default")) {
            setDefaultBrowser((Boolean) val);
         } else if (key.equals(AppConfig.KEY_ACCEPT_COOKIE)) {
            enabled = (Boolean) val;
            if (enabled) {
               StatLogger.recordStat("s144");
            } else {
               StatLogger.recordStat("s145");
            }

            this.settings.setNeverTipsExit(enabled);
         } else if (key.equals(AppConfig.KEY_SHOW_MOST_VISITED)) {
            enabled = (Boolean) val;
            this.settings.setShowMostVisited(enabled);
            CommandDispatcher.post(StatKeys.MSG_MOST_VISITED_TOGGLED);
         } else if (key.equals(AppConfig.KEY_PAGE_UP_DOWN)) {
            intValue = (Integer) val;
            this.settings.setPageUpLocation(intValue);
            CommandDispatcher.post(StatKeys.CMD_PAGE_UPDOWN_CHANGED, 0, 0, true);
            if (intValue == 0) {
               StatLogger.recordStat("s125");
            } else if (intValue == 1) {
               StatLogger.recordStat("s126");
            } else if (intValue == 2) {
               StatLogger.recordStat("s127");
            }
         } else if (key.equals(AppConfig.KEY_BRIGHTNESS)) {
            AppConfig.getEditor();
            // maps the 0..1 slider value onto 25..255
            intValue = (int) ((Float) val * 230.0F) + 25;
            AppConfig.getSettings().setBrightness(intValue);
            // Outside night mode the new brightness is applied to the activity at once.
            if (!ActivityBrowser.isNightMode()) {
               BrowserController.applyScreenBrightness((Activity) context, -1);
            } else {
               ActivityBrowser.getScaleFactor((Activity) context);
            }
         } else if (key.equals(AppConfig.KEY_NIGHT_MODE)) {
            if ((Boolean) val) {
               StatLogger.recordStat("s149");
            } else {
               StatLogger.recordStat("s150");
            }

            AppConfig.getSettings().setUserSwitch(((Boolean) val).booleanValue() ? 1 : 0);
            StringUtils.refreshItems();
         } else if (key.equals(AppConfig.KEY_TOP_BOTTOM_BUTTON)) {
            enabled = (Boolean) val;
            AppConfig.getSettings().setNeedShowTopBottomButton(enabled);
            if (enabled) {
               StatLogger.recordStat("s123");
            } else {
               StatLogger.recordStat("s124");
            }
         } else if (key.equals(AppConfig.KEY_ADAPT_SCREEN)) {
            enabled = (Boolean) val;
            this.settings.setAdaptScreen(enabled);
         } else if (key.equals(AppConfig.KEY_ENABLE_JS)) {
            enabled = (Boolean) val;
            this.settings.setEnableJs(enabled);
         } else if (key.equals(AppConfig.KEY_SAVE_PASSWORD)) {
            intValue = (Integer) val;
            switch (intValue) {
               case 0:
                  StatLogger.recordStat("s136");
                  break;
               case 1:
                  StatLogger.recordStat("s137");
                  break;
               default:
                  StatLogger.recordStat("s138");
            }

            this.settings.setSavePassword(intValue);
         } else if (key.equals(AppConfig.KEY_NEED_SAVE_HISTORY)) {
            this.settings.setNeedSaveHistoryRecord((Boolean) val);
         } else if (key.equals(AppConfig.KEY_NEED_SAVE_MOST_VISITED)) {
            this.settings.setNeedSaveMostVisitedRecord((Boolean) val);
         } else if (key.equals("pref_key_default_browser")) {
            // This toggles from the current default-browser state rather than from val, and any
            // exception is swallowed, so the checkbox can end up out of step with the real state.
            try {
               if (DefaultBrowserHandler.isDefaultBrowserSet()) {
                  StatLogger.recordStat("s143");
                  CommandDispatcher.post(MessageIds.CLEAR_DEFAULT_BROWSER);
               } else {
                  StatLogger.recordStat("s142");
                  CommandDispatcher.post(MessageIds.SET_DEFAULT_BROWSER);
                  this.popPage();
               }
            } catch (Exception e) {
            }
         } else if (AppConfig.KEY_NO_TRACE.equals(key)) {
            this.settings.setNoTraceBrowsing((Boolean) val);
         } else if ("multilanguage".equals(key)) {
            // A language is applied only when val is a String.
            if (val != null && val instanceof String) {
               String language = (String) val;
               LanguageSettings.setPlatformLanguage(language);
               StatLogger.recordStat("s146");
               // Auto switch is turned on, and the activity told, only when the chosen language
               // differs from the current locale; choosing the locale's own language turns auto
               // switch off.
               if (!language.equals(LanguageSettings.getLocale())) {
                  LanguageSettings.setAutoSwitch(true);
                  if (context != null && context instanceof Activity) {
                     BrowserController.onLanguageChanged((Activity) context);
                  }
               } else {
                  LanguageSettings.setAutoSwitch(false);
               }
            }
         } else if (key.equals(AppConfig.KEY_ORIENTATION)) {
            intValue = (Integer) val;
            if (intValue == 0) {
               StatLogger.recordStat("s02");
            } else if (intValue == 1) {
               StatLogger.recordStat("s03");
            } else if (intValue == 2) {
               StatLogger.recordStat("s04");
            }

            // Stats are recorded first, and only 0, 1 or 2 is stored and announced; any other
            // value is dropped.
            if (intValue >= 0 && intValue <= 2) {
               AppConfig.setOrientation(intValue);
               CommandDispatcher.post(StatKeys.CMD_PREF_CHANGED);
            }
         } else if (key.equals(AppConfig.KEY_PRE_READ)) {
            intValue = (Integer) val;
            this.settings.setPreReadFlag(intValue);
            if (intValue == 0) {
               StatLogger.recordStat("s157");
            } else if (intValue == 1) {
               StatLogger.recordStat("s158");
            } else if (intValue == 3) {
               StatLogger.recordStat("s159");
            }
         } else if (key.equals("PAGE_SCROLL_SET0")) {
            enabled = (Boolean) val;
            AppConfig.getSettings().setNovelMode(enabled);
            StatLogger.recordStat("s152");
         } else if (key.equals("PAGE_SCROLL_SET1")) {
            enabled = (Boolean) val;
            // The value is written only when it differs from the last applied value. flag1 is
            // updated so later toggles compare against it.
            if (enabled != this.pageScrollFlag1) {
               AppConfig.getSettings().setVolumePageFlip(enabled ? 1 : 0);
               this.pageScrollFlag1 = enabled;
            }

            StatLogger.recordStat("s153");
         } else if (key.equals("PAGE_SCROLL_SET2")) {
            enabled = (Boolean) val;
            // The change command is posted only on a real change, but the page-up row is enabled
            // or disabled every time to match the box.
            if (enabled != this.pageScrollFlag2) {
               CommandDispatcher.post(StatKeys.CMD_PAGE_SCROLL_CHANGED);
               this.pageScrollFlag2 = enabled;
            }

            if (this.pageScrollItem != null) {
               if (!enabled) {
                  this.pageScrollItem.disable();
               } else {
                  this.pageScrollItem.enable();
               }
            }

            StatLogger.recordStat("s154");
         } else if (key.equals(AppConfig.KEY_PRELOAD_WIFI)) {
            enabled = (Boolean) val;
            AppConfig.getSettings().setOnlyPreloadPagesOnWifi(enabled);
            if (enabled) {
               StatLogger.recordStat("s160");
            } else {
               StatLogger.recordStat("s161");
            }
         } else if (key.equals(AppConfig.KEY_HIDE_BOTTOM_BAR)) {
            enabled = (Boolean) val;
            AppConfig.getSettings().setHideBottomBarWhenScrolling(enabled);
            CommandDispatcher.post(StatKeys.CMD_CONTROL_BAR_CHANGED);
         } else if (key.equals(AppConfig.KEY_PAGE_SEGMENT)) {
            enabled = (Boolean) val;
            AppConfig.getSettings().setPageSegment(enabled);
            if (enabled) {
               StatLogger.recordStat("s1660");
            } else {
               StatLogger.recordStat("s1670");
            }
         } else if (key.equals(AppConfig.KEY_SWIPE_NAV)) {
            enabled = (Boolean) val;
            AppConfig.getSettings().setSwipeForwardBackward(enabled);
         } else if (key.equals(AppConfig.KEY_STATUS_TIPS)) {
            enabled = (Boolean) val;
            AppConfig.getSettings().setBitmapFontSupport(enabled);
         } else if (key.equals(AppConfig.KEY_YOUTUBE)) {
            enabled = (Boolean) val;
            AppConfig.getSettings().setYoutube(enabled);
            if (!enabled) {
               StatLogger.recordStat("s175");
            }
         } else if (key.equals(AppConfig.KEY_AUTO_UPDATE)) {
            enabled = (Boolean) val;
            AppConfig.getSettings().setAutoUpdateOnOff(enabled);
            if (!enabled) {
               StatLogger.recordStat("S177");
            }
         } else if (key.equals(AppConfig.KEY_UPLOAD_EXPRESSION)) {
            enabled = (Boolean) val;
            AppConfig.getSettings().setUploadExpression(enabled);
         } else if (key.equals(AppConfig.KEY_NOTIFICATION_PUSH)) {
            enabled = (Boolean) val;
            AppConfig.getSettings().setNotificationPush(enabled);
         } else if (key.equals(AppConfig.KEY_ATTRIBUTE_FLAG)) {
            enabled = (Boolean) val;
            AppConfig.getSettings().setAttributeFlagEight(enabled);
            CommandDispatcher.post(StatKeys.CMD_SETTINGS_SAVED);
         } else if (key.equals(AppConfig.KEY_CRICKET)) {
            enabled = (Boolean) val;
            AppConfig.getSettings().setCricket(enabled);
            BackgroundRefreshHandler.sendRefreshCommand(context, enabled);
            if (enabled) {
               com.google.android.gcm.AppUtils.recordStat("_swon");
            } else {
               com.google.android.gcm.AppUtils.recordStat("_swoff");
            }
         } else if (key.equals(AppConfig.KEY_SMART_CLIPBOARD)) {
            enabled = (Boolean) val;
            AppConfig.getSettings().setSmartClipboard(enabled);
            // The editor is flushed before the clipboard watch is set, so the stored switch
            // already matches when the watch changes.
            AppConfig.getEditor().flush();
            com.google.android.gcm.AppUtils.setClipboardWatch(context, enabled);
         }
      }

   }

   @Override
   public final void onValueChangedAt(String name, Object val, int index) {
      if (name.equals(AppConfig.KEY_DOWNLOAD_PATH) && (Boolean) val) {
         // On API 19 choosing any path but the first one asks for confirmation first
         if (Build.VERSION.SDK_INT == 19 && index > 0) {
            if (index >= 0 || index <= this.downloadPaths.size()) {
               StatLogger.recordStat("w01");
               AlertDialogBuilder dialog = new AlertDialogBuilder(context);
               ThemeResourceManager resources = ThemeResourceManager.getInstance();
               // The item is unchecked until the user confirms; ConfirmDialogListener receives the
               // dialog, the item and the index, and CancelDialogListener receives the item.
               SettingCheckItem item = (SettingCheckItem) this.group.getChild(index);
               item.setChecked(false);
               // The dialog body is three text views from the setting_controller layout, filled
               // with themed strings and colors.
               View view = LayoutInflater.from(context).inflate(R.layout.setting_controller, null);
               TextView textView = (TextView) view.findViewById(R.id.text_view_4);
               textView.setText(resources.getString(307));
               ThemeResourceManager.getInstance();
               textView.setTextColor(ThemeResourceManager.getColor(84));
               textView = (TextView) view.findViewById(R.id.text_view_5);
               textView.setText(resources.getString(305));
               ThemeResourceManager.getInstance();
               textView.setTextColor(ThemeResourceManager.getColor(85));
               textView = (TextView) view.findViewById(R.id.text_view_6);
               textView.setText(resources.getString(306));
               ThemeResourceManager.getInstance();
               textView.setTextColor(ThemeResourceManager.getColor(84));
               dialog.setIcon(resources.getDrawable2(10096));
               dialog.setTitle(resources.getString(308));
               dialog.setContentView(view);
               dialog.setPositiveButton(ThemeResourceManager.getInstance().getString(309), new ConfirmDialogListener(this, dialog, item, index));
               dialog.setNegativeButton(ThemeResourceManager.getInstance().getString(51), new CancelDialogListener(this, item));
               dialog.show();
            }
         } else {
            this.selectDownloadPath(index);
         }
      }

   }

   // Clears the checked kinds of data and stores the choice as a bit mask
   public final void clearSelectedData(boolean[] clearOptions) {
      int flags = 0;
      if (this.settings != null) {
         flags = this.settings.getClearOptionFlag();
      }

      int afterCache;
      // For example, {true, false, false, true, false} with a stored mask of 0 gives 1, 1, 1, 9,
      // 9. The history is saved because bit 8 is set, and 9 is stored.
      if (clearOptions[0]) {
         TabManager2.getInstance();
         // The UI message and the deletion of the cache directory run only when a
         // BrowserController instance exists; failures during deletion are swallowed.
         if (BrowserController.getInstance() != null) {
            BrowserController.getInstance();
            BrowserController.sendUiMessage(StatKeys.CMD_CLEAR_CACHE);
            try {
               File cacheDir = context.getCacheDir();
               if (cacheDir != null && cacheDir.isDirectory()) {
                  TabManager2.deleteRecursively(cacheDir);
               }
            } catch (Exception e) {
            }
         }

         // A throwaway WebView clears the shared WebView cache; any Throwable is ignored so the
         // other steps still run.
         try {
            (new WebView(context)).clearCache(true);
         } catch (Throwable e) {
         }

         if (context != null) {
            TabManager2.deleteRecursively(new File(com.google.android.gcm.AppUtils.dataDir() + "/cache_flash"));
         }

         afterCache = StringUtils.setFlag(flags, 1);
      } else {
         afterCache = StringUtils.clearFlag(flags, 1);
      }

      int afterCookies;
      if (clearOptions[1]) {
         // Cookies are synced before all of them are removed, and the removal error, if any, is
         // ignored.
         TabManager2.getInstance().syncCookies();

         try {
            CookieManager.getInstance().removeAllCookie();
         } catch (Throwable e) {
         }

         afterCookies = StringUtils.setFlag(afterCache, 2);
         CommandDispatcher.post(StatKeys.CMD_COOKIES_CLEARED);
      } else {
         afterCookies = StringUtils.clearFlag(afterCache, 2);
      }

      int afterPasswords;
      if (clearOptions[2]) {
         CommandDispatcher.post(StatKeys.CMD_CLEAR_PASSWORDS);
         WebViewDatabase database = WebViewDatabase.getInstance(context);

         try {
            database.clearUsernamePassword();
            database.clearHttpAuthUsernamePassword();
         } catch (Throwable e) {
         }

         TabManager2.getInstance();
         TabManager2.releaseResources();
         afterPasswords = StringUtils.setFlag(afterCookies, 4);
      } else {
         afterPasswords = StringUtils.clearFlag(afterCookies, 4);
      }

      int afterInputs;
      if (clearOptions[3]) {
         BrowsingHistoryManager.getInstance().clearInputUrls();
         BrowsingHistoryManager.getInstance().clearBlockedUrls();
         afterInputs = StringUtils.setFlag(afterPasswords, 8);
      } else {
         afterInputs = StringUtils.clearFlag(afterPasswords, 8);
      }

      int result;
      if (clearOptions[4]) {
         BrowsingHistoryManager.getInstance().clearAll();
         CommandDispatcher.post(StatKeys.MSG_CLEAR_MOST_VISITED);
         result = StringUtils.setFlag(afterInputs, 16);
      } else {
         result = StringUtils.clearFlag(afterInputs, 16);
      }

      // Bits 8 and 16 are set only when inputs or history were cleared this time, so the history
      // store is saved only after it was changed.
      if (StringUtils.hasFlag(result, 8) || StringUtils.hasFlag(result, 16)) {
         BrowsingHistoryManager.getInstance().save();
      }

      // With no store the mask starts at 0 and is not written back, but the clearing itself still
      // happens.
      if (this.settings != null) {
         this.settings.setClearOptionFlag(result);
      }

      // A short toast confirms the clear in every case.
      Toast.makeText(context, ThemeResourceManager.getInstance().getString(71), 0).show();
   }

   /**
    * Restores defaults when given "reset"; any other name does nothing. The visible page is
    * rebuilt from buildRootGroup so its rows show the reset values.
    */
   public final void onReset(String name) {
      if (name.equals("reset")) {
         StatLogger.recordStat("s147");
         LanguageSettings.setAutoSwitch(false);
         TabManager2.getInstance().resetDefaults();
         CommandDispatcher.post(MessageIds.CLEAR_DEFAULT_BROWSER);
         if (this.pageView != null) {
            this.pageView.showGroup(this.buildRootGroup());
         }

         // The download-mode and cricket prompt counters are reset so those prompts can appear
         // again.
         PlatformPrefs.setDownloadModeSeeNextTime(true);
         PlatformPrefs.setDownloadModeNope(0);
         PlatformPrefs.setDownloadModeTryItFree(0);
         PlatformPrefs.setCricketClickLaterCount(0);
         CommandDispatcher.post(StatKeys.CMD_RESET_DONE);
         PlatformPrefs.setPageDownloadModeButtonTipShown(true);
         ActivityBrowser.applyOrientation((Activity) context);
         // The reset download count is posted, as after a manual change in onValueChanged.
         CommandDispatcher.post(StatKeys.CMD_DOWNLOAD_COUNT_CHANGED, AppConfig.getSettings().getDownloadTaskCount(), 0);
         // With false this only queries the link handlers; the default-browser state is cleared by
         // the CLEAR_DEFAULT_BROWSER command posted above.
         setDefaultBrowser(false);
         CommandDispatcher.post(StatKeys.CMD_SETTINGS_SAVED);
         Toast.makeText(context, ThemeResourceManager.getInstance().getString(652), 0).show();
      }

   }

   /**
    * Registers the four messages that handleMessage dispatches; the settings themselves load only
    * on the first open or value change.
    */
   public SettingController() {
      this.registerMessage(StatKeys.MSG_SETTINGS_OPEN);
      this.registerMessage(StatKeys.MSG_SETTINGS_CLEAR);
      this.registerMessage(StatKeys.MSG_SETTINGS_BACK);
      this.registerMessage(StatKeys.MSG_SETTING_UPDATE);
   }
}
