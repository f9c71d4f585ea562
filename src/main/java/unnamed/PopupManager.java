/*
 * Shows queued popup requests one at a time in a single PopupWindow placed against the navigator's
 * top view. A SHOW_POPUP message enqueues PopupData, and showNext builds and shows the view for
 * the queue head. The head stays queued until dismissCurrent polls it; that method then schedules
 * the next showNext three seconds later. Timeouts, closes, actions and DISMISS_POPUP all pass
 * through dismissCurrent. The PopupListener methods then record stats, update prefs or post
 * commands based on the action type or the current popup's kind.
 */
package unnamed;

import com.uc.browser.R;

import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.Scroller;
import android.widget.Toast;

import com.uc.browser.BrowserController;
import com.uc.browser.BrowserView;
import com.uc.browser.bookmark.BookmarkPageView;
import com.uc.browser.bookmark.EditableDialog;
import com.uc.browser.guide.AddSiteGuideLayout;
import com.uc.browser.guide.PinFacebookToLauncherLayout;
import com.uc.browser.homepage.view.AddWidgetLayout;
import com.uc.browser.homepage.view.AnchoredOverlay;
import com.uc.browser.init.ViewInitialLoading;
import com.uc.download.view.DownloadTabLayout;
import com.uc.filemanager.FileManagerLayout;
import com.uc.platform.PlatformPrefs;
import com.uc.setting.SettingScreenPageView;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;

public final class PopupManager extends AppContext implements PopupListener {
    PopupWindow popupWindow = new PopupWindow(context);
    /**
     * Base y offset to which ScrollTask adds the scroller's progress.
     */
    int previousOffset;
    /**
     * Last y offset the popup was moved to; the next scroll measures its distance from here.
     */
    private int scrollOffset;
    private static int scrollDurationMs = 180;
    Scroller scroller;
    private Runnable scrollTask;
    /**
     * The popup on screen, or null; handlers read its kind after dismissCurrent, so it is cleared
     * only at their end.
     */
    PopupData current;
    Handler handler;
    private Runnable showTask;
    /**
     * FIFO queue whose head is the popup being shown; showNext peeks at it and dismissCurrent
     * polls it.
     */
    private Queue pending;
    private PinFacebookToLauncherLayout pinLayout;
    AddSiteGuideLayout guideLayout;
    AnchoredOverlay guideOverlay;
    private Runnable dismissTask;

    public PopupManager() {
        this.popupWindow.setInputMethodMode(1);
        this.popupWindow.setSoftInputMode(32);
        this.pending = new LinkedList();
        this.current = null;
        this.scrollTask = new ScrollTask(this);
        this.scroller = new Scroller(context, new DecelerateInterpolator(0.6f));
        this.showTask = new ShowTask(this);
        this.handler = new Handler();
        this.dismissTask = new DismissTask(this);
        this.scrollOffset = 0;
        this.previousOffset = 0;
        // Registers the five ids that handleMessage and handleSyncMessage branch on.
        registerMessage(StatKeys.SHOW_POPUP);
        registerMessage(StatKeys.DISMISS_POPUP);
        registerMessage(StatKeys.REMOVE_POPUP_KIND);
        registerMessage(StatKeys.UPDATE_POPUP_POSITION);
        registerMessage(StatKeys.SCROLL_POPUP);
    }

    /**
     * Cancels a pending auto-dismiss and a pending show, so neither fires against a state that has
     * since changed.
     */
    private void clearTasks() {
        this.handler.removeCallbacks(this.dismissTask);
        this.handler.removeCallbacks(this.showTask);
    }

    final void showNext() {
        int delay = 0;
        View view = null;
        clearTasks();
        // While the loading view is on top or the queue is empty, nothing is shown; the entry
        // waits for a later ShowTask or SHOW_POPUP.
        if (!this.pending.isEmpty() && !(navigator.getTopView() instanceof ViewInitialLoading)) {
            // The entry is peeked, not polled, so it stays at the head until dismissCurrent
            // removes it after the window closes.
            PopupData data = (PopupData) this.pending.peek();
            if (data != null) {
                if (data.displayMode == 3 || data.displayMode == 4) {
                    // The pin layout is inflated once and reused, with new data set on each show.
                    if (this.pinLayout == null) {
                        this.pinLayout = (PinFacebookToLauncherLayout) LayoutInflater.from(context).inflate(R.layout.layout_popup_pin_facebook_launcher, null);
                        this.pinLayout.setPopupViewListener(this);
                    }
                    this.pinLayout.setPopoupViewData(data);
                    view = this.pinLayout;
                } else if (data.content != null) {
                    // Wrapping starts from the prompt; each panel takes the previous holder as its
                    // delegate and becomes the new holder.
                    PromptBlock holder = new PromptView(context, this, data.content);
                    if (data.items != null && data.items.size() > 0) {
                        if (data.displayMode == 1) {
                            ActionButtonsPanel panel = new ActionButtonsPanel(context, this, data.items);
                            panel.setDelegate(holder);
                            holder = panel;
                        } else if (data.displayMode == 2) {
                            // Each item adds one layer, so the last item's panel is outermost; for
                            // items a and b the chain is panel(b), then panel(a), then the prompt.
                            Iterator it = data.items.iterator();
                            while (it.hasNext()) {
                                SingleActionPanel panel2 = new SingleActionPanel(context, this, (PopupAction) it.next());
                                panel2.setDelegate(holder);
                                holder = panel2;
                            }
                        }
                    }
                    holder.addToContainer();
                    view = holder.getRootLayout();
                }
                this.popupWindow.setContentView(view);
                this.popupWindow.setHeight(-2);
                this.popupWindow.setWidth(-1);
                this.popupWindow.setBackgroundDrawable(new ColorDrawable(16777215));
                // updateAnchor both shows the window and moves it by the top view's bar height.
                updateAnchor();
                if (data.delaySeconds > 0) {
                    delay = data.delaySeconds;
                }
                // For example, delaySeconds 5 posts dismissTask after 5000 ms, while 0 or a
                // negative value leaves the popup up until it is closed.
                if (delay > 0) {
                    this.handler.removeCallbacks(this.dismissTask);
                    this.handler.postDelayed(this.dismissTask, (long) (delay * 1000));
                }
                this.current = data;
            }
        }
    }

    final void dismissCurrent() {
        // The queue head is dropped only when the window was showing; if dismiss throws, the
        // exception is swallowed and the head stays queued.
        if (this.popupWindow.isShowing()) {
            try {
                this.popupWindow.dismiss();
                this.pending.poll();
            } catch (Exception e) {
            }
        }
        clearTasks();
        this.handler.removeCallbacks(this.showTask);
        // After any dismissal, the next queued popup, if there is one, comes up 3000 ms later
        // through ShowTask.
        this.handler.postDelayed(this.showTask, 3000);
        // current is still set at this point, so callers can read its kind after this returns.
        if (this.current != null && this.current.kind == PopupKind.kindWelcome) {
            PlatformPrefs.setDownloadModeNope(1);
        }
    }

    private void updateAnchor() {
        View anchor = null;
        int offsetY = 0;
        // Without a top view the window is not shown at all.
        if (navigator.getTopView() != null) {
            try {
                this.popupWindow.showAtLocation(navigator.getTopView(), 80, 0, 0);
                anchor = navigator.getTopView();
                // The offset is the bar height the top view reports, or the browser toolbar
                // height; views of other types get 0.
                if (anchor instanceof BookmarkPageView) {
                    offsetY = ((BookmarkPageView) anchor).getBarHeight();
                } else if (anchor instanceof EditableDialog) {
                    offsetY = ((EditableDialog) anchor).getTitleBarHeight();
                } else if (anchor instanceof AddWidgetLayout) {
                    offsetY = ((AddWidgetLayout) anchor).getBarHeight();
                } else if (anchor instanceof BrowserView) {
                    offsetY = BrowserController.getInstance().getToolbarHeight();
                } else if (anchor instanceof SettingScreenPageView) {
                    offsetY = ((SettingScreenPageView) anchor).getBottomHeight();
                } else if (anchor instanceof DownloadTabLayout) {
                    offsetY = ((DownloadTabLayout) anchor).getBottomBarHeight();
                } else if (anchor instanceof FileManagerLayout) {
                    offsetY = ((FileManagerLayout) anchor).getBottomBarHeight();
                }
                if (this.popupWindow != null && this.popupWindow.isShowing()) {
                    this.popupWindow.update(0, offsetY, -1, -1, true);
                    // Both offsets take the new y, so a later SCROLL_POPUP and ScrollTask start
                    // from here.
                    this.scrollOffset = offsetY;
                    this.previousOffset = this.scrollOffset;
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * The layout and overlay are built once and kept until a guide listener clears them; each call
     * attaches the layout to the overlay.
     */
    private void showGuide() {
        if (this.guideLayout == null) {
            this.guideLayout = (AddSiteGuideLayout) LayoutInflater.from(context).inflate(R.layout.bm_guide_layout, new FrameLayout(context), false);
            this.guideLayout.setOKClickListener(new GuideOkListener(this));
        }
        if (this.guideOverlay == null) {
            this.guideOverlay = new AnchoredOverlay(context);
            this.guideOverlay.setBackground(new ColorDrawable(-1308622848));
            this.guideOverlay.setClickListener(new GuideCloseListener(this));
        }
        this.guideOverlay.attachWithGravity(this.guideLayout, 85);
    }

    /**
     * Increments the stored download-mode-nope count and posts DOWNLOAD_MODE_NOPE_TWICE only on
     * the call that makes it exactly 2; for example, 1 becomes 2 and posts, but 2 becomes 3 and
     * does not.
     */
    private static void countLaunch() {
        int launchCount = PlatformPrefs.getDownloadModeNope() + 1;
        PlatformPrefs.setDownloadModeNope(launchCount);
        if (launchCount == 2) {
            CommandDispatcher.post(StatKeys.DOWNLOAD_MODE_NOPE_TWICE);
        }
    }

    @Override
    public final void onDismiss() {
        // The popup is dismissed first; the checks below then record the close according to the
        // kind of the popup that was showing.
        dismissCurrent();
        if (this.current != null) {
            if (this.current.kind == PopupKind.kindRate) {
                StatLogger.recordStat("kly14_2");
            }
            if (this.current.kind == PopupKind.kindDownload) {
                countLaunch();
                StatLogger.recordStat("kly29");
                StatsReporter.reportDownloadUserOp("dl_29");
            }
            // Kinds above kindLimit (32772) report mode 0 as one event and any other display mode
            // as another.
            if (this.current.kind > PopupKind.kindLimit) {
                if (this.current.displayMode == 0) {
                    StatsReporter.reportDownloadUserOp("dl_143");
                } else {
                    StatsReporter.reportDownloadUserOp("dl_140");
                }
            }
            // kindShare is the crash-recovery prompt's kind: closing it drops the saved windows.
            if (this.current.kind == PopupKind.kindShare) {
                CommandDispatcher.post(StatKeys.CLEAR_RECOVERY_DATA);
            }
            if (this.current.kind == PopupKind.kindRating) {
                PlatformPrefs.setUpgradeInstallTime(PlatformPrefs.getUpgradeInstallTime() + 1);
            }
        }
        // Cleared even when it was already null, so a repeated close triggers nothing
        // kind-specific.
        this.current = null;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == StatKeys.SHOW_POPUP) {
            if (msg.obj != null && (msg.obj instanceof PopupData)) {
                // Each PopupData request is queued; it shows at once only when no popup is up,
                // otherwise it waits behind the ones ahead.
                this.pending.offer((PopupData) msg.obj);
                if (!this.popupWindow.isShowing()) {
                    showNext();
                }
            }
        } else if (msg.what == StatKeys.UPDATE_POPUP_POSITION) {
            if (this.popupWindow.isShowing()) {
                updateAnchor();
            }
        } else if (msg.what == StatKeys.SCROLL_POPUP && this.popupWindow.isShowing()) {
            // For example, scrollOffset 100 and targetY 40 give deltaY -60 and previousOffset 100,
            // and the frames then move the window from y 100 to 40 over 180 ms.
            int targetY = ((Integer) msg.obj).intValue();
            if (navigator.getTopView() != null) {
                try {
                    int deltaY = targetY - this.scrollOffset;
                    // The window is re-shown and pinned at the old offset, so the animation starts
                    // from where the popup is.
                    this.popupWindow.showAtLocation(navigator.getTopView(), 80, 0, 0);
                    this.popupWindow.update(0, this.scrollOffset, -1, -1, true);
                    this.previousOffset = this.scrollOffset;
                    this.scrollOffset = targetY;
                    if (this.popupWindow != null && this.popupWindow.isShowing()) {
                        this.scroller.startScroll(0, 0, 0, deltaY, scrollDurationMs);
                        // A frame still queued from an earlier animation is cancelled before the
                        // first frame of this one runs synchronously.
                        this.handler.removeCallbacks(this.scrollTask);
                        this.scrollTask.run();
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    public final void onPopupAction(PopupAction action) {
        // The popup closes before any action runs; current stays set until the end so the
        // DOWNLOAD_LIST branch can read its display mode.
        dismissCurrent();
        if (action != null) {
            int actionType = action.type;
            if (PopupType.DOWNLOADED_FILE == actionType) {
                if (action != null && (action.payload instanceof String[])) {
                    String[] data = (String[]) action.payload;
                    // The payload is expected to hold a directory prefix at index 0 and a file
                    // name at index 1; the path is their plain concatenation.
                    String fileName = data[1];
                    String filePath = data[0] + fileName;
                    // Non-apk files open with type 6 without an existence check; apk files are
                    // checked first, and a toast is shown if the file is missing.
                    if (fileName == null || !fileName.toLowerCase().endsWith(".apk")) {
                        FileTypeUtil.openFile(filePath, 6);
                    } else if (!FileUtils.fileExists(filePath)) {
                        Toast.makeText(context, ThemeResourceManager.getInstance().getString(373), 1).show();
                    } else {
                        FileTypeUtil.openFile(filePath, FileTypeUtil.getFileType(filePath));
                        StatsReporter.reportDownloadUserOp("dl_141");
                    }
                }
            } else if (PopupType.DOWNLOAD_TASK == actionType) {
                if (action != null && (action.payload instanceof DownloadTask)) {
                    DownloadTask task = (DownloadTask) action.payload;
                    if (task != null) {
                        // The path is built the same way, from the task's path and file name.
                        String taskFilePath = task.getFilePath() + task.getFileName();
                        if (!TextUtils.isEmpty(taskFilePath)) {
                            if (!FileUtils.fileExists(taskFilePath)) {
                                Toast.makeText(context, ThemeResourceManager.getInstance().getString(373), 1).show();
                            } else {
                                FileTypeUtil.openFile(taskFilePath, FileTypeUtil.getFileType(taskFilePath));
                                StatLogger.recordStat("dl_142");
                                // The extra report is sent only for a task not yet marked read.
                                if (!task.getReadMark()) {
                                    StatsReporter.reportDownloadUserOp("dlo_f_b");
                                }
                                CommandDispatcher.post(StatKeys.DOWNLOAD_TASK_OPENED, 0, 0, task);
                            }
                        }
                    }
                }
            } else if (PopupType.DOWNLOAD_LIST == actionType) {
                CommandDispatcher.post(StatKeys.OPEN_DOWNLOAD_LIST);
                if (this.current != null) {
                    if (this.current.displayMode == 0) {
                        StatsReporter.reportDownloadUserOp("dl_142");
                    } else {
                        StatsReporter.reportDownloadUserOp("dl_139");
                    }
                }
            } else if (PopupType.OPEN_PAGE == actionType) {
                CommandDispatcher.post(StatKeys.OPEN_POPUP_PAGE);
            } else if (PopupType.RATE == actionType) {
                StatLogger.recordStat("kly14_1");
            } else if (PopupType.TRY_IT_FREE == actionType) {
                PlatformPrefs.setDownloadModeTryItFree(PlatformPrefs.getDownloadModeTryItFree() + 1);
                CommandDispatcher.post(StatKeys.DOWNLOAD_MODE_TRY_IT_FREE);
                StatLogger.recordStat("kly26");
                StatsReporter.reportDownloadUserOp("dl_26");
            } else if (PopupType.NOPE == actionType) {
                countLaunch();
                StatLogger.recordStat("kly28");
                StatsReporter.reportDownloadUserOp("dl_28");
            } else if (PopupType.SEE_NEXT_TIME == actionType) {
                PlatformPrefs.setDownloadModeSeeNextTime(false);
                CommandDispatcher.post(StatKeys.DOWNLOAD_MODE_SEE_NEXT_TIME);
                StatLogger.recordStat("kly32");
                StatsReporter.reportDownloadUserOp("dl_32");
            } else if (PopupType.ENABLE_DOWNLOAD_MODE == actionType) {
                PlatformPrefs.setDownloadModeNope(0);
                PlatformPrefs.setDownloadModeSeeNextTime(true);
                StatLogger.recordStat("kly31");
                StatsReporter.reportDownloadUserOp("dl_31");
            } else if (PopupType.PIN_SITE == actionType) {
                // The add-site guide is shown at most once, tracked by a stored flag; the pin
                // command is posted either way.
                if (!PlatformPrefs.isAddSiteGuideLayoutShown()) {
                    showGuide();
                    PlatformPrefs.setAddSiteGuideLayoutShown();
                }
                StatLogger.recordStat("pin2");
                CommandDispatcher.post(StatKeys.PIN_SITE);
            } else if (PopupType.PIN_SITE_GUIDE == actionType) {
                StatLogger.recordStat("pin3");
                if (!PlatformPrefs.isAddSiteGuideLayoutShown()) {
                    showGuide();
                    PlatformPrefs.setAddSiteGuideLayoutShown();
                }
            } else if (PopupType.PIN_SHORTCUT == actionType) {
                StatLogger.recordStat("pin8");
                // The payload must be a String here; the shortcut command is posted only when no
                // shortcut with that id exists.
                String saveId = (String) action.payload;
                if (com.google.android.gcm.AppUtils.hasShortcut(context, saveId)) {
                    Toast.makeText(context, ThemeResourceManager.getInstance().getString(403), 0).show();
                } else {
                    CommandDispatcher.post(StatKeys.PIN_SHORTCUT, 0, 0, saveId);
                }
            } else if (PopupType.NO_ACTION == actionType) {
                // this type needs no handling beyond closing the popup
            } else if (PopupType.CLICK_LATER == actionType) {
                StatLogger.recordStat("pin6");
                PlatformPrefs.setCricketClickLaterCount(PlatformPrefs.getCricketClickLaterCount() + 1);
            } else if (PopupType.PIN_OPEN_URL == actionType) {
                StatLogger.recordStat("pin5");
                if (action != null && (action.payload instanceof String)) {
                    CommandDispatcher.post(StatKeys.OPEN_URL, 0, 0, action.payload);
                }
            } else if (PopupType.FOLLOW_UP == actionType) {
                CommandDispatcher.post(StatKeys.POPUP_FOLLOW_UP);
            } else if (PopupType.SHARE == actionType) {
                CommandDispatcher.post(StatKeys.SHARE);
            } else if (PopupType.FEEDBACK == actionType) {
                if (action != null && (action.payload instanceof String)) {
                    StatLogger.recordStat("feedback_3");
                    CommandDispatcher.post(StatKeys.OPEN_URL, 0, 0, action.payload);
                }
            } else if (PopupType.RATING == actionType) {
                PlatformPrefs.setUpgradeInstallTime(PlatformPrefs.getUpgradeInstallTime() + 1);
            } else if (PopupType.UPGRADE_FILE == actionType) {
                if (action != null && (action.payload instanceof String)) {
                    String filePath2 = (String) action.payload;
                    if (filePath2 == null || !filePath2.toLowerCase().endsWith(".apk")) {
                        FileTypeUtil.openFile(filePath2, 6);
                    } else if (!FileUtils.fileExists(filePath2)) {
                        Toast.makeText(context, ThemeResourceManager.getInstance().getString(373), 1).show();
                    } else {
                        FileTypeUtil.openFile(filePath2, FileTypeUtil.getFileType(filePath2));
                        StatLogger.recordStat("upgrade_13");
                    }
                }
            } else if (PopupType.UPGRADE == actionType) {
                CommandDispatcher.post(StatKeys.UPGRADE);
            } else if (PopupType.CONFIRM == actionType) {
                CommandDispatcher.post(StatKeys.RESTORE_WINDOWS);
            } else if (PopupType.TYPE_OPEN_SETTINGS == actionType) {
                CommandDispatcher.post(MessageIds.SET_DEFAULT_BROWSER);
            }
        }
        // Cleared after every action, including a null one.
        this.current = null;
    }

    @Override
    public final Object handleSyncMessage(Message msg) {
        if (msg.what == StatKeys.DISMISS_POPUP) {
            dismissCurrent();
            // Unlike REMOVE_POPUP_KIND, this branch also forgets current.
            this.current = null;
        } else if (msg.what == StatKeys.REMOVE_POPUP_KIND && msg.obj != null && (msg.obj instanceof Integer)) {
            int kind = ((Integer) msg.obj).intValue();
            if (this.current != null && this.current.kind == kind) {
                // current is not cleared here, and dismissCurrent polls the head only if the
                // window was showing.
                dismissCurrent();
            }
            if (!this.pending.isEmpty()) {
                Iterator it = this.pending.iterator();
                // Removing through the iterator drops every queued entry of that kind without a
                // ConcurrentModificationException.
                while (it.hasNext()) {
                    if (((PopupData) it.next()).kind == kind) {
                        it.remove();
                    }
                }
            }
        }
        return null;
    }
}
