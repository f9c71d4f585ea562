/*
 * Controls the local video screen. In handleMessage it shows the tab layout, starts scans, plays a
 * downloaded file or falls back to the stream URL, and reacts when a scan ends. On scan end it
 * sets flags for which tab to open next and may post NEW_LOCAL_VIDEO_FOUND. Scans run as a chain:
 * when a media-store scan finishes, onScanFinished starts the common scan. Only the end of that
 * second scan clears refreshPending and posts LOCAL_VIDEO_SCAN_DONE. The page also serves the
 * layout's rename, play, delete, title-bar and back actions.
 */
package unnamed;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import com.uc.browser.R;

import com.uc.browser.media.myvideo.view.MyVideoEditListener;
import com.uc.browser.media.myvideo.view.MyVideoSelectable;
import com.uc.browser.media.myvideo.view.MyVideoTabLayout;

import java.util.List;

public final class LocalVideoPage extends AppContext implements MyVideoEditListener, MyVideoSelectable, ScanListener {
    /**
     * Built on the first SHOW_LOCAL_VIDEO after it was last cleared. TabLayoutCallback sets it
     * back to null after a pop, so callers check it for null.
     */
    MyVideoTabLayout tabLayout;
    /**
     * Start time of the last media-store scan. Showing the page starts a new scan only when more
     * than 300000 ms have passed since then.
     */
    private long lastRefreshTime = 0;
    /**
     * Set when a scan is requested and cleared only when a scan other than the media-store one
     * finishes. While it is true, showing the page starts no scan.
     */
    private boolean refreshPending = false;
    /**
     * Set from the last scan result: tab 0 opens when a recent pending item was found, tab 1 when
     * a recent finished one was. Each flag is cleared once it has been used.
     */
    private boolean showFirstTab = false;
    private boolean showSecondTab = false;

    public LocalVideoPage() {
        registerMessage(StatKeys.SHOW_LOCAL_VIDEO);
        registerMessage(StatKeys.LOCAL_VIDEO_SCAN_DONE);
        registerMessage(StatKeys.START_MEDIASTORE_SCAN);
        registerMessage(StatKeys.START_COMMON_SCAN);
        registerMessage(StatKeys.MSG_INIT_PLAYER);
        registerMessage(MessageIds.VIDEO_DOWNLOADED);
        registerMessage(MessageIds.PLAY_DOWNLOADED_VIDEO);
        registerMessage(MessageIds.VIDEO_DOWNLOAD_FAILED);
    }

    /**
     * The callback passed to popView clears tabLayout, so the next show builds a new layout.
     */
    private void hideTabLayout() {
        if (this.tabLayout != null) {
            navigator.popView(this.tabLayout, null, new TabLayoutCallback(this));
        }
    }

    /**
     * Only this scan stamps lastRefreshTime; startCommonScan leaves it unchanged.
     */
    private void startMediaStoreScan() {
        this.refreshPending = true;
        ScanManager.getInstance().requestScan(this, ScanType.MEDIASTORE_SCAN);
        this.lastRefreshTime = System.currentTimeMillis();
    }

    private void startCommonScan() {
        this.refreshPending = true;
        ScanManager.getInstance().requestScan(this, ScanType.COMMON_APPOINT_SCAN);
    }

    @Override
    public final void handleMessage(Message message) {
        if (message.what == StatKeys.SHOW_LOCAL_VIDEO) {
            if (this.tabLayout == null) {
                this.tabLayout = new MyVideoTabLayout(this.context);
                this.tabLayout.setMyVideoMangerLayoutListener(this);
                this.tabLayout.setMyVideoTabListener(this);
            }
            // Tab 0 wins when both flags are set, and showSecondTab then stays set for a later
            // show. With neither flag set, -1 is passed.
            if (this.showFirstTab) {
                this.tabLayout.setCurrentTab(0);
                this.showFirstTab = false;
            } else if (this.showSecondTab) {
                this.tabLayout.setCurrentTab(1);
                this.showSecondTab = false;
            } else {
                this.tabLayout.setCurrentTab(-1);
            }
            navigator.pushView(this.tabLayout, AnimationUtils.loadAnimation(this.context, R.anim.facebook_notification_manager_animation));
            // Showing the page clears the flag that LOCAL_VIDEO_SCAN_DONE set. "_v5" is reported
            // only if isQuickworkShown is still false, and setting it then stops the report from
            // repeating.
            if (AppConfig.getInstance().hasNewFeedbackReply()) {
                AppConfig.getInstance().setHasNewFeedbackReply(false);
                if (!AppConfig.getInstance().isQuickworkShown()) {
                    StatsReporter.reportMyVideo("_v5");
                    AppConfig.getInstance().setQuickworkShown();
                }
            }
            // Example: if the last scan started at 1,000,000 ms, showing the page at 1,250,000
            // starts nothing (250,000 is not over 300,000). Showing it at 1,400,000 starts a
            // media-store scan, unless a scan is still pending.
            if (!this.refreshPending) {
                if (System.currentTimeMillis() - this.lastRefreshTime > 300000) {
                    startMediaStoreScan();
                }
            }
        } else if (message.what == StatKeys.START_MEDIASTORE_SCAN || message.what == StatKeys.MSG_INIT_PLAYER) {
            // At start-up too, so that new videos can be flagged (NEW_LOCAL_VIDEO_FOUND) before
            // the page is first shown.
            startMediaStoreScan();
        } else if (message.what == StatKeys.START_COMMON_SCAN || message.what == MessageIds.VIDEO_DOWNLOADED) {
            // A finished video download is found by the scan of the download folders.
            startCommonScan();
        } else if (message.what == MessageIds.PLAY_DOWNLOADED_VIDEO) {
            // A preloaded video (download type 3) is done: it plays from the file.
            DownloadTask task = (DownloadTask) message.obj;
            // The path is the file path and file name joined with no separator in between, so it
            // only names the file if getFilePath already ends with one.
            FileTypeUtil.openFileWithMime(task.getFilePath() + task.getFileName(), null);
        } else if (message.what == MessageIds.VIDEO_DOWNLOAD_FAILED) {
            // The preload gave up: the video plays from its address instead.
            String url = (String) message.obj;
            com.google.android.gcm.AppUtils.playVideo(url, url, null);
        } else if (message.what == StatKeys.LOCAL_VIDEO_SCAN_DONE) {
            // The open layout is refreshed first, then the tab flags are recomputed from the store
            // as it now stands.
            if (this.tabLayout != null) {
                this.tabLayout.refreshAll();
            }
            boolean hasRecentPending = LocalVideoManager.hasRecentPending();
            this.showFirstTab = hasRecentPending;
            this.showSecondTab = LocalVideoManager.hasRecentFinished();
            // A notice is posted when either list has a recent unplayed item. While
            // isQuickworkShown is false, a notice is also posted whenever the store has any item
            // at all.
            if (hasRecentPending || this.showSecondTab || (!AppConfig.getInstance().isQuickworkShown() && LocalVideoManager.hasPending())) {
                if (!AppConfig.getInstance().hasFeedbackUnread()) {
                    AppConfig.getInstance().setFeedbackUnread(true);
                }
                // isQuickworkShown is set only for a recent find. A notice caused by hasPending
                // alone leaves it false, so later scans keep posting notices.
                if (this.showFirstTab || this.showSecondTab) {
                    AppConfig.getInstance().setQuickworkShown();
                }
                // If the flag was already set, "_v4" is skipped. If it is newly set, "_v4" is sent
                // only while isQuickworkShown is false, which is no longer the case after a recent
                // find has set it above.
                if (!AppConfig.getInstance().hasNewFeedbackReply()) {
                    AppConfig.getInstance().setHasNewFeedbackReply(true);
                    if (!AppConfig.getInstance().isQuickworkShown()) {
                        StatsReporter.reportMyVideo("_v4");
                    }
                }
                CommandDispatcher.post(StatKeys.NEW_LOCAL_VIDEO_FOUND);
            }
            // These two reports run after every finished scan chain, whether or not a notice was
            // posted.
            if (LocalVideoManager.getPendingList().size() > 0) {
                StatsReporter.reportMyVideo("_v3");
            }
            if (LocalVideoManager.getFinishedList().size() > 0) {
                StatsReporter.reportMyVideo("_v2");
            }
        }
    }

    @Override
    public final void onRenameRequested(LocalVideoItem localVideoItem) {
        // A null item does nothing. An item whose file is gone shows a toast and opens no dialog.
        if (localVideoItem == null) {
            return;
        }
        if (!FileUtils.fileExists(localVideoItem.getUri())) {
            Toast.makeText(context, ThemeResourceManager.getInstance().getString(374), Toast.LENGTH_SHORT).show();
        } else {
            Context context = LocalVideoPage.context;
            if (localVideoItem != null) {
                String uri = localVideoItem.getUri();
                String name = localVideoItem.getName();
                // If the uri or the name is null, no dialog appears, but "_v17" below is still
                // reported.
                if (uri != null && name != null) {
                    String directory = uri;
                    // The directory is the uri cut at the first place the name occurs, with a "/"
                    // added if needed; for example, uri /sdcard/Movies/clip.mp4 with name clip.mp4
                    // gives /sdcard/Movies/. If the name does not occur in the uri, the whole uri
                    // is used as the directory.
                    if (uri.indexOf(name) >= 0) {
                        directory = uri.substring(0, uri.indexOf(name));
                        if (!directory.endsWith("/")) {
                            directory = directory + "/";
                        }
                    }
                    View dialogView = LayoutInflater.from(context).inflate(R.layout.local_video_page, null);
                    NotificationHelper.setBackgroundRes(dialogView, 10086);
                    TextView textView = (TextView) dialogView.findViewById(R.id.text_view_3);
                    ThemeResourceManager.getInstance();
                    textView.setTextColor(ThemeResourceManager.getColor(78));
                    textView.setText(ThemeResourceManager.getInstance().getString(492));
                    AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(context);
                    alertDialogBuilder.setContentView(dialogView);
                    EditText editText = (EditText) dialogView.findViewById(R.id.edit_text);
                    String suffix = "";
                    if (name != null) {
                        // The box shows the name up to its last '.' (char code 46), with the
                        // cursor at the end. The extension is kept in suffix for
                        // RenameClickListener to add back. For example, clip.final.mp4 shows
                        // clip.final and keeps .mp4. A name with no dot is shown whole with an
                        // empty suffix.
                        int dot = name.lastIndexOf(46);
                        if (dot >= 0) {
                            editText.setText(name.substring(0, dot));
                            editText.setSelection(dot, dot);
                            suffix = name.substring(dot, name.length());
                        } else {
                            editText.setText(name);
                            editText.setSelection(name.length(), name.length());
                        }
                        textView.setSelectAllOnFocus(false);
                    }
                    // The confirm listener gets the edit box, suffix, old name, directory and
                    // item, which is all it needs to check and build the new path.
                    alertDialogBuilder.setPositiveButton(ThemeResourceManager.getInstance().getString(532), new RenameClickListener(this, editText, suffix, name, directory, localVideoItem));
                    alertDialogBuilder.setNegativeButton(ThemeResourceManager.getInstance().getString(51), null);
                    alertDialogBuilder.show();
                }
            }
            StatsReporter.reportMyVideo("_v17");
        }
    }

    @Override
    public final void onPlayRequested(LocalVideoItem localVideoItem) {
        // The file is opened first. If that throws, the played flag stays unchanged, no stat is
        // sent, and a toast is shown instead.
        try {
            FileTypeUtil.openFileWithMime(localVideoItem.getUri(), null);
            // Only the first play marks the item played. This updates its row and has a background
            // task replace and save the store list. A played item no longer counts in the recent
            // checks that drive the new-video notice.
            if (!localVideoItem.isHasPlayed()) {
                localVideoItem.setHasPlayed(true);
                if (this.tabLayout != null) {
                    this.tabLayout.updateVideo(localVideoItem);
                }
                ThreadDispatcher.execute(new RefreshVideoListTask());
            }
            // The stat depends on origin: from 0 sends "_v15", from 1 sends "_v16", and any other
            // value sends nothing.
            if (localVideoItem.getFrom() == 0) {
                StatsReporter.reportMyVideo("_v15");
            } else if (localVideoItem.getFrom() == 1) {
                StatsReporter.reportMyVideo("_v16");
            }
        } catch (Exception e) {
            Toast.makeText(context, ThemeResourceManager.getInstance().getString(374), Toast.LENGTH_SHORT).show();
        }
    }

    @Override // unnamed.ScanListener
    public final void onScanFinished(MediaScanTask mediaScanTask) {
        // A media-store scan always leads on to a common scan, so refreshPending stays true. Only
        // the end of any other type clears it and posts LOCAL_VIDEO_SCAN_DONE, which handleMessage
        // picks up.
        if (ScanManager.scanTypeOf(mediaScanTask) == ScanType.MEDIASTORE_SCAN) {
            startCommonScan();
            return;
        }
        this.refreshPending = false;
        CommandDispatcher.post(StatKeys.LOCAL_VIDEO_SCAN_DONE);
    }

    @Override
    public final boolean onTitleBarClicked() {
        // Returns false only when no layout exists. Otherwise a click first leaves edit mode if it
        // is active, and else closes the page.
        boolean handled = true;
        if (this.tabLayout != null) {
            if (this.tabLayout.isCurrentEditing()) {
                this.tabLayout.hideCurrentEdit();
            } else {
                hideTabLayout();
            }
        } else {
            handled = false;
        }
        return handled;
    }

    @Override
    public final boolean onBackKey() {
        // Always reports the key as handled, even when there is no layout to hide.
        hideTabLayout();
        return true;
    }

    @Override
    public final void onDeleteRequested(List items) {
        // DeleteConfirmListener keeps this same list reference and reads it on confirm, and again
        // in the background delete task.
        AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(context);
        alertDialogBuilder.setMessage(ThemeResourceManager.getInstance().getString(488));
        alertDialogBuilder.setPositiveButton(ThemeResourceManager.getInstance().getString(208), new DeleteConfirmListener(this, items));
        alertDialogBuilder.setNegativeButton(ThemeResourceManager.getInstance().getString(207), new DismissClickListener());
        alertDialogBuilder.show();
        // "_v18" is reported when the prompt opens, not when the deletion is confirmed.
        StatsReporter.reportMyVideo("_v18");
    }
}
