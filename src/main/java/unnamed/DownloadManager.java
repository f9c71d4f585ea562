/*
 * Runs the download feature: the constructor registers a set of message ids, and handleMessage
 * sends each one into a flow that either starts a download, removes a task, shows the download
 * screen or reacts to a notification tap. A new download request can pass through several steps
 * before it starts: a duplicate check (checkDuplicateAndStart, or the record lookup for
 * DOWNLOAD_REQUEST), space and confirmation dialogs (checkAndStartTask, showConfirmDialog), and
 * the folder and name checks in prepareDownloadDir. startDownloadTask then builds a DownloadTask
 * from the slots of a String array and passes it to the service delegate. The DownloadServiceProxy
 * in downloadWrapper is created lazily and shared by all these flows. The DownloadTabLayout in
 * tabLayout lives only while the screen is open, and the service callbacks near the end of the
 * class check it for null before they refresh it, record statistics and update the upgrade
 * preferences.
 */
package unnamed;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.uc.browser.ActivityBrowser;
import com.uc.browser.BrowserController;
import com.uc.browser.R;
import com.uc.browser.UrlLink;
import com.uc.download.view.DownloadManagerLayoutListener;
import com.uc.download.view.DownloadSelectionHost;
import com.uc.download.view.DownloadTabLayout;
import com.uc.download.view.FacebookAdLayout;
import com.uc.filemanager.FileManagerCallback;
import com.uc.platform.StorageInfo;
import com.uc.userguide.ButtonInfo;
import com.uc.userguide.UserGuideData;
import com.uc.userguide.UserGuideManager;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Every constructor call overwrites the static instance, so getInstance returns the manager built
 * most recently. The class serves as message handler, as the listener of the layout and of the
 * file manager, and as the download service callback, all through this one object.
 */
public final class DownloadManager extends AppContext implements DownloadManagerLayoutListener, DownloadSelectionHost, FileManagerCallback, DownloadListener2 {
   private static DownloadManager instance;
   /**
    * startDownloadTask sets this flag and onTaskRetry reads it. It ends true only after a plain
    * type-0 download that is not a saved local resource, so the download guide or its toast
    * follows only downloads the user started.
    */
   private static boolean showGuide = true;
   /**
    * This field is non-null from the first showTabs call until clearTabLayout resets it.
    * hideIfShown, isEditMode and hasSelection use its nullness to decide whether the screen is
    * open, and the service callbacks use it to skip UI work while the screen is closed.
    */
   DownloadTabLayout tabLayout;
   /**
    * initDownloadWrapper creates this proxy once, and nothing in this class clears it afterwards.
    * handleMessage builds it before it handles any message. Public methods such as setTaskValue,
    * onTaskFlagged and confirmClearTasks use it directly, so they need it to exist before they are
    * called.
    */
   DownloadServiceProxy downloadWrapper = null;
   /**
    * Holds the directory last passed to setFile, possibly null; showTabs hands it to the layout
    * every time the screen opens.
    */
   private File currentDir = null;

   /**
    * Stores this object as the shared instance, then registers every id that handleMessage and
    * handleSyncMessage compare msg.what against, including DOWNLOAD_SYNC, which only the
    * synchronous handler uses.
    */
   public DownloadManager() {
      instance = this;
      this.registerMessage(MessageIds.DOWNLOAD_FROM_CAPTURE);
      this.registerMessage(MessageIds.SHOW_DOWNLOAD_MANAGER);
      this.registerMessage(MessageIds.HIDE_DOWNLOAD_MANAGER);
      this.registerMessage(MessageIds.SHOW_DOWNLOAD_MANAGER_DEFAULT);
      this.registerMessage(MessageIds.NOTIFICATION_CLICKED);
      this.registerMessage(MessageIds.NEW_DOWNLOAD);
      this.registerMessage(MessageIds.DOWNLOAD_REQUEST);
      this.registerMessage(MessageIds.WRAPPER_ACTION);
      this.registerMessage(MessageIds.INIT_DOWNLOAD);
      this.registerMessage(MessageIds.DOWNLOAD_SYNC);
      this.registerMessage(MessageIds.ADD_DOWNLOAD);
      this.registerMessage(MessageIds.VIDEO_DOWNLOAD);
      this.registerMessage(MessageIds.MEDIA_PRELOAD_DOWNLOAD);
      this.registerMessage(MessageIds.REFRESH_DOWNLOADS);
      this.registerMessage(MessageIds.REFRESH_STORAGE);
      this.registerMessage(MessageIds.NOTIFICATION_COMPLETED_CLICKED);
      this.registerMessage(MessageIds.FACEBOOK_AD_LOADED);
      this.registerMessage(MessageIds.UPGRADE_DOWNLOAD);
      this.registerMessage(MessageIds.REMOVE_TASK_BY_ID);
      this.registerMessage(MessageIds.REMOVE_TASK_BY_KEY);
      this.registerMessage(MessageIds.MARK_TASK_READ);
      this.registerMessage(MessageIds.EXTERNAL_DOWNLOAD);
      this.registerMessage(CommandIds.DOWNLOAD);
      this.registerMessage(StatKeys.CMD_DOWNLOAD_COUNT_CHANGED);
   }

   /**
    * Submits a PlatformTask to ThreadDispatcher on every call, even when the proxy already exists,
    * but creates the DownloadServiceProxy only on the first call. The proxy receives the context
    * and this manager.
    */
   private void initDownloadWrapper() {
      ThreadDispatcher.execute(new PlatformTask());
      if (this.downloadWrapper == null) {
         this.downloadWrapper = new DownloadServiceProxy(context, this);
      }

   }

   /**
    * Does nothing while the screen is closed. It measures free and total bytes on the volume of
    * the download path and paints the space bar with a SplitDrawable. usedRatio is the filled
    * fraction: 30 MB free out of 120 MB gives 1 - 0.25 = 0.75.
    */
   private void updateSpaceInfo() {
      if (this.tabLayout != null) {
         ThemeResourceManager resourceManager = ThemeResourceManager.getInstance();
         String savePathFlag = resourceManager.getString(222);
         String savePath = AppConfig.getInstance().getDownloadPath();
         long freeSpace = StorageInfo.getAvailableBytes(savePath);
         long totalSpace = StorageInfo.getTotalBytes(savePath);
         float usedRatio = 0.0F;
         String spaceText;
         // A total of zero or less leaves the text empty and the ratio at 0, so the division below
         // never runs with a zero divisor.
         if (totalSpace > 0L) {
            spaceText = String.format(savePathFlag, StringUtils.formatSize(freeSpace), StringUtils.formatSize(totalSpace));
            usedRatio = 1.0F - (float)((double)freeSpace / totalSpace);
         } else {
            spaceText = "";
         }

         int spaceColor = ThemeResourceManager.getColor(343);
         ColorDrawable spaceDrawable = new ColorDrawable(spaceColor);
         // less than 20 MB left
         if (freeSpace >= 0L && freeSpace < 20480L * 1024L) {
            // Below the threshold the bar switches to the low-space colour. The insufficient flag
            // acts as a latch, so kly12 is recorded once each time space drops below the
            // threshold. The popup tip is shown at most once, because nothing in this class clears
            // its flag.
            int lowSpaceColor = ThemeResourceManager.getColor(344);
            spaceDrawable = new ColorDrawable(lowSpaceColor);
            if (!com.uc.platform.PlatformPrefs.isDownloadSpaceChangeInsufficient()) {
               com.uc.platform.PlatformPrefs.setDownloadSpaceChangeInsufficient(true);
               StatLogger.recordStat("kly12");
            }

            if (!com.uc.platform.PlatformPrefs.isDownloadSpaceInsufficientTipShown()) {
               // The tip is posted through SHOW_POPUP with no delay and a single TYPE_OPEN action
               // whose url comes from the theme strings.
               PopupData popup = new PopupData();
               popup.delaySeconds = 0;
               popup.displayMode = 1;
               popup.kind = PopupKind.kindRate;
               popup.content = new PopupContent();
               popup.content.message = ThemeResourceManager.getInstance().getString(224);
               PopupAction leftAction = new PopupAction();
               leftAction.url = ThemeResourceManager.getInstance().getString(223);
               leftAction.type = PopupType.TYPE_OPEN;
               popup.items.add(leftAction);
               CommandDispatcher.post(MessageIds.SHOW_POPUP, 0, 0, popup);
               StatLogger.recordStat("kly14_0");
               com.uc.platform.PlatformPrefs.setDownloadSpaceInsufficientTipShown(true);
            }
         } else {
            // A negative free-space value also lands here. Clearing the latch lets kly12 fire
            // again on the next drop, and it changes what refreshSpaceInfo sees on its next call.
            com.uc.platform.PlatformPrefs.setDownloadSpaceChangeInsufficient(false);
         }

         Drawable barDrawable = resourceManager.getDrawable2(10338);
         SplitDrawable bg = new SplitDrawable(spaceDrawable, barDrawable, usedRatio);
         this.tabLayout.setAvailableSpaceTextView(spaceText, bg);
         // Any free byte lets the proxy continue space-blocked work. This line needs
         // downloadWrapper to exist; showTabs builds it before it calls here, and the callbacks
         // come from the proxy itself.
         if (freeSpace > 0L) {
            this.downloadWrapper.onSpaceAvailable();
         }

      }
   }

   /**
    * The flag is read before updateSpaceInfo runs because that call may clear it. kly13 therefore
    * counts refreshes that begin while the low-space latch from an earlier measurement is still
    * set.
    */
   final void refreshSpaceInfo() {
      if (com.uc.platform.PlatformPrefs.isDownloadSpaceChangeInsufficient()) {
         StatLogger.recordStat("kly13");
      }

      this.updateSpaceInfo();
   }

   /**
    * Pops the screen without an animation and passes an ActionCallback holding this manager.
    * tabLayout stays set until clearTabLayout runs, so a second call before that pops the same
    * view again.
    */
   private void hideTabLayout() {
      if (this.tabLayout != null) {
         // The ad under the list goes with the screen (FacebookAdController).
         CommandDispatcher.sendWhat(StatKeys.AD_CLEAR);
         navigator.popView(this.tabLayout, (Animation)null, new ActionCallback(this));
      }
   }

   /**
    * Returns false at once when the configured path is not one of the default directory paths from
    * StorageInfo. Otherwise it creates the folder when needed and proves write access by creating
    * and then deleting a probe file. The probe name is appended directly to the path, so the path
    * must end with a separator.
    */
   private static boolean canWriteDownloadDir() {
      boolean canWrite = true;
      boolean result = false;
      List list = StorageInfo.getInstance().getDefaultDirPaths();
      String showSpace = AppConfig.getInstance().getDownloadPath();
      if (list.contains(showSpace)) {
         // probe write access with a temporary file
         File file = new File(showSpace + "1.tmp");

         try {
            File dir = new File(showSpace);
            if (!dir.exists() || !dir.isDirectory()) {
               dir.mkdirs();
            }

            // createNewFile returns false when the probe file already exists, and that case also
            // counts as not writable; any exception does the same.
            if (dir.canWrite() && true == file.createNewFile()) {
               file.delete();
            } else {
               canWrite = false;
            }
         } catch (Exception e) {
            canWrite = false;
         }

         result = canWrite;
      }

      return result;
   }

   /**
    * Records one statistic key for each network level that NetworkUtils.getNetworkLevel reports:
    * levels 1 to 6 each have their own key, any other level gives dl_ns, and no connection gives
    * dl_na. Several download paths call this right after starting or restarting a task.
    */
   private static void reportNetworkType() {
      if (NetworkUtils.isNetworkConnected()) {
         switch(NetworkUtils.getNetworkLevel()) {
         case 1:
            StatLogger.recordStat("dl_2g");
            break;
         case 2:
            StatLogger.recordStat("dl_275g");
            break;
         case 3:
            StatLogger.recordStat("dl_25g");
            break;
         case 4:
            StatLogger.recordStat("dl_3g");
            break;
         case 5:
            StatLogger.recordStat("dl_wifi");
            break;
         case 6:
            StatLogger.recordStat("dl_4g");
            break;
         default:
            StatLogger.recordStat("dl_ns");
            break;
         }
      } else {
         StatLogger.recordStat("dl_na");
      }

   }

   /**
    * Collects every task whose upgrade flag is set, skipping null entries, into a new Vector. The
    * result is never null but can be empty; callers either check its size for statistics or delete
    * each task it holds.
    */
   private Vector getUpgradeFlaggedTasks() {
      Vector upgradeFlaggedTasks = new Vector();
      Vector alltasks = this.downloadWrapper.getAllTasks();
      Iterator it = alltasks.iterator();

      while(it.hasNext()) {
         DownloadTask task = (DownloadTask)it.next();
         if (task != null && task.getUpgrade()) {
            upgradeFlaggedTasks.add(task);
         }
      }

      return upgradeFlaggedTasks;
   }

   /**
    * A static hook that drops the screen reference and always returns null. Afterwards every null
    * check treats the screen as closed, and the next showTabs call builds a fresh layout.
    */
   static DownloadTabLayout clearTabLayout(DownloadManager manager) {
      manager.tabLayout = null;
      return null;
   }

   /**
    * Returns null until the first constructor call.
    */
   public static DownloadManager getInstance() {
      return instance;
   }

   /**
    * Handles a tap on a completed-download notification. It opens the file path from the extras
    * when one is present, then looks the task up by id, narrowing the id to a short for getTask.
    * dlo_f_ntf counts only unread tasks, so it must run before markTaskRead sets the read mark;
    * markTaskRead ignores a null task.
    */
   private void handleTaskIntent(Bundle bundle) {
      String filePath = bundle.getString("taskFilePath");
      if (!TextUtils.isEmpty(filePath)) {
         FileTypeUtil.openFile(filePath, FileTypeUtil.getFileType(filePath));
      }

      int taskid = bundle.getInt("taskid");
      DownloadTask downloadTask = this.downloadWrapper.getTask((short)taskid);
      if (downloadTask != null && !downloadTask.getReadMark()) {
         StatsReporter.reportDownloadUserOp("dlo_f_ntf");
      }

      this.markTaskRead(downloadTask);
   }

   /**
    * Shared styling for the file-name field in each confirmation layout: a single line, focusable
    * by touch, and the theme text colour.
    */
   private static void styleEditText(EditText editText) {
      editText.setSingleLine();
      editText.setFocusableInTouchMode(true);
      ThemeResourceManager.getInstance();
      editText.setTextColor(ThemeResourceManager.getColor(86));
   }

   /**
    * Gives listener classes access to the private startDownload, which starts a type-0 download
    * and records the network type.
    */
   static void requestDownload(DownloadManager manager, String[] urlInfo) {
      manager.startDownload(urlInfo);
   }

   /**
    * Only type 0 does anything. With neither [2] nor [3] set, UrlResolver.resolve gets the url [0]
    * and [1]. With only [3] missing, [2] is passed to the resolver as well, and if that returns
    * two or three slots with a non-empty [1], the resolver runs again from that [1]. Any
    * exception, including one from a short array, drops the request silently. DOWNLOAD_QUEUED is
    * posted only after checkDuplicateAndStart returns.
    */
   static void resolveAndQueue(DownloadManager manager, String[] urlInfo, byte type) {
      switch(type) {
      case 0:
         try {
            if (urlInfo[2] == null && urlInfo[3] == null) {
               urlInfo = UrlResolver.resolve(urlInfo[0], urlInfo[1]);
            } else if (urlInfo[3] == null) {
               urlInfo = UrlResolver.resolveWithReferrer(urlInfo[0], urlInfo[1], urlInfo[2]);
               if (urlInfo.length >= 2 && urlInfo.length < 4 && urlInfo[1] != null && urlInfo[1].length() > 0) {
                  urlInfo = UrlResolver.resolve(urlInfo[1], null);
               }
            }

            manager.checkDuplicateAndStart(urlInfo);
            CommandDispatcher.post(MessageIds.DOWNLOAD_QUEUED);
         } catch (Exception e) {
         }
         break;
      default:
         break;
      }

   }

   /**
    * Builds a task from the request slots and starts it. downLoadType picks the folder: 3 uses the
    * media preload directory. The other types use the download path, with an Images/ or Pages/
    * subfolder chosen by the source tag in [4], or upgrade/ for type 1 and upgrade2/ for type 4. A
    * subfolder is added only when the array has at least five slots.
    */
   final void startDownloadTask(String[] urlInfo, byte downLoadType) {
      String savePath = AppConfig.getInstance().getDownloadPath();
      if (downLoadType == 3) {
         savePath = com.uc.platform.PlatformPrefs.getMediaPreloadDir();
      } else {
         String subDir = "";
         if (urlInfo.length >= 5) {
            if ("down:webkit:image".equals(urlInfo[4])) {
               subDir = "Images/";
            } else if ("down:webkit:page".equals(urlInfo[4])) {
               subDir = "Pages/";
            }

            if (downLoadType == 1) {
               subDir = "upgrade/";
            }

            if (downLoadType == 4) {
               subDir = "upgrade2/";
            }

            savePath = savePath + subDir;
         }

         // A name that clashes with an existing file in the chosen folder becomes the first free
         // numbered variant from findUniqueName. Saved local resources keep their name, and the
         // media preload type skips this check.
         if (fileExists(subDir, urlInfo[3]) && !isLocalResource(urlInfo)) {
            String add_filename = findUniqueName(subDir, urlInfo[3]);
            if (add_filename != null) {
               urlInfo[3] = add_filename;
            }
         }
      }

      DownloadServiceProxy downloadWrapper = this.downloadWrapper;
      String requestMethod = "GET";
      byte[] postContent = null;
      String contentType = null;
      boolean saveLocalResource = false;
      // These are the defaults: GET, no body, no content type, size 1 and error handling type -1.
      // Only the local-resource branch changes the size (to the number in [6]) and the error
      // handling type (to 2).
      long fileSize = 1L;
      int flag = -1;
      String user_agent = null;
      // Any exception inside this block is swallowed and the values set so far are kept. For
      // example, an array with fewer than six slots fails on [5] and keeps GET and the defaults.
      try {
         if (urlInfo.length >= 8 && StringUtils.isNotEmpty(urlInfo[7])) {
            user_agent = DownloadServiceProxy.extractUserAgent(urlInfo[7]);
         }

         if (StringUtils.isNotEmpty(urlInfo[5])) {
            // POST is used only when the body in [6] is non-empty. The body becomes bytes, and
            // both the Content-Type value and the user agent are taken from the header block in
            // [7].
            if (urlInfo[5].toLowerCase().equals("post") && StringUtils.isNotEmpty(urlInfo[6])) {
               requestMethod = "POST";
               postContent = StringUtils.toBytes(urlInfo[6].toCharArray());
               String headers = urlInfo[7];
               if (StringUtils.isNotEmpty(headers)) {
                  String typeFlag = "content-type:";
                  // The search ignores case, and the value ends at the next CRLF or at the end of
                  // the string. Trace: "Content-Type: text/plain\r\nX: y" has start 0, valueStart
                  // 13 and end 24, and the trim gives "text/plain".
                  int start = headers.toLowerCase().indexOf(typeFlag);
                  if (start != -1) {
                     int end = headers.toLowerCase().indexOf("\r\n", start);
                     int valueStart = typeFlag.length() + start;
                     if (end <= start) {
                        end = headers.length();
                     }

                     contentType = headers.substring(valueStart, end);
                     contentType = contentType.trim();
                  }

                  user_agent = DownloadServiceProxy.extractUserAgent(headers);
               }
            } else if (urlInfo[5].toLowerCase().equals("get")) {
               user_agent = DownloadServiceProxy.extractUserAgent(urlInfo[7]);
            } else if ("save_local_resource_flag".equals(urlInfo[5])) {
               saveLocalResource = true;
               fileSize = Long.parseLong(urlInfo[6]);
               flag = 2;
            }
         }
      } catch (Exception e) {
      }

      // The expected size comes from [9] only for type 3, and it is parsed outside the try block,
      // so an unparsable [9] throws to the caller. Every other type uses fileSize from above.
      long expectedSize = downLoadType == 3 ? Long.parseLong(urlInfo[9]) : fileSize;
      // The constructor takes the sequence number from the delegate, then the url [0], slot [2],
      // slot [1], the folder, the name [3], the method, the body and the content type. Each null
      // string slot becomes an empty string.
      DownloadTask downloadTask = new DownloadTask(downloadWrapper.delegate.getNextSeq(), StringUtils.nullToEmpty(urlInfo[0]), StringUtils.nullToEmpty(urlInfo[2]), StringUtils.nullToEmpty(urlInfo[1]), StringUtils.nullToEmpty(savePath), StringUtils.nullToEmpty(urlInfo[3]), requestMethod, postContent, contentType);
      // The source tag in [4] maps to a fromType. The tags down:lnk and down:ser must match
      // exactly (types 1 and 2); the rest match by substring in the order shown, from 3 to 7. An
      // unknown tag leaves the task's default.
      if (urlInfo.length > 4 && urlInfo[4] != null) {
         if (urlInfo[4].equals("down:lnk")) {
            downloadTask.setFromType(1);
         } else if (urlInfo[4].equals("down:ser")) {
            downloadTask.setFromType(2);
         } else if (urlInfo[4].contains("down:webkit")) {
            downloadTask.setFromType(3);
         } else if (urlInfo[4].contains("down:uc_dw")) {
            downloadTask.setFromType(4);
         } else if (urlInfo[4].contains("down:mediaplayer")) {
            downloadTask.setFromType(5);
         } else if (urlInfo[4].contains("down:deeplink")) {
            downloadTask.setFromType(6);
         } else if (urlInfo[4].contains("down:downloadinterption")) {
            downloadTask.setFromType(7);
         }
      }

      downloadTask.setFileSize(expectedSize);
      downloadTask.setErrorHandleType((byte)flag);
      downloadTask.setUserAgent(user_agent);
      downloadTask.fromLocal = saveLocalResource;
      if (downLoadType == 4) {
         downloadTask.setUpgrade(true);
      }

      // Types 2 and 4 are stored as type 0, so video and second-channel upgrade downloads complete
      // through the type-0 branch of onTaskFinished. Types 1 and 3 keep their own values and reach
      // their own branches.
      byte taskType = downLoadType != 2 && downLoadType != 4 ? downLoadType : (byte)0;
      if (urlInfo.length == 11) {
         downloadTask.setClickUrl(urlInfo[10]);
      }

      downloadTask.setDownloadType(taskType);
      if (urlInfo.length == 11) {
         downloadTask.setClickUrl(urlInfo[10]);
      }

      downloadWrapper.delegate.startTask(downloadTask);
      if (downloadTask.getDownloadType() == 3) {
         // Only type 3 tasks ask the service to start its external tasks, and only after the
         // task has been added.
         downloadWrapper.delegate.loadTasks();
      }

      // The flag is settled after the task has been handed to the delegate; onTaskRetry reads it
      // later.
      showGuide = true;
      if (urlInfo != null && urlInfo.length > 6 && "save_local_resource_flag".equals(urlInfo[5])) {
         showGuide = false;
      }

      if (downLoadType != 0) {
         showGuide = false;
      }

   }

   /**
    * Checks space before the confirmation dialog. Only below API 19 is the size in [9] compared
    * with the free space in the download path. When the path lacks room but StorageInfo finds
    * another path that has enough, a dialog offers that path: DirConfirmListener receives it, and
    * DialogPositiveListener receives the unchanged request. In every other case the request goes
    * straight to showConfirmDialog.
    */
   final void checkAndStartTask(String[] urlInfo, int wait_user_select, byte downLoadType, int indicator) {
      if (Build.VERSION.SDK_INT < 19) {
         long fileSize = 0L;

         try {
            // A missing or unparsable size in [9] leaves 0 for the space check.
            if (urlInfo[9] != null) {
               fileSize = Long.parseLong(urlInfo[9]);
            }
         } catch (Exception e) {
         }

         if (Build.VERSION.SDK_INT != 19 && !hasEnoughSpace(fileSize)) {
            String path = StorageInfo.getInstance().findPathWithSpace(fileSize);
            if (StringUtils.isEmpty(path)) {
               this.showConfirmDialog(urlInfo, wait_user_select, downLoadType, indicator);
            } else {
               AlertDialogBuilder dialog = new AlertDialogBuilder(context);
               ThemeResourceManager resourceManager = ThemeResourceManager.getInstance();
               View linearLayout = LayoutInflater.from(context).inflate(R.layout.download_manager_7, null);
               TextView textTips = (TextView)linearLayout.findViewById(R.id.text_tips_2);
               textTips.setText(resourceManager.getString(296));
               ThemeResourceManager.getInstance();
               textTips.setTextColor(ThemeResourceManager.getColor(84));
               dialog.setContentView(linearLayout);
               StatLogger.recordStat("dl44");
               dialog.setPositiveButton(ThemeResourceManager.getInstance().getString(532), new DirConfirmListener(this, dialog, path, urlInfo, wait_user_select, downLoadType, indicator));
               dialog.setNegativeButton(ThemeResourceManager.getInstance().getString(51), new DialogPositiveListener(this, urlInfo, wait_user_select, downLoadType, indicator));
               dialog.show();
            }
         } else {
            this.showConfirmDialog(urlInfo, wait_user_select, downLoadType, indicator);
         }
      } else {
         this.showConfirmDialog(urlInfo, wait_user_select, downLoadType, indicator);
      }

   }

   /**
    * Applies only to saved local resources and a non-empty new name. It renames the file [3]
    * inside the download path plus subDir to newName. If that folder path exists but is not a
    * directory, it is deleted and created again as a folder. Failures, including a false result
    * from renameTo, are ignored.
    */
   static void renameSavedFile(String[] urlInfo, String newName, String subDir) {
      if (!StringUtils.isEmpty(newName) && isLocalResource(urlInfo)) {
         String dirPath = AppConfig.getInstance().getDownloadPath() + subDir;

         try {
            File dir = new File(dirPath);
            if (!dir.exists()) {
               dir.mkdirs();
            }

            if (!dir.isDirectory()) {
               dir.delete();
               dir.mkdirs();
            }

            new File(dirPath + urlInfo[3]).renameTo(new File(dirPath + newName));
         } catch (Exception e) {
         }
      }

   }

   /**
    * The last gate before a download starts. It first secures a writable download folder; then it
    * either asks for a new name, asks about an existing file, or starts. canceled is true only
    * when the call comes through prepareDownloadDirForced, and that skips the existing-file
    * question.
    */
   private void prepareDownloadDir(String[] urlInfo, boolean canceled) {
      boolean canWrite = canWriteDownloadDir();
      if (!canWrite) {
         // fall back to UCDownloads1 .. UCDownloads10 when the default folder is not writable
         for(int index = 1; index <= 10; ++index) {
            StorageInfo.setDefaultDirName("UCDownloads" + index);
            String temPath = AppConfig.getInstance().getDownloadPath();
            // Each step changes the folder suffix in the stored path. Index 1 turns the base name
            // into name1, and each later step turns name(n-1) into name(n). The path therefore
            // walks through ten numbered folders, which works only when the path contains the base
            // folder name.
            String newPath = index == 1 ? temPath.replace("UCDownloads", "UCDownloads" + index) : temPath.replace("UCDownloads" + (index - 1), "UCDownloads" + index);
            AppConfig.getInstance().setDownloadPath(newPath);
            canWrite = canWriteDownloadDir();
            if (canWrite) {
               break;
            }
         }
      }

      // After ten failed probes the base folder name is restored by replacing the tenth suffix. A
      // toast then reports the failure, and the download does not start.
      if (!canWrite) {
         StorageInfo.setDefaultDirName("UCDownloads");
         String temPath = AppConfig.getInstance().getDownloadPath().replace("UCDownloads10", "UCDownloads");
         AppConfig.getInstance().setDownloadPath(temPath);
      }

      if (!canWrite) {
         Toast.makeText(context, ThemeResourceManager.getInstance().getString(50), Toast.LENGTH_LONG).show();
      } else {
         String subFragment = "";
         if (urlInfo.length >= 5) {
            if ("down:webkit:image".equals(urlInfo[4])) {
               subFragment = "Images/";
            } else if ("down:webkit:page".equals(urlInfo[4])) {
               subFragment = "Pages/";
            }
         }

         // When FileUtils.isWritableIn rejects the file name, a rename dialog opens instead of the
         // download. The dialog edits a copy, temp, so the original request array stays as it
         // arrived; RenameClickListener2 receives the field, the copy, the subfolder and the
         // original.
         if (!FileUtils.isWritableIn(urlInfo[3])) {
            View linearLayout = LayoutInflater.from(context).inflate(R.layout.local_video_page, null);
            NotificationHelper.setBackgroundRes(linearLayout, 10086);
            TextView textTips = (TextView)linearLayout.findViewById(R.id.text_view_3);
            ThemeResourceManager.getInstance();
            textTips.setTextColor(ThemeResourceManager.getColor(78));
            textTips.setText(ThemeResourceManager.getInstance().getString(253));
            AlertDialogBuilder dialog = new AlertDialogBuilder(context);
            dialog.setTitle(ThemeResourceManager.getInstance().getString(376));
            dialog.setIcon(ThemeResourceManager.getInstance().getDrawable2(10094));
            dialog.setContentView(linearLayout);
            EditText textEdit = (EditText)linearLayout.findViewById(R.id.edit_text);
            int length = urlInfo.length;
            String[] temp = new String[length];

            for(int cur = 0; cur < length; ++cur) {
               temp[cur] = urlInfo[cur];
            }

            String file_name;
            // The proposed name is first made unique within the subfolder, unless the request is a
            // saved local resource; a unique name equal to the current one is not applied.
            if (fileExists(subFragment, temp[3]) && !isLocalResource(urlInfo)) {
               file_name = findUniqueName(subFragment, temp[3]);
            } else {
               file_name = null;
            }

            if (file_name != null && !file_name.equals(temp[3])) {
               temp[3] = file_name;
            }

            textEdit.setText(temp[3]);
            if (temp[3] != null && !"".equals(temp[3])) {
               // 46 is the character '.'. The cursor goes before the last extension so the user
               // edits the base name: "clip.mp4" puts it at index 4. A name without a dot keeps
               // the default cursor.
               int lastIndex = temp[3].lastIndexOf(46);
               if (lastIndex != -1) {
                  textEdit.setSelection(lastIndex, lastIndex);
               }

               textEdit.setSelectAllOnFocus(false);
            }

            dialog.setPositiveButton(ThemeResourceManager.getInstance().getString(532), new RenameClickListener2(this, textEdit, temp, subFragment, urlInfo));
            dialog.setNegativeButton(ThemeResourceManager.getInstance().getString(51), null);
            dialog.show();
         } else if (fileExists(subFragment, urlInfo[3]) && !canceled && !isLocalResource(urlInfo)) {
            AlertDialogBuilder dialog = new AlertDialogBuilder(context);
            dialog.setTitle(ThemeResourceManager.getInstance().getString(237));
            String message = String.format(ThemeResourceManager.getInstance().getString(250), urlInfo[3]);
            dialog.setIcon(ThemeResourceManager.getInstance().getDrawable2(10094));
            dialog.setMessage(message);
            dialog.setPositiveButton(ThemeResourceManager.getInstance().getString(211), new RetryPathsClickListener(this, urlInfo));
            dialog.setNegativeButton(ThemeResourceManager.getInstance().getString(210), new CancelOnlyListener());
            dialog.show();
         } else {
            this.startDownload(urlInfo);
         }
      }

   }

   /**
    * Delegates to StorageInfo for the download path, whichever folder or subfolder the file will
    * use.
    */
   private static boolean hasEnoughSpace(long fileSize) {
      return StorageInfo.hasSpaceAvailable(fileSize, AppConfig.getInstance().getDownloadPath());
   }

   /**
    * Besides testing for the file, this creates the download path plus cur_file_dir when that
    * folder is missing, so the check has that side effect. cur_file_dir must be empty or end with
    * '/', because the name is appended directly. Any exception gives false.
    */
   public static boolean fileExists(String cur_file_dir, String file_name) {
      String path = AppConfig.getInstance().getDownloadPath() + cur_file_dir;
      boolean fileExists = false;

      try {
         File file = new File(path + file_name);
         File fdir = new File(path);
         if (!fdir.exists() || !fdir.isDirectory()) {
            fdir.mkdirs();
         }

         if (file.exists()) {
            fileExists = true;
         }
      } catch (Exception e) {
      }

      return fileExists;
   }

   /**
    * Gives listener classes access to the private isLocalResource check.
    */
   static boolean checkLocalResource(String[] urlInfo) {
      return isLocalResource(urlInfo);
   }

   /**
    * Returns the name unchanged when no such file exists and null on any exception. Otherwise it
    * returns the first "[n]" variant, counting from 1, that does not exist yet in the folder:
    * "a.apk" gives "a[1].apk".
    */
   private static String findUniqueName(String cur_file_dir, String mFileName) {
      int mSerial = 1;

      try {
         if (true == fileExists(cur_file_dir, mFileName)) {
            String tempName;
            while(true) {
               // mSerial grows by one for each taken name, and the loop has no upper bound, so it
               // ends only when fileExists reports a free name.
               tempName = FileHandle.insertBeforeExtension(mFileName, "[" + mSerial++ + "]");
               if (!fileExists(cur_file_dir, tempName)) {
                  break;
               }
            }

            mFileName = tempName;
            return mFileName;
         }
      } catch (Exception e) {
         mFileName = null;
      }

      return mFileName;
   }

   /**
    * Wraps showTabs between Profiler.begin and Profiler.end; the notification path calls showTabs
    * directly and is not profiled.
    */
   private void showTabsForType(int tabType) {
      Profiler.begin();
      this.showTabs(tabType);
      Profiler.end();
   }

   /**
    * Cancels the task only when the notification extras carry cancellable=true. A missing taskid
    * reads as 0, and a null bundle does nothing.
    */
   private void cancelIfCancellable(Bundle bundle) {
      if (bundle != null) {
         int gid = bundle.getInt("taskid");
         if (bundle.getBoolean("cancellable")) {
            this.downloadWrapper.cancelTask(gid);
         }
      }

   }

   /**
    * Calls prepareDownloadDir with canceled=true. The existing-file question is then skipped, and
    * the download starts under the current name unless the name is rejected as unusable.
    */
   static void prepareDownloadDirForced(DownloadManager manager, String[] urlInfo) {
      manager.prepareDownloadDir(urlInfo, true);
   }

   static void playAudio(String[] urlInfo) {
      StatLogger.recordStat("dl42");
      Intent intent = new Intent();
      intent.setDataAndType(Uri.parse(urlInfo[0]), "audio/*");
      intent.setAction("android.intent.action.VIEW");
      DeviceUtil.startActivitySafely(context, intent);
   }

   /**
    * Shows the confirmation dialog for a request after it sanitises the name in [3]. Indicator 0
    * or 2 uses layout 3 (save and quit), or layout 5 with an OptionDownloadListener button when
    * wait_user_select is 1 or 3. Indicator 3 uses the video layout 6. Any other indicator uses
    * layout 4, or layout 8 with two extra buttons when wait_user_select is 1, 2 or 3. Each save
    * button gets a listener holding this manager, the name field, the array and the type.
    */
   final void showConfirmDialog(String[] urlInfo, int wait_user_select, byte downLoadType, int indicator) {
      if (urlInfo.length >= 4) {
         urlInfo[3] = StringUtils.sanitizeFileName(urlInfo[3]);
      }

      switch(indicator) {
      case 0:
      case 2: {
         if (wait_user_select != 1 && wait_user_select != 3) {
            AlertDialogBuilder dialog = new AlertDialogBuilder(context);
            long fileSize = 0L;

            // [9] carries the expected size in bytes; a missing or unparsable value shows and
            // checks 0.
            try {
               fileSize = urlInfo[9] != null ? Long.parseLong(urlInfo[9]) : 0L;
            } catch (Exception e) {
            }

            ThemeResourceManager resourceManager = ThemeResourceManager.getInstance();
            View linearLayout = LayoutInflater.from(context).inflate(R.layout.download_manager_3, null);
            NotificationHelper.setBackgroundRes(linearLayout.findViewById(R.id.download_manager_view), 10093);
            ImageView fileIcon = (ImageView)linearLayout.findViewById(R.id.file_icon);
            fileIcon.setImageDrawable(resourceManager.getDrawable2(FileTypeUtil.getFileIconRes(urlInfo[3])));
            // A night filter dims the file icon to alpha 200; otherwise the icon is fully opaque.
            if (ThemeResourceManager.isNightFilterOn()) {
               fileIcon.setAlpha(200);
            } else {
               fileIcon.setAlpha(255);
            }

            EditText editText = (EditText)linearLayout.findViewById(R.id.edit_text_3);
            editText.setText(urlInfo[3]);
            styleEditText(editText);
            TextView fileSizeView = (TextView)linearLayout.findViewById(R.id.fileiszie);
            String fileSizeStr = StringUtils.formatSizeWith(fileSize, ThemeResourceManager.getInstance().getString(252));
            fileSizeView.setText(ThemeResourceManager.getInstance().getString(164) + fileSizeStr);
            ThemeResourceManager.getInstance();
            fileSizeView.setTextColor(ThemeResourceManager.getColor(87));
            View leftButton = linearLayout.findViewById(R.id.left_button_2);
            leftButton.setBackgroundDrawable(resourceManager.getDrawable2(10392));
            leftButton.setOnClickListener(new InputSaveDirListener(this, editText, urlInfo, downLoadType, dialog));
            TextView saveTextView = (TextView)linearLayout.findViewById(R.id.save_text_view);
            saveTextView.setText(ThemeResourceManager.getInstance().getString(821));
            ThemeResourceManager.getInstance();
            saveTextView.setTextColor(ThemeResourceManager.getColor(86));
            // With enough room the save label takes the highlight colour and is centred (rule 13
            // is CENTER_IN_PARENT in RelativeLayout). Without room the space warning appears
            // instead, and the save label keeps its normal colour.
            if (hasEnoughSpace(fileSize)) {
               ThemeResourceManager.getInstance();
               saveTextView.setTextColor(ThemeResourceManager.getColor(81));
               RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
               params.addRule(13);
               saveTextView.setLayoutParams(params);
            } else {
               TextView spaceTips = (TextView)linearLayout.findViewById(R.id.space_tips);
               spaceTips.setText(ThemeResourceManager.getInstance().getString(257));
               ThemeResourceManager.getInstance();
               spaceTips.setTextColor(ThemeResourceManager.getColor(85));
               spaceTips.setVisibility(View.VISIBLE);
            }

            View backButton = linearLayout.findViewById(R.id.back_button);
            backButton.setBackgroundDrawable(resourceManager.getDrawable2(10392));
            backButton.setOnClickListener(new DismissAction(dialog));
            TextView quitTextView = (TextView)linearLayout.findViewById(R.id.quit_text_view);
            quitTextView.setText(ThemeResourceManager.getInstance().getString(51));
            ThemeResourceManager.getInstance();
            quitTextView.setTextColor(ThemeResourceManager.getColor(86));
            ImageView divideView = (ImageView)linearLayout.findViewById(R.id.divide_view);
            ThemeResourceManager.getInstance();
            divideView.setBackgroundColor(ThemeResourceManager.getColor(76));
            dialog.setContentView(linearLayout);
            dialog.show();
            break;
         }

         // v13 is recorded only for indicator 2 with wait_user_select 1, and only in this branch;
         // indicator 0 reaches the same layout without the statistic.
         if (indicator == 2 && wait_user_select == 1) {
            StatLogger.recordStat("v13");
         }

         AlertDialogBuilder dialog = new AlertDialogBuilder(context);
         long fileSize = 0L;

         try {
            fileSize = urlInfo[9] != null ? Long.parseLong(urlInfo[9]) : 0L;
         } catch (Exception e) {
         }

         ThemeResourceManager resourceManager = ThemeResourceManager.getInstance();
         View linearLayout = LayoutInflater.from(context).inflate(R.layout.download_manager_5, null);
         NotificationHelper.setBackgroundRes(linearLayout.findViewById(R.id.download_manager_view), 10093);
         ImageView fileIcon = (ImageView)linearLayout.findViewById(R.id.file_icon);
         fileIcon.setImageDrawable(resourceManager.getDrawable2(FileTypeUtil.getFileIconRes(urlInfo[3])));
         if (ThemeResourceManager.isNightFilterOn()) {
            fileIcon.setAlpha(200);
         } else {
            fileIcon.setAlpha(255);
         }

         EditText editText = (EditText)linearLayout.findViewById(R.id.edit_text_3);
         editText.setText(urlInfo[3]);
         styleEditText(editText);
         TextView fileSizeView = (TextView)linearLayout.findViewById(R.id.fileiszie);
         String fileSizeStr = StringUtils.formatSizeWith(fileSize, ThemeResourceManager.getInstance().getString(252));
         fileSizeView.setText(ThemeResourceManager.getInstance().getString(164) + fileSizeStr);
         ThemeResourceManager.getInstance();
         fileSizeView.setTextColor(ThemeResourceManager.getColor(87));
         View leftButton = linearLayout.findViewById(R.id.left_button_2);
         leftButton.setBackgroundDrawable(resourceManager.getDrawable2(10392));
         leftButton.setOnClickListener(new InputDownloadListener(this, editText, urlInfo, downLoadType, indicator, wait_user_select, dialog));
         TextView saveTextView = (TextView)linearLayout.findViewById(R.id.save_text_view);
         saveTextView.setText(ThemeResourceManager.getInstance().getString(821));
         ThemeResourceManager.getInstance();
         saveTextView.setTextColor(ThemeResourceManager.getColor(86));
         if (hasEnoughSpace(fileSize)) {
            ThemeResourceManager.getInstance();
            saveTextView.setTextColor(ThemeResourceManager.getColor(81));
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(13);
            saveTextView.setLayoutParams(params);
         } else {
            TextView spaceTips = (TextView)linearLayout.findViewById(R.id.space_tips);
            spaceTips.setText(ThemeResourceManager.getInstance().getString(257));
            ThemeResourceManager.getInstance();
            spaceTips.setTextColor(ThemeResourceManager.getColor(85));
            spaceTips.setVisibility(View.VISIBLE);
         }

         View cancelButton = linearLayout.findViewById(R.id.cancel_button_2);
         cancelButton.setBackgroundDrawable(resourceManager.getDrawable2(10392));
         // Unlike the save button, this option listener receives no manager, only the selection
         // mode, the array, the indicator and the dialog to close.
         cancelButton.setOnClickListener(new OptionDownloadListener(wait_user_select, urlInfo, indicator, dialog));
         TextView cancelTextView = (TextView)linearLayout.findViewById(R.id.cancel_text_view_2);
         cancelTextView.setText(ThemeResourceManager.getInstance().getString(822));
         ThemeResourceManager.getInstance();
         cancelTextView.setTextColor(ThemeResourceManager.getColor(86));
         View backButton = linearLayout.findViewById(R.id.back_button);
         backButton.setBackgroundDrawable(resourceManager.getDrawable2(10392));
         backButton.setOnClickListener(new DismissClickListener2(dialog));
         TextView quitTextView = (TextView)linearLayout.findViewById(R.id.quit_text_view);
         quitTextView.setText(ThemeResourceManager.getInstance().getString(51));
         ThemeResourceManager.getInstance();
         quitTextView.setTextColor(ThemeResourceManager.getColor(86));
         ImageView divideView = (ImageView)linearLayout.findViewById(R.id.divide_view);
         ThemeResourceManager.getInstance();
         divideView.setBackgroundColor(ThemeResourceManager.getColor(76));
         ImageView divideView2 = (ImageView)linearLayout.findViewById(R.id.divide_view2);
         ThemeResourceManager.getInstance();
         divideView2.setBackgroundColor(ThemeResourceManager.getColor(76));
         dialog.setContentView(linearLayout);
         dialog.show();
         break;
      }
      // Video requests use a fixed name with the .uvideo extension to choose the icon, whatever
      // [3] holds. The extra button goes to ShareClickListener and the back button to
      // CloseStatsListener.
      case 3: {
         AlertDialogBuilder dialog = new AlertDialogBuilder(context);
         long fileSize = 0L;

         try {
            fileSize = urlInfo[9] != null ? Long.parseLong(urlInfo[9]) : 0L;
         } catch (Exception e) {
         }

         ThemeResourceManager resourceManager = ThemeResourceManager.getInstance();
         View linearLayout = LayoutInflater.from(context).inflate(R.layout.download_manager_6, null);
         NotificationHelper.setBackgroundRes(linearLayout.findViewById(R.id.download_manager_view), 10093);
         ImageView fileIcon = (ImageView)linearLayout.findViewById(R.id.file_icon);
         fileIcon.setImageDrawable(resourceManager.getDrawable2(FileTypeUtil.getFileIconRes("unknown.uvideo")));
         if (ThemeResourceManager.isNightFilterOn()) {
            fileIcon.setAlpha(200);
         } else {
            fileIcon.setAlpha(255);
         }

         EditText editText = (EditText)linearLayout.findViewById(R.id.edit_text_3);
         editText.setText(urlInfo[3]);
         styleEditText(editText);
         TextView fileSizeView = (TextView)linearLayout.findViewById(R.id.fileiszie);
         String fileSizeStr = StringUtils.formatSizeWith(fileSize, ThemeResourceManager.getInstance().getString(252));
         fileSizeView.setText(ThemeResourceManager.getInstance().getString(164) + fileSizeStr);
         ThemeResourceManager.getInstance();
         fileSizeView.setTextColor(ThemeResourceManager.getColor(87));
         View leftButton = linearLayout.findViewById(R.id.left_button_2);
         leftButton.setBackgroundDrawable(resourceManager.getDrawable2(10392));
         leftButton.setOnClickListener(new VideoNameListener(this, editText, urlInfo, downLoadType, dialog));
         TextView saveTextView = (TextView)linearLayout.findViewById(R.id.save_text_view);
         saveTextView.setText(ThemeResourceManager.getInstance().getString(821));
         ThemeResourceManager.getInstance();
         saveTextView.setTextColor(ThemeResourceManager.getColor(86));
         if (hasEnoughSpace(fileSize)) {
            ThemeResourceManager.getInstance();
            saveTextView.setTextColor(ThemeResourceManager.getColor(81));
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(13);
            saveTextView.setLayoutParams(params);
         } else {
            TextView spaceTips = (TextView)linearLayout.findViewById(R.id.space_tips);
            spaceTips.setText(ThemeResourceManager.getInstance().getString(257));
            ThemeResourceManager.getInstance();
            spaceTips.setTextColor(ThemeResourceManager.getColor(85));
            spaceTips.setVisibility(View.VISIBLE);
         }

         View cancelButton = linearLayout.findViewById(R.id.cancel_button_2);
         cancelButton.setBackgroundDrawable(resourceManager.getDrawable2(10392));
         cancelButton.setOnClickListener(new ShareClickListener(urlInfo, dialog));
         TextView cancelTextView = (TextView)linearLayout.findViewById(R.id.cancel_text_view_2);
         cancelTextView.setText(ThemeResourceManager.getInstance().getString(822));
         ThemeResourceManager.getInstance();
         cancelTextView.setTextColor(ThemeResourceManager.getColor(86));
         View backButton = linearLayout.findViewById(R.id.back_button);
         backButton.setBackgroundDrawable(resourceManager.getDrawable2(10392));
         backButton.setOnClickListener(new CloseStatsListener(dialog));
         TextView quitTextView = (TextView)linearLayout.findViewById(R.id.quit_text_view);
         quitTextView.setText(ThemeResourceManager.getInstance().getString(51));
         ThemeResourceManager.getInstance();
         quitTextView.setTextColor(ThemeResourceManager.getColor(86));
         ImageView divideView = (ImageView)linearLayout.findViewById(R.id.divide_view);
         ThemeResourceManager.getInstance();
         divideView.setBackgroundColor(ThemeResourceManager.getColor(76));
         ImageView divideView2 = (ImageView)linearLayout.findViewById(R.id.divide_view2);
         ThemeResourceManager.getInstance();
         divideView2.setBackgroundColor(ThemeResourceManager.getColor(76));
         dialog.setContentView(linearLayout);
         dialog.show();
         break;
      }
      default: {
         // The default branch covers any indicator except 0, 2 and 3. Only wait_user_select values
         // other than 1, 2 and 3 reach layout 4.
         if (wait_user_select != 1 && wait_user_select != 3 && wait_user_select != 2) {
            AlertDialogBuilder dialog = new AlertDialogBuilder(context);
            long fileSize = 0L;

            try {
               fileSize = urlInfo[9] != null ? Long.parseLong(urlInfo[9]) : 0L;
            } catch (Exception e) {
            }

            // The MIME type in [8] can turn the request into a page save. For text/html it sets
            // the page tag in [4] and forces an .html extension, so "index.php" becomes
            // "index.html" and "readme" becomes "readme.html". The XHTML and WAP types force
            // .xhtml unless the name already ends in one of the page extensions listed. The page
            // tag later routes the file into Pages/.
            if (urlInfo[8] != null) {
               if (urlInfo[8].contains("text/html")) {
                  urlInfo[4] = "down:webkit:page";
                  if (urlInfo[3] != null && !urlInfo[3].endsWith(".html") && !urlInfo[3].endsWith(".htm")) {
                     int nPos = urlInfo[3].lastIndexOf(46);
                     if (nPos >= 0) {
                        urlInfo[3] = urlInfo[3].substring(0, nPos);
                     }

                     urlInfo[3] = urlInfo[3] + ".html";
                  }
               } else if (urlInfo[8].contains("application/xhtml+xml") || urlInfo[8].contains("application/vnd.wap.xhtml+xml") || urlInfo[8].contains("text/vnd.wap.wml") || urlInfo[8].contains("application/vnd.wap.wmlc") || urlInfo[8].contains("application/vnd.oma.dd+xml")) {
                  urlInfo[4] = "down:webkit:page";
                  if (urlInfo[3] != null && !urlInfo[3].endsWith(".html") && !urlInfo[3].endsWith(".htm") && !urlInfo[3].endsWith(".xhtml") && !urlInfo[3].endsWith(".xhtm") && !urlInfo[3].endsWith(".wml")) {
                     int nPos = urlInfo[3].lastIndexOf(46);
                     if (nPos >= 0) {
                        urlInfo[3] = urlInfo[3].substring(0, nPos);
                     }

                     urlInfo[3] = urlInfo[3] + ".xhtml";
                  }
               }
            }

            ThemeResourceManager resourceManager = ThemeResourceManager.getInstance();
            View linearLayout = LayoutInflater.from(context).inflate(R.layout.download_manager_4, null);
            NotificationHelper.setBackgroundRes(linearLayout.findViewById(R.id.download_manager_view), 10093);
            ImageView fileIcon = (ImageView)linearLayout.findViewById(R.id.file_icon);
            fileIcon.setImageDrawable(resourceManager.getDrawable2(FileTypeUtil.getFileIconRes(urlInfo[3])));
            if (ThemeResourceManager.isNightFilterOn()) {
               fileIcon.setAlpha(200);
            } else {
               fileIcon.setAlpha(255);
            }

            EditText editText = (EditText)linearLayout.findViewById(R.id.edit_text_3);
            editText.setText(urlInfo[3]);
            styleEditText(editText);
            TextView fileSizeView = (TextView)linearLayout.findViewById(R.id.fileiszie);
            String fileSizeStr = StringUtils.formatSizeWith(fileSize, ThemeResourceManager.getInstance().getString(252));
            fileSizeView.setText(ThemeResourceManager.getInstance().getString(164) + fileSizeStr);
            ThemeResourceManager.getInstance();
            fileSizeView.setTextColor(ThemeResourceManager.getColor(87));
            View leftButton = linearLayout.findViewById(R.id.left_button_2);
            leftButton.setBackgroundDrawable(resourceManager.getDrawable2(10392));
            leftButton.setOnClickListener(new InputSaveListener(this, editText, urlInfo, downLoadType, dialog));
            TextView saveTextView = (TextView)linearLayout.findViewById(R.id.save_text_view);
            saveTextView.setText(ThemeResourceManager.getInstance().getString(821));
            ThemeResourceManager.getInstance();
            saveTextView.setTextColor(ThemeResourceManager.getColor(86));
            boolean hasSpace = hasEnoughSpace(fileSize);
            if (hasSpace) {
               ThemeResourceManager.getInstance();
               saveTextView.setTextColor(ThemeResourceManager.getColor(81));
               RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
               params.addRule(13);
               saveTextView.setLayoutParams(params);
            } else {
               TextView spaceTips = (TextView)linearLayout.findViewById(R.id.space_tips);
               spaceTips.setText(ThemeResourceManager.getInstance().getString(257));
               ThemeResourceManager.getInstance();
               spaceTips.setTextColor(ThemeResourceManager.getColor(85));
               spaceTips.setVisibility(View.VISIBLE);
            }

            View cancelButton = linearLayout.findViewById(R.id.cancel_button);
            cancelButton.setBackgroundDrawable(resourceManager.getDrawable2(10392));
            cancelButton.setOnClickListener(new FallbackOptionListener(wait_user_select, urlInfo, dialog));
            TextView cancelTextView = (TextView)linearLayout.findViewById(R.id.cancel_text_view);
            cancelTextView.setText(ThemeResourceManager.getInstance().getString(820));
            // Without room the cancel label takes the highlight colour, which makes this option
            // stand out instead of save.
            if (hasSpace) {
               ThemeResourceManager.getInstance();
               cancelTextView.setTextColor(ThemeResourceManager.getColor(86));
            } else {
               ThemeResourceManager.getInstance();
               cancelTextView.setTextColor(ThemeResourceManager.getColor(81));
            }

            View backButton = linearLayout.findViewById(R.id.back_button);
            backButton.setBackgroundDrawable(resourceManager.getDrawable2(10392));
            backButton.setOnClickListener(new CancelListener(dialog));
            TextView quitTextView = (TextView)linearLayout.findViewById(R.id.quit_text_view);
            quitTextView.setText(ThemeResourceManager.getInstance().getString(51));
            ThemeResourceManager.getInstance();
            quitTextView.setTextColor(ThemeResourceManager.getColor(86));
            ImageView divideView = (ImageView)linearLayout.findViewById(R.id.divide_view);
            ThemeResourceManager.getInstance();
            divideView.setBackgroundColor(ThemeResourceManager.getColor(76));
            ImageView divideView2 = (ImageView)linearLayout.findViewById(R.id.divide_view2);
            ThemeResourceManager.getInstance();
            divideView2.setBackgroundColor(ThemeResourceManager.getColor(76));
            dialog.setContentView(linearLayout);
            dialog.show();
            break;
         }

         // Layout 8 adds a third button, ExtraOptionListener, beside ExternalOptionListener; the
         // label of the extra button depends on whether wait_user_select is 1 or 3 or is 2.
         AlertDialogBuilder dialog = new AlertDialogBuilder(context);
         long fileSize = 0L;

         try {
            fileSize = urlInfo[9] != null ? Long.parseLong(urlInfo[9]) : 0L;
         } catch (Exception e) {
         }

         ThemeResourceManager resourceManager = ThemeResourceManager.getInstance();
         View linearLayout = LayoutInflater.from(context).inflate(R.layout.download_manager_8, null);
         NotificationHelper.setBackgroundRes(linearLayout.findViewById(R.id.download_manager_view), 10093);
         ImageView fileIcon = (ImageView)linearLayout.findViewById(R.id.file_icon);
         fileIcon.setImageDrawable(resourceManager.getDrawable2(FileTypeUtil.getFileIconRes(urlInfo[3])));
         if (ThemeResourceManager.isNightFilterOn()) {
            fileIcon.setAlpha(200);
         } else {
            fileIcon.setAlpha(255);
         }

         EditText editText = (EditText)linearLayout.findViewById(R.id.edit_text_3);
         editText.setText(urlInfo[3]);
         styleEditText(editText);
         TextView fileSizeView = (TextView)linearLayout.findViewById(R.id.fileiszie);
         String fileSizeStr = StringUtils.formatSizeWith(fileSize, ThemeResourceManager.getInstance().getString(252));
         fileSizeView.setText(ThemeResourceManager.getInstance().getString(164) + fileSizeStr);
         ThemeResourceManager.getInstance();
         fileSizeView.setTextColor(ThemeResourceManager.getColor(87));
         View leftButton = linearLayout.findViewById(R.id.left_button_2);
         leftButton.setBackgroundDrawable(resourceManager.getDrawable2(10392));
         leftButton.setOnClickListener(new InputConfirmListener(this, editText, urlInfo, wait_user_select, downLoadType, dialog));
         TextView saveTextView = (TextView)linearLayout.findViewById(R.id.save_text_view);
         saveTextView.setText(ThemeResourceManager.getInstance().getString(821));
         ThemeResourceManager.getInstance();
         saveTextView.setTextColor(ThemeResourceManager.getColor(86));
         boolean hasSpace = hasEnoughSpace(fileSize);
         if (hasSpace) {
            ThemeResourceManager.getInstance();
            saveTextView.setTextColor(ThemeResourceManager.getColor(81));
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(13);
            saveTextView.setLayoutParams(params);
         } else {
            TextView spaceTips = (TextView)linearLayout.findViewById(R.id.space_tips);
            spaceTips.setText(ThemeResourceManager.getInstance().getString(257));
            ThemeResourceManager.getInstance();
            spaceTips.setTextColor(ThemeResourceManager.getColor(85));
            spaceTips.setVisibility(View.VISIBLE);
         }

         View extraButton = linearLayout.findViewById(R.id.extra_button);
         extraButton.setBackgroundDrawable(resourceManager.getDrawable2(10392));
         extraButton.setOnClickListener(new ExtraOptionListener(wait_user_select, urlInfo, dialog));
         TextView extraTextView = (TextView)linearLayout.findViewById(R.id.extra_text_view);
         if (wait_user_select != 1 && wait_user_select != 3) {
            extraTextView.setText(ThemeResourceManager.getInstance().getString(823));
         } else {
            extraTextView.setText(ThemeResourceManager.getInstance().getString(822));
         }

         ThemeResourceManager.getInstance();
         extraTextView.setTextColor(ThemeResourceManager.getColor(86));
         View cancelButton = linearLayout.findViewById(R.id.cancel_button);
         cancelButton.setBackgroundDrawable(resourceManager.getDrawable2(10392));
         cancelButton.setOnClickListener(new ExternalOptionListener(wait_user_select, urlInfo, dialog));
         TextView cancelTextView = (TextView)linearLayout.findViewById(R.id.cancel_text_view);
         cancelTextView.setText(ThemeResourceManager.getInstance().getString(820));
         if (hasSpace) {
            ThemeResourceManager.getInstance();
            cancelTextView.setTextColor(ThemeResourceManager.getColor(86));
         } else {
            ThemeResourceManager.getInstance();
            cancelTextView.setTextColor(ThemeResourceManager.getColor(81));
         }

         View backButton = linearLayout.findViewById(R.id.back_button);
         backButton.setBackgroundDrawable(resourceManager.getDrawable2(10392));
         backButton.setOnClickListener(new OptionsDialogCancelListener(dialog));
         TextView quitTextView = (TextView)linearLayout.findViewById(R.id.quit_text_view);
         quitTextView.setText(ThemeResourceManager.getInstance().getString(51));
         ThemeResourceManager.getInstance();
         quitTextView.setTextColor(ThemeResourceManager.getColor(86));
         ImageView divideView = (ImageView)linearLayout.findViewById(R.id.divide_view);
         ThemeResourceManager.getInstance();
         divideView.setBackgroundColor(ThemeResourceManager.getColor(76));
         ImageView divideView2 = (ImageView)linearLayout.findViewById(R.id.divide_view2);
         ThemeResourceManager.getInstance();
         divideView2.setBackgroundColor(ThemeResourceManager.getColor(76));
         ImageView divideView3 = (ImageView)linearLayout.findViewById(R.id.divide_view3);
         ThemeResourceManager.getInstance();
         divideView3.setBackgroundColor(ThemeResourceManager.getColor(76));
         dialog.setContentView(linearLayout);
         dialog.show();
         break;
      }
      }

   }

   /**
    * Opens the download screen. It posts DOWNLOAD_MANAGER_OPENING, makes sure the proxy exists and
    * has loaded its tasks, and builds the layout only once, wiring this manager in as all three of
    * its listeners. Types 0, 1 and 2 select that tab. Any other value picks tab 1 only when
    * hasTasks is false and some completed tasks exist; otherwise it picks tab 0.
    */
   private void showTabs(int type) {
      CommandDispatcher.post(MessageIds.DOWNLOAD_MANAGER_OPENING);
      this.initDownloadWrapper();
      this.downloadWrapper.loadTasks();
      if (this.tabLayout == null) {
         this.tabLayout = new DownloadTabLayout(context);
         this.tabLayout.setFileManagerLayoutListener(this);
         this.tabLayout.setDownloadMangerLayoutListener(this);
         this.tabLayout.setOnDownloadTabListener(this);
      }

      this.tabLayout.setFile(this.currentDir);
      this.tabLayout.setDownloadWrapper(this.downloadWrapper);
      if (type != 1 && type != 0 && type != 2) {
         if (!this.downloadWrapper.hasTasks()) {
            Vector finishedTasks = this.downloadWrapper.getCompletedTasks();
            if (finishedTasks != null && finishedTasks.size() > 0) {
               this.tabLayout.setCurrentTab(1);
            } else {
               this.tabLayout.setCurrentTab(0);
            }
         } else {
            this.tabLayout.setCurrentTab(0);
         }
      } else {
         this.tabLayout.setCurrentTab(type);
      }

      Animation ainAnimation = AnimationUtils.loadAnimation(context, R.anim.facebook_notification_manager_animation);
      navigator.pushView(this.tabLayout, ainAnimation);
      // Space is measured after the push so the new layout shows it. The unfinished count is all
      // tasks minus completed ones: 7 and 3 give 4.
      this.updateSpaceInfo();
      int totalcount = this.downloadWrapper.getAllTasks().size();
      int ucount = this.downloadWrapper.getCompletedTasks().size();
      StatLogger.setFinishedCount(ucount);
      StatLogger.setUnfinishedCount(totalcount - ucount);
      ActivityBrowser.counter = 3;
   }

   /**
    * Returns true as soon as any task has state 2, the state in which handleTaskClick opens the
    * file; an empty list gives false. Both callers negate the result to preset the stop-task
    * checkbox.
    */
   private static boolean allTasksFinished(List tasks) {
      for (DownloadTask task : (List<DownloadTask>) tasks) {
         if (task.getState() == 2) {
            return true;
         }
      }

      return false;
   }

   /**
    * A request is a saved local resource only when the array is non-null, has at least seven slots
    * and carries the marker string in [5].
    */
   private static boolean isLocalResource(String[] urlInfo) {
      return urlInfo != null && urlInfo.length >= 7 && "save_local_resource_flag".equals(urlInfo[5]);
   }

   /**
    * Always starts with type 0, then records the network type; prepareDownloadDir and
    * requestDownload both end here.
    */
   private void startDownload(String[] urlInfo) {
      this.startDownloadTask(urlInfo, (byte)0);
      reportNetworkType();
   }

   /**
    * The entry point for most new downloads. It cleans the name in [3], with a toast when the name
    * had to be sanitised. It then scans all tasks for one with the same raw url as [0]; a match
    * asks before it continues through RetryPathsClickListener, and otherwise the request goes to
    * prepareDownloadDir without forcing. [3] must be non-null when the array is longer than three.
    */
   private void checkDuplicateAndStart(String[] args) {
      if (args.length > 3) {
         TabManager2.getInstance();
         args[3] = TabManager2.extractFileName(args[3].trim());
         if (!StringUtils.isValidFileName(args[3])) {
            args[3] = StringUtils.sanitizeFileName(args[3]);
            Toast.makeText(context, ThemeResourceManager.getInstance().getString(651), Toast.LENGTH_SHORT).show();
         }
      }

      DownloadServiceProxy wrapper = this.downloadWrapper;
      String urlpath = args[0];
      boolean exist = false;
      if (urlpath != null) {
         Iterator it = wrapper.delegate.getAllTasks().iterator();

         while(it.hasNext()) {
            if (urlpath.equals(((DownloadTask)it.next()).getRawUrl())) {
               exist = true;
               break;
            }
         }
      }

      if (exist) {
         AlertDialogBuilder dialog = new AlertDialogBuilder(context);
         dialog.setIcon(ThemeResourceManager.getInstance().getDrawable2(10094));
         dialog.setTitle(ThemeResourceManager.getInstance().getString(237));
         dialog.setMessage(String.format(ThemeResourceManager.getInstance().getString(298), args[3]));
         dialog.setPositiveButton(ThemeResourceManager.getInstance().getString(211), new RetryPathsClickListener(this, args));
         dialog.setNegativeButton(ThemeResourceManager.getInstance().getString(210), new CancelOnlyListener());
         dialog.show();
      } else {
         this.prepareDownloadDir(args, false);
      }

   }

   /**
    * Replaces any earlier upgrade download. It deletes every upgrade task with its file flag set,
    * empties the upgrade/ folder, starts a type-1 task and stores silent state 1 and the url;
    * onTaskFinished later moves that state to 2.
    */
   private void startUpgradeDownload(String[] downloadArray) {
      if (downloadArray[3] != null) {
         for (DownloadTask task : (Vector<DownloadTask>) this.downloadWrapper.getUpgradeTasks()) {
            this.downloadWrapper.deleteTask(task, true);
         }

         String dirPath = AppConfig.getInstance().getDownloadPath();
         File dir = new File(dirPath + "upgrade/");
         if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files != null) {
               for (File tempfile : files) {
                  tempfile.delete();
               }
            }
         }

         this.startDownloadTask(downloadArray, (byte)1);
         com.uc.platform.PlatformPrefs.setSilentState(1);
         com.uc.platform.PlatformPrefs.setSilentFile(downloadArray[0]);
      }

   }

   /**
    * Works like startUpgradeDownload but for the upgrade-flagged tasks and the upgrade2/ folder;
    * it starts a type-4 task and leaves the silent-state preferences alone.
    */
   private void startUpgradeDownload2(String[] downloadArray) {
      if (downloadArray[3] != null) {
         StatLogger.recordStat("upgrade_6");
         for (DownloadTask task : (Vector<DownloadTask>) this.getUpgradeFlaggedTasks()) {
            this.downloadWrapper.deleteTask(task, true);
         }

         String dirPath = AppConfig.getInstance().getDownloadPath();
         File dir = new File(dirPath + "upgrade2/");
         if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files != null) {
               for (File tempfile : files) {
                  tempfile.delete();
               }
            }
         }

         this.startDownloadTask(downloadArray, (byte)4);
      }

   }

   /**
    * Discards each upgrade task through the proxy without deleting folders; [3] must be set even
    * though this path does not use it.
    */
   private void discardUpgradeTasks(String[] downloadArray) {
      if (downloadArray[3] != null) {
         for (DownloadTask task : (Vector<DownloadTask>) this.downloadWrapper.getUpgradeTasks()) {
            this.downloadWrapper.discardTask(task);
         }
      }

   }

   /**
    * Handles a media preload. The _sdl entry is flushed before [3] is checked. Earlier preload
    * tasks are deleted with their file flag false, and the preload directory is emptied by hand.
    * The type-3 task that follows also makes startDownloadTask call loadTasks.
    */
   private void startSdlDownload(String[] downloadArray) {
      com.uc.browser.mediaplayer.PlayerStats.getInstance().putAndFlush("_sdl", "1");
      if (downloadArray[3] != null) {
         for (DownloadTask task : (Vector<DownloadTask>) this.downloadWrapper.getMediaPreloadTasks()) {
            this.downloadWrapper.deleteTask(task, false);
         }

         StatLogger.recordStat("a_dl");
         File dir = new File(com.uc.platform.PlatformPrefs.getMediaPreloadDir());
         if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files != null) {
               for (File tempfile : files) {
                  tempfile.delete();
               }
            }
         }

         this.startDownloadTask(downloadArray, (byte)3);
      }

   }

   /**
    * Returns the task's upgrade flag, or false for null; the callbacks use it to choose the
    * upgrade_* statistics and to clear pending downloads.
    */
   private static boolean isTaskFinished(DownloadTask curTask) {
      return curTask == null ? false : curTask.getUpgrade();
   }

   /**
    * Restarts a failed task: it resumes when the task supports ranges, otherwise it restarts from
    * scratch and records dl64. Either way the network type is recorded afterwards.
    */
   private void deleteOrCancelTask(DownloadTask task) {
      if (task.getRangeSupport()) {
         this.downloadWrapper.resumeTask(task);
      } else {
         this.downloadWrapper.restartTask(task);
         StatLogger.recordStat("dl64");
      }

      reportNetworkType();
   }

   private void handleTaskClick(DownloadTask task) {
      boolean resume = false;
      if (task != null && this.downloadWrapper != null) {
         // States -1, 0 and 100 to 102 are treated alike. A range-capable task is paused. Any
         // other task gets a confirmation dialog whose positive button hands the task to
         // CancelTaskClickListener.
         switch(task.getState()) {
         case -1:
         case 0:
         case 100:
         case 101:
         case 102: {
            if (task.getRangeSupport()) {
               this.downloadWrapper.pauseTask(task, true);
               break;
            }

            AlertDialogBuilder dialog = new AlertDialogBuilder(context);
            dialog.setTitle(ThemeResourceManager.getInstance().getString(188));
            dialog.setIcon(ThemeResourceManager.getInstance().getDrawable2(10094));
            dialog.setMessage(ThemeResourceManager.getInstance().getString(158));
            dialog.setPositiveButton(ThemeResourceManager.getInstance().getString(20), new CancelTaskClickListener(this, task));
            dialog.setNegativeButton(ThemeResourceManager.getInstance().getString(19), new CancelOnlyListener());
            dialog.show();
            break;
         }
         // A paused task resumes unless it was paused for lack of network while still offline
         // (pause type 1), or for lack of space while checkPathStatus still reports -2 (pause type
         // 2). Each refusal shows a toast and records its statistic.
         case 1:
            if (task.getPauseType() == 1 && !NetworkUtils.isNetworkConnected()) {
               Toast.makeText(context, ThemeResourceManager.getInstance().getString(283), Toast.LENGTH_LONG).show();
               StatLogger.recordStat("dl_107");
               StatsReporter.reportDownloadUserOp("dl_107");
            } else if (task.getPauseType() == 2 && StorageInfo.checkPathStatus(task.getFilePath()) == -2) {
               // The toast shows the bytes still missing, the file size minus the bytes already
               // saved: 50 MB minus 20 MB shows 30 MB.
               String noSpaceTips = String.format(ThemeResourceManager.getInstance().getString(285), StringUtils.formatSize(task.getFileSize() - task.getLocalSize()));
               Toast.makeText(context, noSpaceTips, Toast.LENGTH_LONG).show();
               StatLogger.recordStat("dl_108");
               StatsReporter.reportDownloadUserOp("dl_108");
            } else {
               resume = true;
            }

            if (resume) {
               this.downloadWrapper.resumeTask(task);
            }
            break;
         // For a completed task the read mark and the row are updated before the file is opened,
         // so the row changes even when the file has gone and only the toast appears.
         case 2:
            if (!task.getReadMark()) {
               StatsReporter.reportDownloadUserOp("dlo_f_dm");
            }

            this.markTaskRead(task);
            this.onTaskUpdated(task);
            if (task != null) {
               String pathFlag = task.getFilePath() + task.getFileName();
               if (!FileUtils.fileExists(pathFlag)) {
                  Toast.makeText(context, ThemeResourceManager.getInstance().getString(373), Toast.LENGTH_LONG).show();
                  break;
               }

               FileTypeUtil.openFile(pathFlag, FileTypeUtil.getFileType(pathFlag));
            }
            break;
         // A failed task gets a dialog when the error is on the client side. Error 701 gets a
         // dialog only while there is too little room for the full file size. Every other error
         // retries at once through deleteOrCancelTask.
         case 3:
            if (task != null) {
               if (task.isClientError()) {
                  AlertDialogBuilder dialog = new AlertDialogBuilder(context);
                  ThemeResourceManager resourceManager = ThemeResourceManager.getInstance();
                  View linearLayout = LayoutInflater.from(context).inflate(R.layout.download_manager_7, null);
                  TextView textTips = (TextView)linearLayout.findViewById(R.id.text_tips_2);
                  textTips.setText(resourceManager.getString(239));
                  ThemeResourceManager.getInstance();
                  textTips.setTextColor(ThemeResourceManager.getColor(84));
                  dialog.setContentView(linearLayout);
                  StatLogger.recordStat("dl49");
                  dialog.setPositiveButton(ThemeResourceManager.getInstance().getString(241), new ReturnTaskClickListener(this, dialog, task));
                  dialog.setNegativeButton(ThemeResourceManager.getInstance().getString(240), new CancelOnlyListener());
                  dialog.show();
                  break;
               }

               if (task.getErrorCode() == 701) {
                  if (!hasEnoughSpace(task.getFileSize())) {
                     AlertDialogBuilder dialog = new AlertDialogBuilder(context);
                     ThemeResourceManager resourceManager = ThemeResourceManager.getInstance();
                     View linearLayout = LayoutInflater.from(context).inflate(R.layout.download_manager_7, null);
                     TextView textTips = (TextView)linearLayout.findViewById(R.id.text_tips_2);
                     textTips.setText(resourceManager.getString(248));
                     ThemeResourceManager.getInstance();
                     textTips.setTextColor(ThemeResourceManager.getColor(84));
                     dialog.setContentView(linearLayout);
                     StatLogger.recordStat("dl46");
                     dialog.setPositiveButton(ThemeResourceManager.getInstance().getString(532), new CancelOnlyListener());
                     dialog.show();
                     break;
                  }

                  this.deleteOrCancelTask(task);
                  break;
               }

               this.deleteOrCancelTask(task);
            }
            break;
         default:
            break;
         }
      }
   }

   /**
    * Ignores a null task. The first open sets and saves the read mark and records how long after
    * completion it happened: up to 1 day gives dlo_f1, 1 to 3 days dlo_f1_3, and more than 3 days
    * dlo_f3. A missing or future finish time records none of these. dlo_a is recorded on every
    * call.
    */
   private void markTaskRead(DownloadTask task) {
      if (task != null) {
         StringUtils.checkFileName(task.getFileName());
         if (!task.getReadMark()) {
            task.setReadMark(true);
            this.downloadWrapper.saveTask(task);
            StatsReporter.reportDownloadUserOp("dlo_f");
            long completeTime = task.getFinishedTime();
            if (completeTime > 0L) {
               long intervalTime = System.currentTimeMillis() - completeTime;
               if (intervalTime > 0L && intervalTime <= 86400000L) {
                  StatsReporter.reportDownloadUserOp("dlo_f1");
               } else if (intervalTime > 86400000L && intervalTime <= 259200000L) {
                  StatsReporter.reportDownloadUserOp("dlo_f1_3");
               } else if (intervalTime > 259200000L) {
                  StatsReporter.reportDownloadUserOp("dlo_f3");
               }
            }
         }

         StatsReporter.reportDownloadUserOp("dlo_a");
      }

   }

   /**
    * With a referrer that is neither empty nor ext:waiting, this opens that page. Otherwise it
    * fills the related-search template, which is first lower-cased: {file} gets the encoded name;
    * {refer} and {url} get the referrer and the raw url after encrypt, encodeToBytes and
    * Uri.encode; {ip} becomes empty; and {net} gets the network level. A null template posts a
    * null url. The screen is hidden in both cases.
    */
   final void openTaskUrl(DownloadTask task) {
      if (com.google.android.gcm.AppUtils.isNotEmpty(task.getReferrer()) && !task.getReferrer().equals("ext:waiting")) {
         CommandDispatcher.post(MessageIds.OPEN_URL, -1, -1, task.getReferrer());
         this.hideTabLayout();
      } else {
         String url = unnamed.BrowserController.relatedSearchUrl;
         if (url != null) {
            String lowerUrl = url.toLowerCase();
            String pageUrl = task.getReferrer();
            String url2 = com.google.android.gcm.AppUtils.isNotEmpty(pageUrl) && !pageUrl.equals("ext:waiting") ? Uri.encode(new String(StringUtils.encodeToBytes(StringUtils.encrypt(pageUrl.getBytes())))) : "";
            String imgUrl = task.getRawUrl();
            String imgUrlStr = com.google.android.gcm.AppUtils.isNotEmpty(imgUrl) ? Uri.encode(new String(StringUtils.encodeToBytes(StringUtils.encrypt(imgUrl.getBytes())))) : "";
            url = StringUtils.replace(lowerUrl, "{file}", Uri.encode(task.getFileName()));
            url = StringUtils.replace(url, "{refer}", url2);
            url = StringUtils.replace(url, "{url}", imgUrlStr);
            url = StringUtils.replace(url, "{ip}", "");
            url = StringUtils.replace(url, "{net}", "" + NetworkUtils.getNetworkLevel());
         }

         CommandDispatcher.post(MessageIds.OPEN_URL, 0, 0, url);
         this.hideTabLayout();
      }

   }

   /**
    * Dispatches every registered id except DOWNLOAD_SYNC. The proxy is built first unless the
    * message itself is INIT_DOWNLOAD, so every branch below can use downloadWrapper.
    */
   @Override
   public final void handleMessage(Message msg) {
      super.handleMessage(msg);
      if (this.downloadWrapper == null && msg.what != MessageIds.INIT_DOWNLOAD) {
         // The start sends INIT_DOWNLOAD on ARM only (StartupController); elsewhere the first
         // download message builds the proxy.
         this.initDownloadWrapper();
      }

      if (msg.what == MessageIds.INIT_DOWNLOAD) {
         this.initDownloadWrapper();
      } else if (msg.what == MessageIds.DOWNLOAD_FROM_CAPTURE) {
         String captureTips = (String)msg.obj;
         if (!StringUtils.isEmpty(captureTips)) {
            String strURL = null;

            try {
               strURL = captureTips.substring(10);
            } catch (Exception e) {
            }

            if (!StringUtils.isEmpty(strURL)) {
               String[] tempResultArr = new String[11];
               String[] urlInfoArr = StringUtils.split(strURL, "|", true);
               if (!StringUtils.isEmpty(urlInfoArr[0])) {
                  int infoLen = urlInfoArr.length;

                  for(int index = 0; 4 >= infoLen && index < infoLen || 4 < infoLen && index < 4; ++index) {
                     tempResultArr[index] = urlInfoArr[index];
                  }

                  String swap = tempResultArr[3];
                  tempResultArr[3] = tempResultArr[1];
                  tempResultArr[1] = swap;
                  boolean isSuccess;
                  if (tempResultArr[3] != null && tempResultArr[3].length() != 0) {
                     isSuccess = true;
                  } else if (tempResultArr[0] != null) {
                     int index = tempResultArr[0].lastIndexOf(47);
                     if (index != -1 && index + 1 < tempResultArr[0].length()) {
                        String sufName = tempResultArr[0].substring(index + 1);
                        if (sufName != null) {
                           tempResultArr[3] = sufName;
                           isSuccess = true;
                        } else {
                           isSuccess = false;
                        }
                     } else {
                        isSuccess = false;
                     }
                  } else {
                     isSuccess = false;
                  }

                  if (isSuccess) {
                     // Before the request is queued, a missing referrer becomes the current page,
                     // and the cookie comes from the referrer or else from the url itself. The
                     // browser user agent goes into the header slot [7], the name is decoded and
                     // the source tag is set to down:uc_dw.
                     if (tempResultArr[1] == null) {
                        tempResultArr[1] = BrowserController.getInstance().getCurrentUrl();
                     }

                     if (tempResultArr[2] == null && com.google.android.gcm.AppUtils.isNotEmpty(tempResultArr[0])) {
                        if (com.google.android.gcm.AppUtils.isNotEmpty(tempResultArr[1])) {
                           tempResultArr[2] = BrowserController.getInstance().getCookie(tempResultArr[0], tempResultArr[1]);
                        }

                        if (tempResultArr[2] == null) {
                           tempResultArr[2] = BrowserController.getInstance().getCookie(tempResultArr[0], tempResultArr[0]);
                        }
                     }

                     tempResultArr[7] = "user-agent:" + BrowserController.getInstance().getUserAgent();
                     if (tempResultArr[3] != null) {
                        tempResultArr[3] = StringUtils.decodeFileName(tempResultArr[3]);
                     }

                     tempResultArr[4] = "down:uc_dw";
                     this.checkDuplicateAndStart(tempResultArr);
                  }
               }
            }
         }
      } else if (msg.what == MessageIds.SHOW_DOWNLOAD_MANAGER) {
         // The tab names downloading, file and downloaded map to tabs 0, 2 and 1. Any other
         // object, or none, uses the default tab choice of showTabs (-1).
         if (msg.obj != null && msg.obj instanceof String) {
            String tab = (String)msg.obj;
            if ("downloading".equals(tab)) {
               this.showTabsForType(0);
               return;
            }

            if ("file".equals(tab)) {
               this.showTabsForType(2);
               return;
            }

            if ("downloaded".equals(tab)) {
               this.showTabsForType(1);
               return;
            }
         }

         this.showTabsForType(-1);
      } else if (msg.what == MessageIds.HIDE_DOWNLOAD_MANAGER) {
         this.hideTabLayout();
      } else if (msg.what == MessageIds.SHOW_DOWNLOAD_MANAGER_DEFAULT) {
         this.showTabsForType(-1);
      } else if (msg.what == MessageIds.NOTIFICATION_CLICKED) {
         // Collapses the status bar and cancels the task when flagged. A task-state byte of 2
         // opens the file through handleTaskIntent. Any other state records a statistic by
         // taskSource (1 or 2) and opens the screen on tab 0.
         Intent intent0 = (Intent)msg.obj;
         if (intent0 != null) {
            Bundle bundle = intent0.getExtras();
            if (bundle != null) {
               DeviceUtil.collapseStatusBar(context);
               this.cancelIfCancellable(bundle);
               if (bundle.getByte("taskState") == 2) {
                  StatLogger.recordStat("dl_119");
                  StatsReporter.reportDownloadUserOp("dl_119");
                  this.handleTaskIntent(bundle);
               } else {
                  int taskSource = bundle.getInt("taskSource");
                  if (taskSource == 2) {
                     StatLogger.recordStat("dl_121");
                     StatsReporter.reportDownloadUserOp("dl_121");
                  } else if (taskSource == 1) {
                     StatLogger.recordStat("dl_118");
                     StatsReporter.reportDownloadUserOp("dl_118");
                  }

                  this.showTabs(0);
               }
            }
         }
      } else if (msg.what == MessageIds.NOTIFICATION_COMPLETED_CLICKED) {
         // Acts only on completed tasks; other states do nothing beyond collapsing the status bar
         // and the cancel check.
         Intent intent1 = (Intent)msg.obj;
         if (intent1 != null) {
            Bundle bundle = intent1.getExtras();
            if (bundle != null) {
               DeviceUtil.collapseStatusBar(context);
               this.cancelIfCancellable(bundle);
               if (bundle.getByte("taskState") == 2) {
                  StatLogger.recordStat("dl_120");
                  StatsReporter.reportDownloadUserOp("dl_120");
                  this.handleTaskIntent(bundle);
               }
            }
         }
      } else if (msg.what == MessageIds.NEW_DOWNLOAD) {
         // Requires the url [0] and the name [3]; it then takes the same path as ADD_DOWNLOAD.
         if (msg.obj instanceof String[]) {
            String[] urlInfo = (String[])msg.obj;
            if (urlInfo != null && urlInfo[0] != null && urlInfo[3] != null) {
               this.checkDuplicateAndStart(urlInfo);
            }
         }
      } else if (msg.what == MessageIds.UPGRADE_DOWNLOAD) {
         if (msg.obj instanceof String[]) {
            String[] urlInfo = (String[])msg.obj;
            if (urlInfo != null && urlInfo[0] != null && urlInfo[3] != null) {
               // arg1 1 starts the upgrade/ channel, 2 discards the upgrade tasks, and any other
               // value starts the upgrade2/ channel.
               byte upgradeType = (byte)msg.arg1;
               if (upgradeType == 1) {
                  this.startUpgradeDownload(urlInfo);
               } else if (upgradeType == 2) {
                  this.discardUpgradeTasks(urlInfo);
               } else {
                  this.startUpgradeDownload2(urlInfo);
               }
            }
         }
      } else if (msg.what == MessageIds.REMOVE_TASK_BY_ID) {
         // Removes a task and its file by id; the key variant below does the same by key. An
         // unknown id or key does nothing.
         if (msg.obj instanceof String) {
            String taskId = (String)msg.obj;
            if (taskId != null && this.downloadWrapper != null) {
               DownloadTask task = this.downloadWrapper.findTaskById(taskId);
               if (task != null) {
                  this.downloadWrapper.deleteTask(task, true);
               }
            }
         }
      } else if (msg.what == MessageIds.REMOVE_TASK_BY_KEY) {
         if (msg.obj instanceof String) {
            String taskKey = (String)msg.obj;
            if (taskKey != null && this.downloadWrapper != null) {
               DownloadTask task = this.downloadWrapper.findTaskByKey(taskKey);
               if (task != null) {
                  this.downloadWrapper.deleteTask(task, true);
               }
            }
         }
      } else if (msg.what == MessageIds.MEDIA_PRELOAD_DOWNLOAD) {
         if (msg.obj instanceof String[]) {
            String[] urlInfo = (String[])msg.obj;
            if (urlInfo != null && urlInfo[0] != null && urlInfo[3] != null) {
               this.startSdlDownload(urlInfo);
            }
         }
      } else if (msg.what == MessageIds.DOWNLOAD_REQUEST) {
         if (msg.obj instanceof Object[]) {
            // obj must be an Object[] holding the request array, an Integer wait_user_select, a
            // Byte type and an Integer indicator; any other element type throws
            // ClassCastException. A task matching the record shows its existing name and lets the
            // user apply the request to it or go on to checkAndStartTask through
            // DialogPositiveListener.
            Object[] objs = (Object[])msg.obj;
            String[] infos = (String[])objs[0];
            int user_select = (Integer)objs[1];
            byte downloadType = (Byte)objs[2];
            int indicator = (Integer)objs[3];
            if (infos[3] != null) {
               infos[3] = StringUtils.decodeFileName(infos[3]);
            }

            DownloadTask filterTask = this.downloadWrapper.findTaskByRecord(infos);
            if (filterTask != null) {
               AlertDialogBuilder dialog = new AlertDialogBuilder(context);
               dialog.setMessage(ThemeResourceManager.getInstance().getString(243) + "\n\n" + ThemeResourceManager.getInstance().getString(244) + "\n" + filterTask.getFileName());
               dialog.setPositiveButton(ThemeResourceManager.getInstance().getString(246), new ApplyTaskEditClickListener(this, filterTask, infos));
               dialog.setNegativeButton(ThemeResourceManager.getInstance().getString(245), new DialogPositiveListener(this, infos, user_select, downloadType, indicator));
               StatLogger.recordStat("dl51");
               dialog.show();
            } else {
               this.checkAndStartTask(infos, user_select, downloadType, indicator);
            }

            // Drops the array from the message once the dialog or check holds its own reference.
            msg.obj = null;
         }
      } else if (msg.what == MessageIds.VIDEO_DOWNLOAD) {
         // Needs mounted external storage. The name is normalised, falling back to unknown.uvideo.
         // A url that is already queued is skipped silently. Otherwise the name is made unique in
         // the root download folder, a type-2 task starts, and a toast confirms it.
         String[] urlInfo = (String[])msg.obj;
         if (!Environment.getExternalStorageState().equals("mounted")) {
            Toast.makeText(context, ThemeResourceManager.getInstance().getString(702), Toast.LENGTH_LONG).show();
         } else {
            if (urlInfo.length > 3) {
               String realName = null;

               try {
                  realName = StringUtils.normalizeVideoName(urlInfo[3].trim());
               } catch (Exception e) {
               }

               urlInfo[3] = StringUtils.isEmpty(realName) ? "unknown.uvideo" : realName;
            }

            if (-1 == this.downloadWrapper.indexOfUrl(urlInfo[0])) {
               if (fileExists("", urlInfo[3])) {
                  urlInfo[3] = findUniqueName("", urlInfo[3]);
               }

               this.startDownloadTask(urlInfo, (byte)2);
               reportNetworkType();
               StatLogger.recordStat("dl62");
               Toast.makeText(com.google.android.gcm.AppUtils.appContext, ThemeResourceManager.getInstance().getString(225), 1).show();
            }
         }
      } else if (msg.what == MessageIds.WRAPPER_ACTION) {
         // arg1 is passed to the proxy unchanged as the action code.
         this.downloadWrapper.applyAction(msg.arg1);
      } else if (msg.what == MessageIds.ADD_DOWNLOAD) {
         if (msg.obj instanceof String[]) {
            String[] urlInfo = (String[])msg.obj;
            if (urlInfo != null && urlInfo[0] != null && urlInfo[3] != null) {
               this.checkDuplicateAndStart(urlInfo);
            }
         }
      } else if (msg.what == MessageIds.REFRESH_DOWNLOADS) {
         if (this.downloadWrapper != null) {
            this.downloadWrapper.refreshTasks();
         }
      } else if (msg.what == MessageIds.FACEBOOK_AD_LOADED) {
         // The ad layout is shown only while the screen is open; an ad that arrives while the
         // screen is closed is dropped.
         if (msg.obj != null && msg.obj instanceof FacebookAdLayout) {
            FacebookAdLayout adLayout = (FacebookAdLayout)msg.obj;
            if (adLayout != null && this.tabLayout != null) {
               this.tabLayout.showAd(adLayout);
            }
         }
      } else if (msg.what == MessageIds.REFRESH_STORAGE) {
         this.refreshSpaceInfo();
      } else if (msg.what == MessageIds.MARK_TASK_READ) {
         if (msg.obj != null && msg.obj instanceof DownloadTask) {
            this.markTaskRead((DownloadTask)msg.obj);
         }
      } else if (msg.what == CommandIds.DOWNLOAD && msg.obj instanceof String[]) {
         // The play options of the download dialogs: 2 plays the link as audio, 3 hands it to
         // another player app, anything else plays it in the app's player.
         String[] urlInfo = (String[])msg.obj;
         if (msg.arg1 == 2) {
            playAudio(urlInfo);
         } else if (msg.arg1 == 3) {
            com.google.android.gcm.AppUtils.playInOtherApp(urlInfo[0]);
         } else {
            com.google.android.gcm.AppUtils.playVideo(urlInfo[1], urlInfo[0], urlInfo[3]);
         }
      } else if (msg.what == StatKeys.CMD_DOWNLOAD_COUNT_CHANGED) {
         // the settings' limit of tasks downloading at once (arg1)
         this.downloadWrapper.delegate.setDownloadCount(msg.arg1);
      } else if (msg.what == MessageIds.EXTERNAL_DOWNLOAD && msg.obj != null) {
         String[] args = (String[])msg.obj;
         int source = msg.arg1;
         String url = args[0];
         String ua = args[1];
         String referrer = args[2];
         if (!com.google.android.gcm.AppUtils.isEmpty(url)) {
            String[] tempArr = new String[8];
            tempArr[0] = url;
            if (!com.google.android.gcm.AppUtils.isEmpty(referrer)) {
               tempArr[1] = referrer;
            }

            if (!com.google.android.gcm.AppUtils.isEmpty(ua)) {
               tempArr[7] = "user-agent:" + ua;
            } else {
               tempArr[7] = "user-agent:" + BrowserController.getInstance().getUserAgent();
            }

            TabManager2.getInstance();
            tempArr[3] = TabManager2.extractFileName(tempArr[0].trim());
            if (!tempArr[0].startsWith("http://") && !tempArr[0].startsWith("https://")) {
               tempArr[0] = "http://" + tempArr[0];
            }

            switch(source) {
            case 1:
               tempArr[4] = "down:deeplink";
               break;
            case 2:
               tempArr[4] = "down:downloadinterption";
               break;
            default:
               break;
            }

            this.checkDuplicateAndStart(tempArr);
            this.showTabsForType(0);
         }
      }

   }

   @Override
   public final void setFile(File file) {
      this.currentDir = file;
   }

   /**
    * Hands the value to the proxy for this task, then leaves edit mode if the screen is open; the
    * proxy must already exist.
    */
   public final void setTaskValue(String value, DownloadTask task) {
      this.downloadWrapper.applyTaskValue(task, value);
      if (this.tabLayout != null) {
         this.tabLayout.exitEditMode();
      }

   }

   /**
    * The stop-task checkbox starts checked unless some selected task has state 2.
    * ConfirmCheckClickListener receives the checkbox and reads it when clicked. A null list shows
    * nothing.
    */
   @Override
   public final void confirmDeleteTasks(List tasks) {
      if (tasks != null) {
         LinearLayout linearLayout = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.download_manager, null);
         NotificationHelper.setBackgroundRes(linearLayout, 10086);
         TextView textTips = (TextView)linearLayout.findViewById(R.id.text_tips);
         ThemeResourceManager.getInstance();
         textTips.setTextColor(ThemeResourceManager.getColor(78));
         textTips.setText(ThemeResourceManager.getInstance().getString(150));
         CheckBox cbStopTask = (CheckBox)linearLayout.findViewById(R.id.cb_stop_task);
         cbStopTask.setText(ThemeResourceManager.getInstance().getString(439));
         cbStopTask.setButtonDrawable(NotificationHelper.createStateDrawable(context));
         ThemeResourceManager.getInstance();
         cbStopTask.setTextColor(ThemeResourceManager.getColor(85));
         cbStopTask.setChecked(!allTasksFinished(tasks));
         AlertDialogBuilder dialog = new AlertDialogBuilder(context);
         dialog.setContentView(linearLayout);
         dialog.setPositiveButton(ThemeResourceManager.getInstance().getString(208), new ConfirmCheckClickListener(this, tasks, cbStopTask));
         dialog.setNegativeButton(ThemeResourceManager.getInstance().getString(207), new CancelOnlyListener());
         dialog.show();
      }

   }

   /**
    * Refreshes the open screen. It then dismisses each task's popup by the id kindLimit + seq, the
    * same kind onTaskFinished gives its completion popup. When any cancelled task carries the
    * upgrade flag, the pending download is cleared and upgrade_11 is recorded once.
    */
   @Override
   public final void onTasksCancelled(Vector tasks) {
      if (this.tabLayout != null) {
         this.tabLayout.refresh();
         this.refreshSpaceInfo();
      }

      for (DownloadTask taskentry : (Vector<DownloadTask>) tasks) {
         if (taskentry != null) {
            CommandDispatcher.sendMessageWithResult(MessageIds.DISMISS_POPUP, Integer.valueOf(taskentry.getSeq() + PopupKind.kindLimit));
         }
      }

      for (DownloadTask taskentry : (Vector<DownloadTask>) tasks) {
         if (isTaskFinished(taskentry)) {
            BrowserController.clearPendingDownload(context);
            StatLogger.recordStat("upgrade_11");
            break;
         }
      }

   }

   @Override
   public final void onTaskAdded(DownloadTask newTask) {
      if (this.tabLayout != null) {
         this.tabLayout.addTask(newTask);
      }

   }

   @Override
   public final void onTaskProgress(DownloadTask task, int progress) {
      if (this.tabLayout != null) {
         this.tabLayout.updateProgress(task, progress);
      }

   }

   @Override
   public final void onSelectionChanged(boolean isEmpty) {
      if (this.tabLayout != null) {
         this.tabLayout.resetSelection();
         if (isEmpty) {
            this.tabLayout.showEmptyView();
         } else {
            this.tabLayout.hideEmptyView();
         }
      }

   }

   /**
    * On DOWNLOAD_SYNC, stops all downloads unless the setting for downloading in the background is
    * on; nothing happens before the proxy exists. Always returns null.
    */
   @Override
   public final Object handleSyncMessage(Message msg) {
      super.handleSyncMessage(msg);
      if (this.downloadWrapper != null && msg.what == MessageIds.DOWNLOAD_SYNC && !AppConfig.getSettings().isDownloadInBackground()) {
         this.downloadWrapper.stopAll();
      }

      return null;
   }

   public final DownloadServiceProxy getDownloadWrapper() {
      return this.downloadWrapper;
   }

   /**
    * RemoveTasks asks once for the whole list and leaves the removal to DeleteTasksClickListener.
    * The network type is recorded even when the list is null.
    */
   @Override
   public final void confirmRemoveTasks(List tasks) {
      if (tasks != null) {
         AlertDialogBuilder dialog = new AlertDialogBuilder(context);
         dialog.setMessage(ThemeResourceManager.getInstance().getString(654));
         dialog.setPositiveButton(ThemeResourceManager.getInstance().getString(532), new DeleteTasksClickListener(this, tasks));
         dialog.setNegativeButton(ThemeResourceManager.getInstance().getString(51), new CancelOnlyListener());
         dialog.show();
      }

      reportNetworkType();
   }

   /**
    * upgrade_9 depends on whether any upgrade-flagged task exists among all tasks, not on which
    * tasks were paused.
    */
   @Override
   public final void onTasksPaused(Vector tasks) {
      if (this.tabLayout != null) {
         this.tabLayout.refresh();
      }

      if (this.getUpgradeFlaggedTasks().size() > 0) {
         StatLogger.recordStat("upgrade_9");
      }

   }

   /**
    * Space is measured again on every pause, even when the screen is closed, since updateSpaceInfo
    * checks that itself.
    */
   @Override
   public final void onTaskPaused(DownloadTask task) {
      if (this.tabLayout != null) {
         this.tabLayout.onTaskPaused(task);
      }

      this.updateSpaceInfo();
      if (isTaskFinished(task)) {
         StatLogger.recordStat("upgrade_9");
      }

   }

   @Override
   public final void onReset() {
      if (this.tabLayout != null) {
         this.tabLayout.refresh();
      }

   }

   @Override
   public final void onTaskReset(DownloadTask task) {
      if (this.tabLayout != null) {
         this.tabLayout.refresh();
      }

   }

   /**
    * The pending download is cleared even when the screen is closed; only the refresh and the
    * space measurement need the layout.
    */
   @Override
   public final void onAllStopped() {
      if (this.tabLayout != null) {
         this.tabLayout.refresh();
         this.refreshSpaceInfo();
      }

      BrowserController.clearPendingDownload(context);
   }

   /**
    * Handles a finished task by type. Type 1 (the first upgrade channel) stores silent state 2 and
    * the local path, then passes a six-slot request with the local file as url to
    * BrowserController.handleDownloadRequest. Type 0 either installs an upgrade-flagged file or
    * tells the user. Type 3 may start playback. Every type then reports the result, may post the
    * speed hint and measures space.
    */
   @Override
   public final void onTaskFinished(DownloadTask task) {
      // A .uvideo file that StringUtils.shouldConvertVideo accepts gets only the convert toast
      // near the end, with no completion dialog or popup.
      boolean isVideoConvert = task.getFileName() != null && task.getFileName().endsWith(".uvideo") && StringUtils.shouldConvertVideo(context);
      if (task.getDownloadType() == 1) {
         com.uc.platform.PlatformPrefs.setSilentState(2);
         String filePath = task.getFilePath() + task.getFileName();
         String message = ThemeResourceManager.getInstance().getString(792);
         String upgradeTitle = com.uc.platform.PlatformPrefs.getUpgradeTitle();
         String rawUrl = com.uc.platform.PlatformPrefs.getUpgradeReferrer();
         com.uc.platform.PlatformPrefs.setSilentFileLocalPath(filePath);
         String[] urlInfoArr = new String[]{filePath, rawUrl, null, null, "2", "4"};
         BrowserController.getInstance();
         BrowserController.handleDownloadRequest(message, upgradeTitle, urlInfoArr);
      } else if (task.getDownloadType() == 0) {
         if (this.tabLayout != null) {
            this.tabLayout.onDownloadComplete();
         }

         // An upgrade-flagged type-0 task (from the upgrade2/ channel) resets the install time,
         // stores its path and posts INSTALL_UPGRADE with that path.
         if (isTaskFinished(task)) {
            StatLogger.recordStat("upgrade_7");
            com.uc.platform.PlatformPrefs.setUpgradeInstallTime(0);
            com.uc.platform.PlatformPrefs.setUpgradeInstallFile(task.getFilePath() + task.getFileName());
            CommandDispatcher.post(MessageIds.INSTALL_UPGRADE, 0, 0, task.getFilePath() + task.getFileName());
         } else if (!isVideoConvert && task != null) {
            // runMode becomes 3 or 0. A popup or dialog appears only for state 2 in mode 0 while
            // no user guide is showing; all other cases except the guide case show a short toast.
            int runMode = AppConfig.getInstance().getRunMode() == 3 ? 3 : 0;
            if (task.getState() == 2 && runMode == 0) {
               if (!UserGuideManager.getInstance().isGuideShowing()) {
                  // A torrent file gets a dialog whose positive button hands the folder and name
                  // to CopyPathClickListener.
                  if (StringUtils.isTorrent(task.getFileName())) {
                     String torrentPath = task.getFilePath();
                     String torrentFileName = task.getFileName();
                     String message = task.getFileName() + " " + ThemeResourceManager.getInstance().getString(256);
                     AlertDialogBuilder dialog = new AlertDialogBuilder(context);
                     dialog.setTitle(ThemeResourceManager.getInstance().getString(235));
                     dialog.setIcon(ThemeResourceManager.getInstance().getDrawable2(10094));
                     dialog.setMessage(message);
                     dialog.setPositiveButton(ThemeResourceManager.getInstance().getString(532), new CopyPathClickListener(torrentPath, torrentFileName));
                     dialog.setNegativeButton(ThemeResourceManager.getInstance().getString(19), new CancelOnlyListener());
                     dialog.show();
                  } else {
                     int iconRes = FileTypeUtil.getFileIconRes(task.getFileName());
                     PopupData data = new PopupData();
                     // The popup waits 8 seconds. Its kind is kindLimit + seq, so onTasksCancelled
                     // can dismiss it for a cancelled task.
                     data.delaySeconds = 8;
                     data.displayMode = 1;
                     data.kind = PopupKind.kindLimit + task.getSeq();
                     data.content = new PopupContent();
                     data.content.iconResId = iconRes;
                     String message = task.getFileName() + " " + ThemeResourceManager.getInstance().getString(236);
                     CharSequence messageObj = message;
                     long saveTime = task.getSaveTime();
                     // With a known save time, the text gains a label and a formatted duration.
                     // The colour span starts at the old message length, so only " label duration"
                     // is coloured.
                     if (saveTime > 0L) {
                        int noticeLen = message.length();
                        String savedDuration = DownloadTask.formatDuration(saveTime);
                        String fullText = message + " " + ThemeResourceManager.getInstance().getString(666) + " " + savedDuration;
                        SpannableStringBuilder builder = new SpannableStringBuilder(fullText);
                        messageObj = builder;
                        ThemeResourceManager.getInstance();
                        int color = ThemeResourceManager.getColor(174);
                        builder.setSpan(new ForegroundColorSpan(color), noticeLen, fullText.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                     }

                     data.content.message = messageObj;
                     data.content.secondaryAction = new PopupAction();
                     data.content.secondaryAction.type = PopupType.TYPE_CANCEL;
                     // An icon other than resource 10174 adds a confirm action that carries the
                     // task as its payload; the cancel action is always present.
                     if (iconRes != 10174) {
                        data.content.primaryAction = new PopupAction();
                        data.content.primaryAction.type = PopupType.TYPE_CONFIRM;
                        data.content.primaryAction.url = ThemeResourceManager.getInstance().getString(27);
                        data.content.primaryAction.payload = task;
                     }

                     StatLogger.recordStat("dl_141");
                     CommandDispatcher.post(MessageIds.SHOW_POPUP, 0, 0, data);
                  }
               }
            } else {
               Toast.makeText(context, ThemeResourceManager.getInstance().getString(748), Toast.LENGTH_SHORT).show();
            }

            if (FileTypeUtil.isVideoFile(task.getFileName())) {
               CommandDispatcher.post(MessageIds.VIDEO_DOWNLOADED);
            }
         }
      }

      StatsReporter.reportDownloadResult(task);
      // The speed hint needs the default version, a hint not yet shown, at least 10 logins and an
      // average speed above 150 after division by 1024: an average of 200000 gives about 195,
      // which passes.
      if (unnamed.BrowserController.isDefaultVersion() && !AppConfig.getInstance().isSpeedHintShown() && AppConfig.getSettings().getLoginCount() >= 10 && task.getAverageSpeed() / 1024.0F > 150.0F) {
         CommandDispatcher.post(MessageIds.SHOW_SPEED_HINT, 1, 0, null);
      }

      if (isVideoConvert) {
         Toast.makeText(context, ThemeResourceManager.getInstance().getString(227), Toast.LENGTH_LONG).show();
      }

      this.updateSpaceInfo();
      // A file name starting with full_size_ records kly17; this check runs for every download
      // type.
      if (task.getFileName().startsWith("full_size_")) {
         StatLogger.recordStat("kly17");
      }

      // A finished preload starts playback only when no PLAY_DOWNLOADED_VIDEO message is already
      // pending and the play mode is neither 3 nor 4.
      if (task.getDownloadType() == 3) {
         int playMode = ApolloManager.getInstance().getPlayMode();
         if (!CommandDispatcher.hasPending(MessageIds.PLAY_DOWNLOADED_VIDEO) && 3 != playMode && 4 != playMode) {
            StatLogger.recordStat("a_dls");
            com.uc.browser.mediaplayer.PlayerStats.getInstance().putAndFlush("_dlr", "1");
            CommandDispatcher.post(MessageIds.PLAY_DOWNLOADED_VIDEO, 0, 0, task);
         }
      }

   }

   @Override
   public final void onResumeAll() {
   }

   /**
    * Despite its name, this callback reports errors. It shows one toast for error 701 while
    * storage is mounted or for 704 while it is not, and reports the result. A type-3 task with
    * five or more errors posts VIDEO_DOWNLOAD_FAILED with its url and flushes the error code to
    * the player statistics.
    */
   @Override
   public final void onTaskResumed(DownloadTask task) {
      if (this.tabLayout != null) {
         this.tabLayout.onTaskResumed(task);
      }

      if (isTaskFinished(task)) {
         StatLogger.recordStat("upgrade_8");
      }

      if (FileUtils.isExternalStorageMounted()) {
         if (task.getErrorCode() == 701) {
            Toast.makeText(context, ThemeResourceManager.getInstance().getString(700), Toast.LENGTH_SHORT).show();
         }
      } else if (task.getErrorCode() == 704) {
         Toast.makeText(context, ThemeResourceManager.getInstance().getString(702), Toast.LENGTH_SHORT).show();
      }

      StatsReporter.reportDownloadResult(task);
      if (task.getFileName() != null && task.getFileName().endsWith(".uvideo") && StringUtils.shouldConvertVideo(context)) {
         Toast.makeText(context, ThemeResourceManager.getInstance().getString(226), Toast.LENGTH_LONG).show();
      }

      if (task.getDownloadType() == 3 && task.getErrorDownloadCount() >= 5) {
         CommandDispatcher.post(MessageIds.VIDEO_DOWNLOAD_FAILED, 0, 0, task.getRawUrl());
         com.uc.browser.mediaplayer.PlayerStats playerStats = com.uc.browser.mediaplayer.PlayerStats.getInstance();
         playerStats.putEntry("_dlr", "0");
         playerStats.putAndFlush("_dlec", String.valueOf(task.getErrorCode()));
      }

      this.updateSpaceInfo();
   }

   /**
    * upgrade_10 is recorded whenever any upgrade-flagged task exists at the time of the callback.
    */
   @Override
   public final void onStart() {
      if (this.tabLayout != null) {
         this.tabLayout.refresh();
      }

      if (this.getUpgradeFlaggedTasks().size() > 0) {
         StatLogger.recordStat("upgrade_10");
      }

   }

   /**
    * Runs when the service reports this event for a task. When showGuide is still set from the
    * last startDownloadTask, the first time shows the user guide and marks it shown; every later
    * time shows a short toast.
    */
   @Override
   public final void onTaskRetry(DownloadTask task) {
      if (this.tabLayout != null) {
         this.tabLayout.onNewTask();
      }

      if (showGuide && task != null) {
         if (com.uc.platform.PlatformPrefs.isDownloadGuideShown()) {
            Toast.makeText(context, ThemeResourceManager.getInstance().getString(736), Toast.LENGTH_SHORT).show();
         } else {
            com.uc.platform.PlatformPrefs.setDownloadGuideShown();
            UserGuideData userDate = new UserGuideData();
            userDate.imageResId = 10256;
            userDate.textResId = 806;
            userDate.button = new ButtonInfo();
            userDate.button.buttonType = 1;
            CommandDispatcher.post(MessageIds.SHOW_USER_GUIDE, 0, 0, userDate);
         }
      }

   }

   @Override
   public final void onPause() {
   }

   @Override
   public final void onInit() {
   }

   /**
    * The pending download is cleared only for an upgrade-flagged task, and that check does not
    * depend on whether the screen is open.
    */
   @Override
   public final void onTaskFailed(DownloadTask task) {
      if (this.tabLayout != null) {
         this.tabLayout.refresh();
         this.refreshSpaceInfo();
      }

      if (isTaskFinished(task)) {
         BrowserController.clearPendingDownload(context);
         StatLogger.recordStat("upgrade_11");
      }

   }

   /**
    * Needs the screen open. Tab 1 presets the checkbox from all tasks, as confirmDeleteTasks does;
    * tab 0 always presets it to checked. On any other tab the message text is null and the
    * checkbox keeps its layout default. ToggleWifiClickListener reads the checkbox when clicked.
    */
   @Override
   public final void confirmClearTasks() {
      String nameTips = null;
      if (this.tabLayout != null) {
         LinearLayout linearLayout = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.download_manager, null);
         NotificationHelper.setBackgroundRes(linearLayout, 10086);
         TextView textTips = (TextView)linearLayout.findViewById(R.id.text_tips);
         ThemeResourceManager.getInstance();
         textTips.setTextColor(ThemeResourceManager.getColor(78));
         int state = this.tabLayout.getCurrentTab();
         if (state == 1) {
            nameTips = ThemeResourceManager.getInstance().getString(148);
         } else if (state == 0) {
            nameTips = ThemeResourceManager.getInstance().getString(149);
         }

         textTips.setText(nameTips);
         CheckBox cbStopTask = (CheckBox)linearLayout.findViewById(R.id.cb_stop_task);
         cbStopTask.setText(ThemeResourceManager.getInstance().getString(439));
         cbStopTask.setButtonDrawable(NotificationHelper.createStateDrawable(context));
         ThemeResourceManager.getInstance();
         cbStopTask.setTextColor(ThemeResourceManager.getColor(85));
         if (state == 1) {
            cbStopTask.setChecked(!allTasksFinished(this.downloadWrapper.getAllTasks()));
         } else if (state == 0) {
            cbStopTask.setChecked(true);
         }

         AlertDialogBuilder dialog = new AlertDialogBuilder(context);
         dialog.setContentView(linearLayout);
         dialog.setPositiveButton(ThemeResourceManager.getInstance().getString(208), new ToggleWifiClickListener(this, cbStopTask));
         dialog.setNegativeButton(ThemeResourceManager.getInstance().getString(207), new CancelOnlyListener());
         dialog.show();
      }

   }

   /**
    * Acts first, then records a statistic from the state the task has after handleTaskClick, so a
    * state change made there affects which key is counted.
    */
   @Override
   public final void onTaskItemClick(DownloadTask task) {
      this.handleTaskClick(task);
      if (task != null) {
         switch(task.getState()) {
         case -1:
         case 0:
         case 100:
         case 101:
         case 102:
            StatLogger.recordStat("dl_109");
            break;
         case 1:
            StatLogger.recordStat("dl_111");
            break;
         case 3:
            StatLogger.recordStat("dl_113");
            break;
         default:
            break;
         }
      }

   }

   /**
    * Resets the silent-upgrade preferences, then restores them from each upgrade task whose file
    * still exists: state 2 when finished, otherwise 1. When several files exist, the last one in
    * the list wins. UPGRADE_STATE_CHANGED is posted only while the upgrade has not been notified.
    */
   @Override
   public final void refreshUpgradeState() {
      com.uc.platform.PlatformPrefs.setSilentState(0);
      com.uc.platform.PlatformPrefs.setSilentFile("");
      com.uc.platform.PlatformPrefs.setSilentFileLocalPath("");
      for (DownloadTask entry : (Vector<DownloadTask>) this.downloadWrapper.getUpgradeTasks()) {
         String pathFlag = entry.getFilePath() + entry.getFileName();
         if (FileUtils.fileExists(pathFlag)) {
            if (entry.getState() == 2) {
               com.uc.platform.PlatformPrefs.setSilentState(2);
            } else {
               com.uc.platform.PlatformPrefs.setSilentState(1);
            }

            com.uc.platform.PlatformPrefs.setSilentFile(entry.getRawUrl());
            com.uc.platform.PlatformPrefs.setSilentFileLocalPath(pathFlag);
         }
      }

      BrowserController.getInstance();
      if (!AppConfig.getInstance().isUpgradeNotified()) {
         BrowserController.postMessage(MessageIds.UPGRADE_STATE_CHANGED, Integer.valueOf(1));
      }

   }

   /**
    * upgrade_10 here follows the deleted task's upgrade flag, unlike onStart, which checks all
    * tasks.
    */
   @Override
   public final void onTaskDeleted(DownloadTask task) {
      if (this.tabLayout != null) {
         this.tabLayout.onTaskDeleted(task);
      }

      if (isTaskFinished(task)) {
         StatLogger.recordStat("upgrade_10");
      }

   }

   /**
    * Builds a '|'-joined text and splits it into seven fields. Each label and value share a field,
    * separated by a newline, except the url label and the url, which are separate fields: name,
    * size, saved size, full path, url label, url, and range support. The button gets the split
    * fields. dl35 is recorded even for a null task.
    */
   @Override
   public final void showTaskDetails(DownloadTask task) {
      if (task != null) {
         String alertTitle = ThemeResourceManager.getInstance().getString(297);
         String[] taskpra = new String[6];
         taskpra[0] = task.getFileName();
         taskpra[1] = StringUtils.formatSize(task.getFileSize());
         taskpra[2] = StringUtils.formatSize(task.getLocalSize());
         taskpra[3] = task.getFilePath() + taskpra[0];
         taskpra[4] = task.getRawUrl();
         taskpra[5] = String.valueOf(task.getRangeSupport());
         StringBuffer strInfos = new StringBuffer().append(ThemeResourceManager.getInstance().getString(251) + "\n" + taskpra[0] + "|")
               .append(ThemeResourceManager.getInstance().getString(295) + "\n" + taskpra[1] + "|")
               .append(ThemeResourceManager.getInstance().getString(291) + "\n" + taskpra[2] + "|")
               .append(ThemeResourceManager.getInstance().getString(290) + "\n" + taskpra[3] + "|")
               .append(ThemeResourceManager.getInstance().getString(279) + "|" + taskpra[4] + "|")
               .append(ThemeResourceManager.getInstance().getString(281) + "\n");
         String supported = ThemeResourceManager.getInstance().getString(280);
         String unsupported = ThemeResourceManager.getInstance().getString(275);
         StringBuffer allInfos = strInfos.append(!Boolean.parseBoolean(taskpra[5]) ? unsupported : supported);
         View linearLayout = LayoutInflater.from(context).inflate(R.layout.download_manager_2, null);
         com.google.android.gcm.AppUtils.disableOverScroll(linearLayout);
         NotificationHelper.setBackgroundRes(linearLayout, 10086);
         ThemeResourceManager.getInstance();
         int color = ThemeResourceManager.getColor(78);
         TextView nameView = (TextView)linearLayout.findViewById(R.id.name_view);
         nameView.setTextColor(color);
         TextView sizeView = (TextView)linearLayout.findViewById(R.id.size_view);
         sizeView.setTextColor(color);
         TextView localSizeView = (TextView)linearLayout.findViewById(R.id.local_size_view);
         localSizeView.setTextColor(color);
         TextView pathView = (TextView)linearLayout.findViewById(R.id.path_view);
         pathView.setTextColor(color);
         TextView urlLabelView = (TextView)linearLayout.findViewById(R.id.url_label_view);
         urlLabelView.setTextColor(color);
         TextView urlView = (TextView)linearLayout.findViewById(R.id.url_view);
         urlView.setTextColor(color);
         TextView rangeView = (TextView)linearLayout.findViewById(R.id.range_view);
         rangeView.setTextColor(color);
         String[] params = TextUtils.split(allInfos.toString(), "\\|");
         if (params != null && params.length >= 7) {
            nameView.setText(params[0]);
            sizeView.setText(params[1]);
            localSizeView.setText(params[2]);
            pathView.setText(params[3]);
            urlLabelView.setText(params[4]);
            urlView.setText(params[5]);
            rangeView.setText(params[6]);
         }

         Button button = (Button)linearLayout.findViewById(R.id.button);
         button.setText(ThemeResourceManager.getInstance().getString(174));
         button.setOnClickListener(new OpenFolderClickListener(params));
         AlertDialogBuilder dialog = new AlertDialogBuilder(context);
         dialog.setTitle(alertTitle);
         dialog.setIcon(ThemeResourceManager.getInstance().getDrawable2(10094));
         dialog.setContentView(linearLayout);
         dialog.setIcon(ThemeResourceManager.getInstance().getDrawable2(10094));
         dialog.setPositiveButton(ThemeResourceManager.getInstance().getString(20), new CancelOnlyListener());
         dialog.show();
      }

      StatLogger.recordStat("dl35");
   }

   @Override
   public final boolean hideIfShown() {
      boolean hidden;
      if (this.tabLayout != null) {
         this.hideTabLayout();
         hidden = true;
      } else {
         hidden = false;
      }

      return hidden;
   }

   /**
    * Renaming works only while the file exists; otherwise a toast appears. A trailing '/' is added
    * to the folder path. The cursor goes before the last extension, or to the end when there is
    * none. RenameTaskClickListener receives the field, the old name, the folder and the task.
    */
   @Override
   public final void renameTask(DownloadTask task) {
      if (task != null) {
         StatLogger.recordStat("dl36");
         if (task != null) {
            String fileName = task.getFileName();
            if (!FileUtils.fileExists(task.getFilePath() + fileName)) {
               Toast.makeText(DownloadManager.context, ThemeResourceManager.getInstance().getString(374), Toast.LENGTH_SHORT).show();
            } else {
               Context context = DownloadManager.context;
               if (task != null) {
                  String pathName = task.getFilePath();
                  String initialPath = task.getFileName();
                  if (pathName != null) {
                     if (!pathName.endsWith("/")) {
                        pathName = pathName + "/";
                     }

                     View linearLayout = LayoutInflater.from(context).inflate(R.layout.local_video_page, null);
                     NotificationHelper.setBackgroundRes(linearLayout, 10086);
                     TextView textTips = (TextView)linearLayout.findViewById(R.id.text_view_3);
                     ThemeResourceManager.getInstance();
                     textTips.setTextColor(ThemeResourceManager.getColor(78));
                     textTips.setText(ThemeResourceManager.getInstance().getString(253));
                     AlertDialogBuilder dialog = new AlertDialogBuilder(context);
                     dialog.setTitle(ThemeResourceManager.getInstance().getString(219));
                     dialog.setIcon(ThemeResourceManager.getInstance().getDrawable2(10094));
                     dialog.setContentView(linearLayout);
                     EditText textEdit = (EditText)linearLayout.findViewById(R.id.edit_text);
                     if (initialPath != null) {
                        textEdit.setText(initialPath);
                        int lastIndex = initialPath.lastIndexOf(46);
                        if (lastIndex >= 0) {
                           textEdit.setSelection(lastIndex, lastIndex);
                        } else {
                           textEdit.setSelection(initialPath.length(), initialPath.length());
                        }

                        textTips.setSelectAllOnFocus(false);
                     }

                     dialog.setPositiveButton(ThemeResourceManager.getInstance().getString(532), new RenameTaskClickListener(this, textEdit, initialPath, pathName, task));
                     dialog.setNegativeButton(ThemeResourceManager.getInstance().getString(51), null);
                     dialog.show();
                  }
               }
            }
         }
      }

   }

   /**
    * Works as back handling. An open screen first leaves edit mode, and a second call hides it;
    * the result is true whenever the screen was open.
    */
   @Override
   public final boolean isEditMode() {
      boolean editMode = true;
      if (this.tabLayout != null) {
         if (this.tabLayout.isInEditMode()) {
            this.tabLayout.exitEditMode();
         } else {
            this.hideTabLayout();
         }
      } else {
         editMode = false;
      }

      return editMode;
   }

   @Override
   public final void onTaskUpdated(DownloadTask task) {
      if (this.tabLayout != null) {
         this.tabLayout.onTaskUpdated(task);
      }

   }

   /**
    * Hides the open screen and returns true, or returns false when it is closed.
    */
   @Override
   public final boolean hasSelection() {
      boolean hasSelect;
      if (this.tabLayout != null) {
         this.hideTabLayout();
         hasSelect = true;
      } else {
         hasSelect = false;
      }

      return hasSelect;
   }

   /**
    * Records dl20 while the screen is open, then opens the disk url from Constants as a link of
    * kind 9 and hides the screen; nothing opens when Constants has no instance.
    */
   @Override
   public final void exitEditMode() {
      if (this.tabLayout != null) {
         StatLogger.recordStat("dl20");
         if (Constants.getInstance() != null) {
            CommandDispatcher.post(MessageIds.OPEN_LINK, -1, -1, new UrlLink(Constants.getInstance().mydiskUrl, 9));
            this.hideTabLayout();
         }
      }

   }

   @Override
   public final void onTaskSpeedChanged(DownloadTask task) {
   }

   @Override
   public final void onEditCancelled() {
      if (this.tabLayout != null) {
         this.tabLayout.resetSelection();
      }

   }

   /**
    * Records dl39, then passes the full path to StringUtils.applyFile and shows one toast for
    * success and another for failure; a task without a folder path does nothing after the
    * statistic.
    */
   @Override
   public final void applyTaskFile(DownloadTask task) {
      if (task != null) {
         StatLogger.recordStat("dl39");
         if (task != null && !StringUtils.isEmpty(task.getFilePath())) {
            if (StringUtils.applyFile(context, task.getFilePath() + task.getFileName())) {
               Toast.makeText(context, ThemeResourceManager.getInstance().getString(266), Toast.LENGTH_LONG).show();
            } else {
               Toast.makeText(context, ThemeResourceManager.getInstance().getString(265), Toast.LENGTH_LONG).show();
            }
         }
      }

   }

   /**
    * Looks up the audio media row whose _data equals the absolute path and reads column 0 as its
    * id. It flags the row as a ringtone only and sets it as the default ringtone (type 1 is
    * TYPE_RINGTONE). No matching row, or any exception, shows the failure toast. The finally block
    * closes the cursor unless the success path already did.
    */
   @Override
   public final void setAsRingtone(DownloadTask task) {
      if (task != null) {
         StatLogger.recordStat("dl40");
         if (task != null && !StringUtils.isEmpty(task.getFilePath())) {
            Cursor cursor = null;
            try {
               String path = new File(task.getFilePath() + task.getFileName()).getAbsolutePath();
               ContentValues values = new ContentValues();
               Uri newUri = MediaStore.Audio.Media.getContentUriForPath(path);
               cursor = context.getContentResolver().query(newUri, null, "_data=?", new String[]{path}, null);
               if (cursor.moveToFirst()) {
                  String mediaId = cursor.getString(0);
                  values.put("is_ringtone", Boolean.valueOf(true));
                  values.put("is_notification", Boolean.valueOf(false));
                  values.put("is_alarm", Boolean.valueOf(false));
                  values.put("is_music", Boolean.valueOf(false));
                  cursor.close();
                  context.getContentResolver().update(newUri, values, "_data=?", new String[]{path});
                  Uri uri = ContentUris.withAppendedId(newUri, Long.valueOf(mediaId));
                  RingtoneManager.setActualDefaultRingtoneUri(context, 1, uri);
                  Toast.makeText(context, ThemeResourceManager.getInstance().getString(263), Toast.LENGTH_LONG).show();
               } else {
                  Toast.makeText(context, ThemeResourceManager.getInstance().getString(262), Toast.LENGTH_LONG).show();
               }
            } catch (Exception e) {
               Toast.makeText(context, ThemeResourceManager.getInstance().getString(262), Toast.LENGTH_LONG).show();
            } finally {
               if (cursor != null && !cursor.isClosed()) {
                  cursor.close();
               }
            }
         }
      }

   }

   /**
    * Clears the silent-upgrade state, file and local path whenever a task is prepared.
    */
   @Override
   public final void onTaskPrepared(DownloadTask task) {
      com.uc.platform.PlatformPrefs.setSilentState(0);
      com.uc.platform.PlatformPrefs.setSilentFile("");
      com.uc.platform.PlatformPrefs.setSilentFileLocalPath("");
   }

   /**
    * Same as onTaskItemClick but with the _110, _112 and _114 keys, again read after
    * handleTaskClick has run.
    */
   @Override
   public final void onTaskActionClick(DownloadTask task) {
      this.handleTaskClick(task);
      if (task != null) {
         switch(task.getState()) {
         case -1:
         case 0:
         case 100:
         case 101:
         case 102:
            StatLogger.recordStat("dl_110");
            break;
         case 1:
            StatLogger.recordStat("dl_112");
            break;
         case 3:
            StatLogger.recordStat("dl_114");
            break;
         default:
            break;
         }
      }

   }

   /**
    * Opens the source page or the related search through openTaskUrl, which also hides the screen,
    * then records dl_101.
    */
   @Override
   public final void onOpenTaskSource(DownloadTask task) {
      this.openTaskUrl(task);
      StatLogger.recordStat("dl_101");
   }

   /**
    * Sets the attribute flag and persists it through the proxy, which must already exist.
    */
   @Override
   public final void onTaskFlagged(DownloadTask task) {
      task.setAttributeFlag(true);
      this.downloadWrapper.updateTask(task);
   }
}
