/*
 * Turns new-intent messages into browser commands and statistics. handleMessage acts only while
 * the browser activity is resumed. It sends a few special actions straight to their commands and
 * otherwise calls handleIntent, which stores a prefixed string in pendingUrl (search_action:,
 * view_action:, desktop_action: or barcode_action). handleMessage then reads that prefix to choose
 * how to open the URL, records push, quick-search and notification statistics, and clears
 * pendingUrl at the end. startTime marks construction, so isJustLaunched can tell intents that
 * arrive within six seconds of start.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;

import com.uc.browser.ActivityBrowser;
import com.uc.browser.AppNotificationHandler;
import com.uc.browser.BrowserController;
import com.uc.browser.UrlLink;
import com.uc.browser.facebook.notification.FacebookPushManager;
import com.uc.platform.PlatformPrefs;

import java.util.Calendar;
import java.util.Date;

public final class LaunchIntentHandler extends AppContext {

  /**
   * Prefixed target written by handleIntent and read straight after it in handleMessage, which
   * nulls it after every non-MAIN action.
   */
  private String pendingUrl;
  /**
   * Construction time; isJustLaunched and the push check measure six seconds from here.
   */
  private long startTime = System.currentTimeMillis();

  public LaunchIntentHandler() {
    registerMessage(StatKeys.MSG_NEW_INTENT);
  }

  /**
   * Posts return-to-browser, window preparation and open-URL commands in that order; the link
   * travels as the object of the last one.
   */
  private static void openPage(UrlLink link) {
    CommandDispatcher.post(StatKeys.MSG_RETURN_TO_BROWSER);
    CommandDispatcher.post(StatKeys.MSG_PREPARE_WINDOW);
    CommandDispatcher.post(StatKeys.MSG_OPEN_URL, 0, 0, link);
    return;
  }

  private static void openUrl(String url) {
    openPage(new UrlLink(url, 11));
    return;
  }

  /**
   * True within 6000 ms of construction: an intent 5000 ms after start counts, one at 6000 ms does
   * not.
   */
  private boolean isJustLaunched() {
    return System.currentTimeMillis() - startTime < 6000L;
  }

  /**
   * Returns true when the intent is accepted, even if pendingUrl ends up null or empty. Returns
   * false for the SEND action, for stale load-buffer or action-less intents, and when anything
   * throws.
   */
  private boolean handleIntent(Intent intent) {
    boolean result = false;
    try {
      String action = intent.getAction();
      long curTime = System.currentTimeMillis();
      long intentTime = intent.getLongExtra("time_stamp", 0L);
      // Age of the intent from its time_stamp extra. With no stamp, the age is the whole current
      // time, so only a non-null action other than LOADBUFFER is accepted; an intent stamped 3000
      // ms ago is accepted whatever its action.
      long interval = curTime - intentTime;
      intent.getStringExtra("recall_action");

      if (interval <= 4000L
          || (action != null && !action
                                  .equals("com.uc.browser.intent.action.LOADBUFFER"))) {

        // Anything but the three search actions lands here; the search actions are read from query
        // extras below.
        if (!"android.intent.action.SEARCH".equals(action)
            && !"android.intent.action.WEB_SEARCH".equals(action)
            && !"com.uc.browser.intent.action.WEBSEARCH".equals(action)) {
          if ("android.intent.action.VIEW".equals(action)
              || "com.uc.browser.intent.action.LOADURL".equals(action)
              || "com.UCMobile.intent.action.LOADURL".equals(action)) {
            Uri uri = intent.getData();
            if (uri != null) { // Intent data
              pendingUrl = uri.toString();

              // The source extra mostly just adds statistics; pin_short_cut also appends a
              // stat_entry parameter to the URL.
              String source_key = intent.getStringExtra("source");
              String source_pin_shortcut = "pin_short_cut";
              String source_shortcut = "short_cut";
              String facebookDefaultUrl = "http://www.facebook.com";

              // facebook shortcut
              if (facebookDefaultUrl
                  .equals(pendingUrl)) {
                if (!TextUtils.isEmpty(source_key)
                    && source_shortcut.equals(source_key)) {
                  StatLogger.recordStat("pin0");
                }
              }
              // from our minidesk mode
              else if (!TextUtils.isEmpty(source_key)
                  && source_pin_shortcut.equals(source_key)) {
                pendingUrl += "&stat_entry=minidesk";
                StatLogger.recordStat("pin9");
              }
              // URL containing the facebook default url
              else {
                String default_string =
                    FacebookPushManager.getInstance().getString(
                        "fb_default_url");

                // A null fb_default_url makes contains throw, and the catch below then makes
                // handleIntent return false.
                if (pendingUrl.contains(default_string)) {
                  CommandDispatcher.post(StatKeys.MSG_FACEBOOK_ENTRY, 0,
                      0, intent, 500L);
                }
              }
            } else {
              // Without intent data, the URL comes from the UC_LOADURL extra and the source checks
              // above are skipped.
              pendingUrl = intent.getStringExtra("UC_LOADURL");
            }

            int loadurl_type = intent.getIntExtra(
                "loadurl_type", 0);
            String pd = intent.getStringExtra("pd");
            if (pendingUrl != null && pendingUrl.length() > 0) {
              if (pd != null && pd.equals("sinaweibo")) {
                pendingUrl = "ext:webkit:" + pendingUrl;
              }

              if (loadurl_type == 0) {
                pendingUrl = "view_action:" + pendingUrl;
              } else if (loadurl_type == 1) {
                pendingUrl = "desktop_action:"
                    + pendingUrl;
              }

            }

            // from cricket push
            if ("cricketNt".equals(pd)) {
              com.google.android.gcm.AppUtils.recordStat("_cnoti");
              if (isJustLaunched()) {
                com.google.android.gcm.AppUtils.recordStat("_fsti");
              }
            }

            // A qsn entry also posts the quick-search notification command; qsa below only counts.
            String qsentry = intent.getStringExtra("qsentry");
            if ("qsn".equals(qsentry)) {
              CommandDispatcher.post(StatKeys.MSG_QUICK_SEARCH_NOTIFICATION, 1, 0, null);
              StatsReporter.reportQsCount("_qsnoti");
              StatsReporter.reportQsCount("_qsnoti4");
              StatsReporter.reportQsCount("_qsnoti3");
              if (pendingUrl != null) {
                StatsReporter.reportQsCount("_qshwu");
              }
              if (isJustLaunched()) {
                StatsReporter.reportQsCount("_qsnoti1");
                StatsReporter.reportQsCount("_qsfirst");
              }
            }
            if ("qsa".equals(qsentry)) {
              if (pendingUrl != null) {
                StatsReporter.reportQsCount("_qshwu");
              }
              if (isJustLaunched()) {
                StatsReporter.reportQsCount("_qssv");
                StatsReporter.reportQsCount("_qsfirst");
              }
            }
          } else if ("com.uc.browser.intent.action.SEND".equals(action)) {
            // Returning false skips the rest of the dispatch in handleMessage, which still clears
            // pendingUrl and reports the start.
            return false;
          } else if ("com.uc.browser.intent.action.BARCODE"
              .equals(action)) {
            // Only the barcode_action prefix is checked later; what follows it is not read.
            pendingUrl = "barcode_action" + pendingUrl;
          }
        } else {
          // Search text comes from the first present of query, UC_WEBSEARCH and
          // UC_WEBSEARCH_KEYWORD; a non-empty one gets the search_action: prefix.
          pendingUrl = intent.getStringExtra("query");
          if (pendingUrl == null) {
            pendingUrl = intent.getStringExtra("UC_WEBSEARCH");
          }
          if (pendingUrl == null) {
            pendingUrl = intent
                .getStringExtra("UC_WEBSEARCH_KEYWORD");
          }
          if (pendingUrl != null && pendingUrl.length() > 0) {
            pendingUrl = "search_action:" + pendingUrl;
          }

          String qsentry = intent.getStringExtra("qsentry");
          if ("qsa".equals(qsentry)) {
            if (isJustLaunched()) {
              StatsReporter.reportQsCount("_qssv");
              StatsReporter.reportQsCount("_qsfirst");
            }
          }
        }
        result = true;
      } else {
        // stale intent without another action: not handled
        result = false;
      }
    } catch (Throwable exception) {
    }

    return result;
  }

  @Override
  public final void handleMessage(Message msg) {
    super.handleMessage(msg);

    // An empty action only reports an app start, and MAIN does nothing at all. Any other action
    // runs the dispatch block, then clears pendingUrl and reports a start.
    if (ActivityBrowser.resumed && msg.what == StatKeys.MSG_NEW_INTENT) {
      Intent intent = (Intent) msg.obj;
      String action = intent.getAction();

      // Feedback-notification taps are counted and forwarded whatever the action.
      if (intent != null
          && intent.getBooleanExtra(
              "extra_of_new_feedback_noti", false)) {
        StatsReporter.reportFeedbackCount("_fclikn");
        BrowserController.getInstance();
        BrowserController.sendUiMessage(StatKeys.MSG_FEEDBACK_NOTIFICATION);
      }

      if (TextUtils.isEmpty(action)) {
        StatsReporter.reportAppStart();
      } else if (!"android.intent.action.MAIN".equals(action)) {
        // break dispatch jumps past the remaining steps, including AppNotificationHandler, but not
        // past the cleanup after the block.
        dispatch: {
          if ("com.uc.browser.intent.action.restart"
              .equals(action)) {
            CommandDispatcher.post(StatKeys.MSG_RESTART);
          } else if ("com.uc.browser.buttonClickDownloadNotification_Finished"
              .equals(action)) {
            // frameCount records the entry path, and later writes win: a search_action URL from a
            // qsa entry leaves 10, not 5.
            StatsReporter.frameCount = 1;
            CommandDispatcher.post(StatKeys.MSG_DOWNLOAD_FINISHED_CLICK, 0, 0, intent);
          } else if (this.handleIntent(intent)) {
            // handleIntent accepts any fresh or non-load-buffer action, so the custom actions
            // checked below also arrive here, with pendingUrl possibly null.
            String url = this.pendingUrl;
            CommandDispatcher.post(StatKeys.MSG_EXTERNAL_INTENT);

            if (intent != null) {
              String intentAction = intent.getAction();

              if ((intentAction != null)) {
                if (intentAction
                    .equals("com.uc.browser.openDownloadList")) {
                  StatsReporter.frameCount = 2;
                  CommandDispatcher.post(StatKeys.MSG_OPEN_DOWNLOAD_LIST);
                } else if (intentAction
                    .equals("com.uc.browser.clickDownloadNotification")) {
                  StatsReporter.frameCount = 3;
                  CommandDispatcher.post(StatKeys.MSG_DOWNLOAD_NOTIFICATION_CLICK, 0, 0,
                      intent);
                } else if (intentAction
                    .equals("com.uc.browser.clickUzoneNotification")) {
                  StatsReporter.frameCount = 4;
                  // The notifier's current message id must be known to MatchRegistry, or the rest
                  // of the dispatch is skipped. A known id opens ext:bcmsg: followed by that id.
                  int id = BrowserController.getInstance().notifier
                      .getMessageId();
                  boolean known = MatchRegistry.getInstance()
                      .contains(id);
                  if (!known) {
                    break dispatch;
                  }
                  StatLogger.record(1, StatLogger.uzoneClickKey);
                  openUrl("ext:bcmsg:" + id);
                } else if ("com.uc.browser.intent.action.SEARCHBAR"
                    .equals(intentAction)) {
                  String qsHotword = intent
                      .getStringExtra("qshotword");
                  String qsUrl = intent
                      .getStringExtra("qsurl");
                  String qsIcon = intent
                      .getStringExtra("qsicon");
                  // The quick-search notification is posted only when both hotword and URL are
                  // non-empty; the search bar always receives all three strings, nulls included.
                  if (com.google.android.gcm.AppUtils.isNotEmpty(qsHotword)
                      && com.google.android.gcm.AppUtils.isNotEmpty(qsUrl)) {
                    CommandDispatcher.post(
                        StatKeys.MSG_QUICK_SEARCH_NOTIFICATION, 1, 0,
                        null);
                  }
                  CommandDispatcher.post(
                      StatKeys.MSG_SEARCH_BAR, 1, 0,
                      new String[] { qsHotword, qsUrl,
                          qsIcon });
                  CommandDispatcher
                      .post(StatKeys.MSG_RETURN_TO_BROWSER);
                }
              }

              // check push launch type
              int pushType = intent.getIntExtra(
                  "type_push", 0);
              // type_push 3 reports _noti2 for the message id, plus _notic with the style appended
              // when type_style is non-zero, e.g. _notic2.
              if (pushType != 0) {
                switch (pushType) {
                  case 3: {
                    int type_style = intent
                        .getIntExtra("type_style", 0);
                    String msgid = intent
                        .getStringExtra("msg_id");

                    StatsReporter
                        .reportUcPoint("_noti2", msgid);
                    if (type_style != 0) {
                      StatsReporter
                          .reportUcPoint("_notic"
                              + type_style, msgid);
                    }
                    break;
                  }
                  default:
                    break;
                }

                // Within 6000 ms of start, a push launch is counted at most once per day of year:
                // with day 45 stored, another push on day 45 records nothing, while one on day 46
                // records and stores 46.
                if (System.currentTimeMillis() - startTime <= 6000L) {
                  int type_push = intent
                      .getIntExtra("type_push", 0);

                  FacebookPushManager fbManager = FacebookPushManager
                      .getInstance();
                  int source = fbManager
                      .getLastLaunchSource();

                  Calendar calendar = Calendar
                      .getInstance();
                  calendar.setTime(new Date());
                  int day_of_year = calendar
                      .get(Calendar.DAY_OF_YEAR);
                  if (day_of_year != source) {
                    if (type_push == 1) {
                      StatLogger.recordStat("fb8");
                    } else if (type_push == 2) {
                      StatLogger.recordStat("fb_lock_8");
                    } else if (type_push == 3)
                      StatsReporter.reportUcPoint(
                          "_noti3",
                          intent.getStringExtra("msg_id"));
                    fbManager
                        .setLastLaunchSource(day_of_year);
                  }

                }
              }

              boolean fb_notification = intent
                  .getBooleanExtra(
                      FacebookConfig.guideClickKey,
                      false);
              // Marks two platform preferences, records the tap and posts the Facebook
              // notification click command.
              if (fb_notification) {
                PlatformPrefs.setFbNotifiGuideClicked();
                PlatformPrefs.setHomepageFbHotShown();
                StatLogger.recordStat("fb_noti_cli");
                CommandDispatcher
                    .post(StatKeys.MSG_FACEBOOK_NOTIFICATION_CLICK);
              }
            }

            if (url != null) {
              if (url.startsWith("search_action:")) {
                StatsReporter.frameCount = 5;
                url = url.substring(url
                    .indexOf(':') + 1);
                if (url != null) {
                  if (url.startsWith("http://")
                      || url.startsWith("https://")) {
                    openUrl(url);
                  } else {
                    CommandDispatcher
                        .post(StatKeys.MSG_RETURN_TO_BROWSER);
                    CommandDispatcher
                        .post(StatKeys.MSG_PREPARE_WINDOW);
                    CommandDispatcher.post(
                        StatKeys.MSG_OPEN_URL, 1, 0,
                        url);
                  }
                }
              } else if (url.startsWith("view_action:")) {
                StatsReporter.frameCount = 6;
                if (url != null) {
                  url = url.substring(url
                      .indexOf(':') + 1);
                  // A launch through the download alias component posts the URL as the first of
                  // three strings to the download-link message and skips the rest of the dispatch.
                  String className = intent
                      .getComponent()
                      .getClassName();
                  if (className
                      .equals("com.uc.browser.en.alias.download")) {
                    if (isJustLaunched()) {
                      StatsReporter
                          .reportDownloadUserOp("dl_dlinterfirst");
                    }
                    StatsReporter
                        .reportDownloadUserOp("dl_downloadinter");
                    String[] args = new String[3];
                    args[0] = url;
                    BrowserController
                        .getInstance();
                    BrowserController
                        .postUiMessageWithObject(
                            StatKeys.MSG_DOWNLOAD_LINK,
                            2,
                            args);
                    break dispatch;
                  }
                  // A just-launched ucdownload deep link is also counted before opening.
                  if (url
                      .startsWith("ucdownload")
                      && isJustLaunched()) {
                    StatsReporter
                        .reportDownloadUserOp("dl_deeplinkfirst");
                  }
                  openUrl(url);
                }
              } else if (url
                  .startsWith("desktop_action:")) {
                StatsReporter.frameCount = 7;
                url = url.substring(url.indexOf(':') + 1);
                if (url != null && url.length() > 0) {
                  UrlLink link = new UrlLink(
                      url, 8);
                  openPage(link);
                }
              } else if (url
                  .startsWith("barcode_action")) {
                // Barcode only posts its command; the URL text is not passed on.
                StatsReporter.frameCount = 8;
                CommandDispatcher
                    .post(StatKeys.MSG_OPEN_BARCODE);
              }
            }

            // The quick-search entry overrides the frameCount set by the URL branch: qsa 10, qsn
            // 9, qsd 11.
            if (intent != null) {
              String qsEntry = intent
                  .getStringExtra("qsentry");

              if ("qsa".equals(qsEntry)) {
                StatsReporter.frameCount = 10;
              } else if ("qsn".equals(qsEntry)) {
                StatsReporter.frameCount = 9;
              } else if ("qsd".equals(qsEntry)) {
                StatsReporter.frameCount = 11;
              }
            }

            AppNotificationHandler
                .getInstance().handleIntent(
                    intent);
          }
        }

        // Runs after every non-MAIN action, including skipped dispatches, so the next handleIntent
        // starts from null.
        this.pendingUrl = null;
        StatsReporter.reportAppStart();
      }
    }

    return;
  }
}
