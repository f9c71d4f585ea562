/*
 * Runs a batch upload of page files and images, driven by the messages it registers for.
 * UPLOAD_BEGIN turns the HttpClientFactory's pending files into UploadTask objects and starts the
 * first one. Each task's onResult starts the next, and after the last task it posts
 * UPLOAD_SUCCESS, which sets confirming so that the next MSG_PROGRESS_FINISHED posts UPLOAD_DONE.
 * A failed task posts UPLOAD_ERROR, and clicking the retry view resubmits the current task from
 * its resume offset through resumeUploads. Byte counts flow from the tasks into the shared
 * UploadProgressTracker, which drives the progress view, while the uploading and restarting flags
 * stop batches from overlapping and stop a task from being resubmitted twice.
 */
package com.uc.browser.upload;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.webkit.MimeTypeMap;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import com.uc.browser.BrowserController;
import com.uc.platform.PlatformPrefs;
import unnamed.AppContext;
import unnamed.CommandDispatcher;
import unnamed.FileHandle;
import unnamed.FileUtils;
import unnamed.HttpClientFactory;
import unnamed.SegmentUploader;
import unnamed.StatKeys;
import unnamed.StatLogger;
import unnamed.StringUtils;
import unnamed.ThemeResourceManager;
import unnamed.UploadProgressTracker;

/**
 * Serves as the listener for every UploadTask it creates, so onResult, onUploadStart and onError
 * arrive on the thread that runs UploadPrepareTask rather than through handleMessage.
 */
public final class FacebookUploadController extends AppContext implements UploadViewCallbacks, UploadEventListener {
    /**
     * Static, so the view and the tips are created and added to a window only by the first batch
     * of any instance.
     */
    private static boolean viewAdded = false;
    private UploadFBView uploadView;
    private FacebookUploadTips uploadTips;
    /**
     * Holds UploadTask objects in upload order; currentTaskIndex points at the running one and
     * moves past the end once all have finished.
     */
    private ArrayList uploadTasks = new ArrayList();
    private int currentTaskIndex = 0;
    /**
     * True from a started batch until HIDE_TIPS hides the view; while it is set, a new
     * UPLOAD_BEGIN is refused with a toast.
     */
    private boolean uploading = false;
    /**
     * True while a task is running; resumeUploads does nothing while it is set, so repeated retry
     * clicks cannot submit the same task twice. It is cleared when a task fails or the batch
     * finishes.
     */
    private boolean restarting = false;
    private UploadProgressTracker progress = new UploadProgressTracker();
    /** Set once every file is sent; the next page load finished (the result page) ends the batch. */
    private boolean confirming = false;

    /**
     * Subscribes to each message code that handleMessage acts on.
     */
    public FacebookUploadController() {
        registerMessage(StatKeys.UPLOAD_BEGIN);
        registerMessage(StatKeys.UPLOAD_RESUME);
        registerMessage(StatKeys.UPLOAD_SUCCESS);
        registerMessage(StatKeys.UPLOAD_ERROR);
        registerMessage(StatKeys.HIDE_TIPS);
        registerMessage(StatKeys.UPLOAD_DONE);
        registerMessage(StatKeys.SHOW_TIPS);
        registerMessage(StatKeys.UPLOAD_SHOW);
        registerMessage(StatKeys.MSG_PROGRESS_FINISHED);
    }

    private void buildUploadTasks(HttpClientFactory loader) {
        String fileUrl;
        uploadTasks.clear();
        currentTaskIndex = 0;
        SegmentUploader uploader = (SegmentUploader) loader.uploader;
        for(int i = 0, count = uploader.pendingFiles.size(); i < count; i = i + 1) {
            String title = ((String[]) uploader.pendingFiles.elementAt(i))[0];
            String url = ((String[]) uploader.pendingFiles.elementAt(i))[1];
            // The MIME type comes from the title's extension, not from the URL.
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(StringUtils.getFileFormat(title));
            if(url != null) {
                if(url.startsWith("photo://UC_Photo_")) {
                    if(loader.cache != null && loader.cache.byteArrays != null) {
                        int index = Integer.parseInt(url.substring(17, url.indexOf(".jpeg")));
                        byte[] data = (byte[]) loader.cache.byteArrays.elementAt(index);
                        if(data != null) {
                            long count1 = (long) data.length;
                            progress.addTotalBytes(count1);
                            UploadTask task0 = new UploadTask(data, url.substring(8), count1, this);
                            // loader.url is stored as the task's title and is what getUrl returns
                            // later; the file's name and type go in the segments' parameters.
                            task0.setUploadInfo(loader.url, SegmentUploader.serverAddress, SegmentUploader.serverToken, title, mimeType);
                            uploadTasks.add(task0);
                        }
                    }
                }
                else {
                    FileHandle file = null;
                    try {
                        if(url.startsWith("local://UC_Local_")) {
                            fileUrl = url.substring(17);
                        }
                        else {
                            fileUrl = url;
                        }
                        // The file is opened only to read its size for the progress total; the
                        // finally block releases the handle whether this succeeds or fails.
                        file = FileHandle.fromPath(fileUrl);
                        long size = file.getSize();
                        progress.addTotalBytes(size);
                        UploadTask task1 = new UploadTask(fileUrl, size, this);
                        task1.setUploadInfo(loader.url, SegmentUploader.serverAddress, SegmentUploader.serverToken, title, mimeType);
                        uploadTasks.add(task1);
                    }
                    catch(Exception ex) {
                        // a file that cannot be read is skipped
                        continue;
                    }
                    finally {
                        if(file != null && !file.isNull()) {
                            try {
                                file.release();
                            }
                            catch(IOException ex1) {
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Retries after a failure. It recomputes the sent bytes from each task's resume offset, so
     * finished tasks count in full and the failed task counts only its accepted segments. It then
     * resubmits the current task with compression turned off.
     */
    private void resumeUploads() {
        if(!this.restarting) {
            this.progress.resetSentBytes();
            for(Object task: this.uploadTasks) {
                if(task != null) {
                    this.progress.addSentBytesOnly(((UploadTask) task).getResumeOffset());
                }
            }
            new StringBuilder("before post success total size = ").append(this.progress.getSentBytes());
            if(this.currentTaskIndex < this.uploadTasks.size()) {
                UploadTask task = (UploadTask) this.uploadTasks.get(this.currentTaskIndex);
                // With the compressor cleared, UploadPrepareTask uploads the current file as it
                // is. Unlike start, submit keeps segmentIndex and the segment size, so segment
                // numbering continues where the failure happened.
                task.setPersistent(false);
                task.submit();
                this.restarting = true;
                new StringBuilder("restart fb_upload task ").append(this.currentTaskIndex);
            }
            else {
                // If every task has already finished, success is reported again with the first
                // task's URL instead of uploading anything.
                CommandDispatcher.post(StatKeys.UPLOAD_SUCCESS, 0, 0, ((UploadTask) this.uploadTasks.get(0)).getUrl());
            }
            this.setViewState(UploadState.UPLOADING);
            this.progress.refreshProgress();
        }
    }

    /**
     * Hides the tips on every state change before switching the view; does nothing until the view
     * exists.
     */
    private void setViewState(int state) {
        if(this.uploadView != null) {
            if(this.uploadTips != null) {
                this.uploadTips.setVisibility(View.GONE);
            }
            this.uploadView.showState(state);
        }
    }

    // Methods from AppContext

    @Override 
    public final void handleMessage(Message msg) {
        // Starts a batch; the message is ignored unless its payload is an HttpClientFactory.
        if (msg.what == StatKeys.UPLOAD_BEGIN) {
            if (msg.obj == null || !(msg.obj instanceof HttpClientFactory)) {
                return;
            }
            if (this.uploading) {
                Toast.makeText(context, ThemeResourceManager.getInstance().getString(796), 0).show();
                return;
            }
            CommandDispatcher.post(StatKeys.BEGIN_STAT, -1L);
            // Clears the upload temp directory before the new batch, if one is set.
            if (!TextUtils.isEmpty(com.google.android.gcm.AppUtils.uploadTempDir())) {
                com.google.android.gcm.AppUtils.clearTempDir(context, com.google.android.gcm.AppUtils.uploadTempDir());
            }
            HttpClientFactory loader = (HttpClientFactory) msg.obj;
            new StringBuilder("begin fb_upload, and post data to url = ").append(loader.url);
            ByteCache.getInstance().put(loader.url, loader.getBody());
            this.progress.reset();
            this.buildUploadTasks(loader);
            // With no uploadable file, nothing starts and uploading stays false.
            if (this.uploadTasks.size() <= 0) {
                return;
            }
            this.uploading = true;
            // Marks a task as running so that resumeUploads cannot resubmit it.
            this.restarting = true;
            // Both views go into the current window's content layer, and the tips get a themed
            // right margin.
            if (!viewAdded) {
                viewAdded = true;
                this.uploadView = new UploadFBView(context);
                this.uploadView.setFacebookUploadViewCallbacks(this);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
                layoutParams.addRule(11);
                layoutParams.addRule(15);
                this.uploadTips = new FacebookUploadTips(context);
                int margin = ThemeResourceManager.getInstance().getDimensionPixelSize2(0x7F090133);
                RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(-2, -2);
                layoutParams2.addRule(15);
                layoutParams2.addRule(11);
                layoutParams2.setMargins(0, 0, margin, 0);
                // If there is no current window, the views are built but never added.
                if (BrowserController.getInstance() != null && BrowserController.getInstance().getCurrentWindow() != null) {
                    BrowserController.getInstance().getCurrentWindow().getContentLayer().addView(this.uploadView, layoutParams);
                    BrowserController.getInstance().getCurrentWindow().getContentLayer().addView(this.uploadTips, layoutParams2);
                }
                this.progress.setProgressView(this.uploadView);
            }
            ((UploadTask) this.uploadTasks.get(0)).start();
            CommandDispatcher.post(StatKeys.UPLOAD_SHOW);
            StatLogger.recordStat("u_45");
        }
        else if (msg.what == StatKeys.UPLOAD_SHOW) {
            // Resets the view to zero progress and starts the tracker. The first-upload tip
            // appears only once, because the preference is reset right after it is read; SHOW_TIPS
            // fades the text in 1000 ms later.
            this.uploadView.setVisibility(0);
            this.setViewState(UploadState.UPLOADING);
            this.uploadView.setProgress(0);
            this.progress.startProgress();
            if (PlatformPrefs.isUploadingFb()) {
                this.uploadTips.setText(ThemeResourceManager.getInstance().getString(800));
                PlatformPrefs.resetUploadingFb();
                CommandDispatcher.post(StatKeys.SHOW_TIPS, 1000L);
            }
        }
        else if (msg.what == StatKeys.UPLOAD_RESUME) {
            this.resumeUploads();
        }
        else if (msg.what == StatKeys.UPLOAD_SUCCESS) {
            // Only a String URL is accepted. The batch is not finished here; it is only armed to
            // finish when the next page load completes.
            if (msg.obj == null || !(msg.obj instanceof String)) {
                return;
            }
            CommandDispatcher.post(StatKeys.ERROR_STAT, 0, 0, "ext:e:" + ((String) msg.obj));
            this.confirming = true;
            StatLogger.recordStat("u_47");
        }
        else if (msg.what == StatKeys.MSG_PROGRESS_FINISHED) {
            // Posts UPLOAD_DONE once per success, because confirming is cleared first.
            if (this.confirming) {
                this.confirming = false;
                CommandDispatcher.post(StatKeys.UPLOAD_DONE);
            }
        }
        else if (msg.what == StatKeys.UPLOAD_DONE) {
            // Stops the simulated progress that onResult started, shows success, and schedules the
            // view to hide after 20000 ms, replacing any pending hide.
            this.progress.stopSimulatedProgress();
            this.setViewState(UploadState.SUCCESS);
            if (this.uploadTips != null && PlatformPrefs.isUploadedFb()) {
                PlatformPrefs.resetUploadedFb();
                this.uploadTips.setText(ThemeResourceManager.getInstance().getString(798));
                CommandDispatcher.post(StatKeys.SHOW_TIPS, 1000L);
            }
            CommandDispatcher.cancel(StatKeys.HIDE_TIPS);
            CommandDispatcher.post(StatKeys.HIDE_TIPS, 20000L);
            StatLogger.recordStat("u_68");
        }
        else if (msg.what == StatKeys.SHOW_TIPS) {
            if (this.uploadTips != null) {
                // fade the tips in
                FacebookUploadTips tips = this.uploadTips;
                tips.setVisibility(View.VISIBLE);
                AlphaAnimation animation = new AlphaAnimation(0.0F, 1.0F);
                animation.setInterpolator(new DecelerateInterpolator());
                animation.setDuration(500L);
                animation.setAnimationListener(tips);
                tips.startAnimation(animation);
            }
        }
        else if (msg.what == StatKeys.UPLOAD_ERROR) {
            // Reported only while a batch is active and the view exists; the failed view hides
            // after 10000 ms unless the user retries first.
            if (this.uploading && this.uploadView != null) {
                Toast.makeText(context, ThemeResourceManager.getInstance().getString(797), 0).show();
                this.setViewState(UploadState.FAILED);
                CommandDispatcher.cancel(StatKeys.HIDE_TIPS);
                CommandDispatcher.post(StatKeys.HIDE_TIPS, 10000L);
                StatLogger.recordStat("u_67");
            }
        }
        else if (msg.what == StatKeys.HIDE_TIPS && this.uploadView != null && this.uploadView.getState() != UploadState.UPLOADING) {
            this.uploadView.setVisibility(View.GONE);
            this.uploading = false;
        }
    }

    // Methods from UploadEventListener

    @Override 
    public final void onBytesSent(long bytes) {
        // Adds the bytes passed on from UploadTask.onProgress during a segment request.
        progress.addSentBytes(bytes);
    }

    /**
     * A task calls this after each failed segment attempt. It rebuilds the sent count from resume
     * offsets, so the failed attempt's partial bytes drop out. For example, with one finished
     * 500-byte task and another task with 200 accepted bytes, the sent count becomes 700.
     */
    @Override 
    public final void onUploadStart() {
        this.progress.resetSentBytes();
        for (Object task : this.uploadTasks) {
            if (task != null) {
                this.progress.addSentBytesOnly(((UploadTask) task).getResumeOffset());
            }
        }
        new StringBuilder("before post success total size = ").append(this.progress.getSentBytes());
    }

    // Methods from UploadViewCallbacks

    @Override 
    public final void onViewClicked(View view) {
        // Retry: cancels the pending hide so the failed view stays until resumeUploads switches it
        // back to uploading.
        if (0x7F07005C == view.getId()) {
            CommandDispatcher.cancel(StatKeys.HIDE_TIPS);
            this.resumeUploads();
            StatLogger.recordStat("u_50");
        }
        else if (0x7F07005B == view.getId()) {
            Toast.makeText(context, ThemeResourceManager.getInstance().getString(799), 0).show();
        }
        else if (0x7F07005D == view.getId()) {
            // Close: posts HIDE_TIPS with no delay so the view hides at once; it still hides only
            // if the view is not showing uploading.
            CommandDispatcher.cancel(StatKeys.HIDE_TIPS);
            CommandDispatcher.post(StatKeys.HIDE_TIPS);
            CommandDispatcher.post(StatKeys.DISMISS_VIEW);
            if (this.uploadTips != null) {
                this.uploadTips.setVisibility(View.GONE);
            }
            StatLogger.recordStat("u_59");
        }
    }

    // Methods from UploadEventListener

    @Override 
    public final void onError(String oldPath, String newPath) {
        // Called after a file has been compressed; replaces the old file's size with the new one
        // in the progress total so the percentage stays right.
        long oldSize = ((long) FileUtils.getSize(new File(oldPath)));
        long newSize = ((long) FileUtils.getSize(new File(newPath)));
        this.progress.adjustTotalBytes(oldSize, newSize);
    }

    @Override 
    public final void onResult(UploadTask task) {
        // Called after each task ends. Status 1 (failed) reports an error and clears restarting so
        // a retry click can resubmit. Status 0 starts the next task, or after the last task posts
        // UPLOAD_SUCCESS and starts the simulated progress that waits for the result page. Any
        // other status is ignored.
        if (task == null) {
            return;
        }
        int status = task.getStatus();
        if (status == 1) {
            CommandDispatcher.post(StatKeys.UPLOAD_ERROR);
            StatLogger.recordStat("u_66");
            this.restarting = false;
            return;
        }
        if (status != 0) {
            return;
        }
        StatLogger.recordStat("u_61");
        // Uses start rather than submit, so the next task begins at segment 0 with a freshly
        // chosen segment size.
        this.currentTaskIndex = this.currentTaskIndex + 1;
        if (this.currentTaskIndex < this.uploadTasks.size()) {
            ((UploadTask) this.uploadTasks.get(this.currentTaskIndex)).start();
            new StringBuilder("begin fb_upload task ").append(this.currentTaskIndex);
            return;
        }
        this.restarting = false;
        CommandDispatcher.post(StatKeys.UPLOAD_SUCCESS, 0, 0, task.getUrl());
        this.progress.startSimulatedProgress();
        StatLogger.recordStat("u_46");
    }
}
