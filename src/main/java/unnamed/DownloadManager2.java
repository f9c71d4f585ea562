/*
 * Manages the lifetime of download tasks by keeping them in six Vectors (running, waiting,
 * stopped, paused, silent and external), starting and pausing them, splitting each transfer into
 * segment threads, and saving the queues. Public engine calls and internal callbacks go through
 * the synchronized dispatchAction. It changes the lists for one action code, usually runs
 * scheduleQueued to fill free running slots and save every task, then persists the active queues.
 * Segment threads report back through onDownloadReady and onThreadStatus, which set the task state
 * and call onPrepared; its per-state branch handles finishing, the progress timer, delayed
 * retries, and network or storage pauses. activeConnections holds the summed segment counts of
 * started tasks and is checked against maxConnections.
 */
package unnamed;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;

import com.uc.browser.mediaplayer.PlayerStats;
import com.uc.jcore.download.service.DownloadEngine;
import com.uc.platform.MediaEjectListener;
import com.uc.platform.MediaEjectReceiver;
import com.uc.platform.PlatformPrefs;
import com.uc.platform.StorageInfo;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Acts as the engine other code calls, as the listener that segment threads call back, and as the
 * callback for video-analysis requests, so one object owns the queue state that all three paths
 * change.
 */
public class DownloadManager2
        implements DownloadEngine, DownloadThreadListener, VpsCallback {
    /**
     * Written only by getInstance(Context) under the class lock; getInstance() returns null until
     * that has run once.
     */
    private static DownloadManager2 sManager = null;
    /**
     * Static switch written only by setEnabled; instances share it rather than each having its
     * own.
     */
    public static boolean isEnabled = false;
    NotifyingDownloadListener mListener = null;
    /**
     * Budget for the sum of task priorities, where a priority is the number of segment connections
     * a task holds. startTask sizes a new task against whatever this budget leaves free.
     */
    private int maxConnections = 9;
    /**
     * Limit on the size of runningTasks that scheduleQueued enforces; silent and external tasks
     * are started outside this limit.
     */
    private int maxRunning = 1;
    /**
     * Directory of the last task that failed with a storage problem, set in onPrepared just before
     * CHECK_STORAGE, so pauseTask with type 2 pauses only tasks saved to that directory.
     */
    private String savePath;

    /**
     * Queues a task moves between as its state changes: runningTasks holds started user tasks,
     * waitingTasks is FIFO, stoppedTasks holds paused or failed ones, and pausedTasks holds
     * finished ones. Silent (download type 1) and external (type 3) tasks stay in their own lists
     * whatever their state.
     */
    Vector runningTasks;
    private Vector waitingTasks;
    private Vector pausedTasks;
    private Vector stoppedTasks;
    private Vector silentTasks;
    private Vector externalTasks;

    /**
     * Sum of the priorities of tasks that currently hold connections. Each start adds the task's
     * priority; pausing, removing, finishing or failing subtracts it again, mostly through
     * releaseConnections.
     */
    private AtomicInteger activeConnections = new AtomicInteger();
    /**
     * Last task id handed out; loadTasks restores it, nextId pre-increments it, and saveTasks
     * stores it. Being a short, it wraps to negative after 32767.
     */
    private short idSeq = 0;
    /**
     * Drives progress updates every 500 ms. It is created when a task reaches state 101 and
     * cancelled by cancelProgressTimerIfIdle once no running task is in state 0 or 101.
     */
    private Timer progressTimer = null;
    /**
     * One shared timer, created on first need, for delayed retries; each scheduled TimerTask is
     * also stored on its task so cancelTimer can stop it.
     */
    private Timer retryTimer = null;

    Context context = null;
    /**
     * True only while saveTasks is writing; stopWeakNetProbe skips the onPause notification while
     * a save is in progress.
     */
    volatile boolean _updating = false;

    /**
     * A no-argument Handler binds to the Looper of the thread that builds the manager, so pollTask
     * runs on that thread.
     */
    Handler handler = new Handler();
    Runnable pollTask = new PeriodicCheckTask(this);

    private MediaEjectListener mediaEjectListener = null;

    /**
     * Each row starts with a MIME type followed by the extensions accepted for it;
     * renameByContentType uses the first extension when it has to add one.
     */
    private String[][] mimeTypes = new String[][]{
            {"image/jpeg", ".jpg", ".jpeg", ".jpe", ".jfif"}, {"image/png", ".png"},
            {"image/gif", ".gif"},};

    /**
     * weakNetTimer runs the connectivity probe every five minutes after a weak-network pause.
     * weakNetRetries feeds the retry-count statistics and is cleared by resetWeakNetRetries.
     * weakNetMode is set by enterWeakNetMode and cleared by stopWeakNetProbe.
     */
    Timer weakNetTimer = null;
    int weakNetRetries = 0;
    boolean weakNetMode = false;

    /**
     * The lists are created first because the receiver, the poll and loadTasks all read them;
     * loadTasks runs last so that restored tasks fill lists that already exist.
     */
    private DownloadManager2(Context c) {
        this.context = c;
        this.runningTasks = new Vector();
        this.waitingTasks = new Vector();
        this.pausedTasks = new Vector();
        this.stoppedTasks = new Vector();
        this.silentTasks = new Vector();
        this.externalTasks = new Vector();
        StorageInfo.getOrCreateInstance(c);
        NetworkUtils.setAppContext(c);

        String downloadDir = com.google.android.gcm.AppUtils.downloadDir(c);
        // Whether the download directory already existed decides the value reported next: 3 when
        // it existed, 0 when it did not.
        boolean dirExisted = (new File(downloadDir)).exists();

        com.google.android.gcm.AppUtils.recordDownloadServiceState(c, (byte) 0);
        StatsReporter.reportDownloadCrash(dirExisted ? 3 : 0);

        // Register media eject listener
        if (mediaEjectListener == null) {
            mediaEjectListener = new QueueCheckCallback(this);
        }
        // Mount and eject broadcasts carry a file URI, and an IntentFilter with no data scheme
        // does not match intents that carry data, so the file scheme must be added for the
        // receiver to fire.
        IntentFilter filter =
                new IntentFilter(android.content.Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(android.content.Intent.ACTION_MEDIA_EJECT);
        filter.addDataScheme("file");

        this.context.getApplicationContext()
                .registerReceiver(MediaEjectReceiver.getInstance(), filter);
        // The receiver is a shared instance, so this manager only adds its own listener; release
        // removes the same listener object.
        MediaEjectReceiver.getInstance().addListener(mediaEjectListener);

        schedulePoll();
        loadTasks();
    }

    /**
     * Pauses every waiting and running task that pauseTask accepts for pauseType and moves it to
     * stoppedTasks. Stopped tasks waiting on a retry (state 102) are paused in place and set to
     * state 1. The listener gets the whole batch, and the count is returned.
     */
    private int pauseTasksByType(byte pauseType) {
        Vector pausedList = new Vector();
        int offset = 0;
        int count = 0;
        // Walks the list from its end. A paused task is removed, so the same offset now points at
        // the next candidate; a skipped task bumps offset. Example: size 3 with only the last
        // accepted checks index 2 (removed), then indices 1 and 0.
        while (this.waitingTasks.size() - offset > 0) {
            int idx = this.waitingTasks.size() - 1 - offset;
            DownloadTask task = (DownloadTask) this.waitingTasks.get(idx);
            if (pauseTask(pauseType, task, true)) {
                this.waitingTasks.remove(idx);
                pausedList.add(task);
                count++;
                continue;
            }
            offset++;
        }
        offset = 0;
        while (this.runningTasks.size() - offset > 0) {
            int idx = this.runningTasks.size() - 1 - offset;
            DownloadTask task = (DownloadTask) this.runningTasks.get(idx);
            // A failed task (state 3) has already given back its connections.
            boolean failed = task.getState() == 3;
            if (pauseTask(pauseType, task, true)) {
                // A paused running task that has not failed gives back its connections.
                if (!failed) {
                    this.activeConnections.addAndGet(-task.getPriority());
                }
                this.runningTasks.remove(idx);
                pausedList.add(task);
                count++;
                continue;
            }
            offset++;
        }
        // These tasks are already in stoppedTasks, so pauseTask is told not to add them a second
        // time.
        for (int i = this.stoppedTasks.size() - 1; i >= 0; i--) {
            DownloadTask task = (DownloadTask) this.stoppedTasks.get(i);
            if (task.getState() == 102 && pauseTask(pauseType, task, false)) {
                pausedList.add(task);
                count++;
                task.setState((byte) 1);
            }
        }
        // The listener gets the list even when it is empty, so callers are notified on every bulk
        // pause.
        if (this.mListener != null) {
            this.mListener.onTasksPaused(pausedList);
        }
        return count;
    }

    /**
     * Keeps vec in descending seq order by inserting before the first element with a smaller seq;
     * equal seqs go after existing ones. Example: [9,5,2] plus 6 gives [9,6,5,2]. A null task is
     * ignored.
     */
    private static void insertSorted(Vector vec, DownloadTask task) {
        if (task == null) return;
        int size = vec.size();
        int pos;
        for (pos = 0; pos < size; pos++) {
            DownloadTask t = (DownloadTask) vec.get(pos);
            if (t != null && t.getSeq() < task.getSeq()) break;
        }
        vec.insertElementAt(task, pos);
    }

    // Called from helper tasks outside this class
    static void requestVideoAnalysis(DownloadManager2 manager, DownloadTask task) {
        // The task is sent as the request context and this manager as the callback, so onSuccess
        // and onFailure can get the task back from the request map.
        Map request = new HashMap();
        request.put("vpsanalyzer_request_key_task_id", task.getSeq());
        request.put("vpsanalyzer_request_key_video_dl_context", task);
        request.put("vpsanalyzer_request_key_page_url", task.getReferrer());
        request.put("vpsanalyzer_request_key_soucre_url", task.getRawUrl());
        request.put("vpsanalyzer_request_key_callback", manager);
        request.put("vpsanalyzer_request_key_selected_resolution", "normal");
        new VpsAnalyzer();
        VpsAnalyzer.analyze(request);
    }

    /**
     * Pause type 2 (storage) affects only tasks whose file path equals savePath; any other type
     * accepts every task. A pending retry timer is cancelled first so it cannot restart the task
     * after finish().
     */
    private boolean pauseTask(byte pauseType, DownloadTask task, boolean addToStopped) {
        if (pauseType != 2
                || task.getFilePath().equals(this.savePath)) {
            if (task.getState() == 102) {
                task.cancelTimer();
            }
            task.setPauseType(pauseType);
            task.finish();
            if (addToStopped) {
                this.stoppedTasks.add(task);
            }
            return true;
        }
        return false;
    }

    /**
     * Package-level entry point to the reachability check, for callers outside this class.
     */
    static boolean isNetworkReachable(String testUrl) {
        return checkNetworkReachable(testUrl);
    }

    /**
     * Despite its name, reports whether any segment is still CONNECTING or DOWNLOADING; a null
     * array or null entries count as inactive. The completion and failure paths use it to wait
     * until the last active segment ends.
     */
    private static boolean hasErrorSegment(TaskSegment[] segments) {
        boolean hasError = false;
        if (segments != null) {
            for (int i = 0; i < segments.length; i++) {
                if (segments[i] != null) {
                    int state = segments[i].getDownloadState();
                    if (state == DownloadStatus.CONNECTING || state == DownloadStatus.DOWNLOADING) {
                        hasError = true;
                        break;
                    }
                }
            }
        }
        return hasError;
    }

    /**
     * Counts matches among getAllTasks, so silent and external tasks are not counted. sourceUrl
     * must not be null because equals is called on it.
     */
    private int countTasksBySource(String sourceUrl) {
        Vector allTasks = getAllTasks();
        int count = 0;
        for (Object obj : allTasks) {
            DownloadTask t = (DownloadTask) obj;
            if (sourceUrl.equals(t.getRawUrl())) {
                count++;
            }
        }
        return count;
    }

    public static DownloadManager2 getInstance() {
        return sManager;
    }

    /**
     * Requeues stopped tasks that match filterType (the same values as the RESUME_* action codes
     * that call it). Then it arms paused or failed silent tasks (on Wi-Fi only) and external tasks
     * by setting state -1. Returns whether anything was resumed, which decides whether the caller
     * reschedules.
     */
    private boolean resumeTasksByType(byte filterType) {
        boolean anyResumed = false;
        int offset = 0;

        // Phase 1: Resume stopped tasks based on filter type
        while (this.stoppedTasks.size() - offset > 0) {
            // requeueTask removes a resumed task from stoppedTasks, so offset only grows for tasks
            // that stay, and the loop ends once every remaining entry has been skipped.
            int idx = this.stoppedTasks.size() - 1 - offset;
            DownloadTask task = (DownloadTask) this.stoppedTasks.get(idx);

            boolean shouldResume = false;
            boolean matched = true;
            boolean resetGlobal = true;

            // Filter 8 retries failed tasks (state 3), counting a stat and marking the click as
            // reported so later success or failure stats can refer to it.
            if (filterType == 8
                    && task.getState() == 3) {
                // resume failed tasks
                DownloadStatStore.increment("d04");
                task.markClickReported();
                shouldResume = requeueTask(task);
            } else if (filterType == 14
                    && task.getState() == 1
                    && task.getPauseType() == 1) {
                // resume all network-paused tasks
                shouldResume = requeueTask(task);
            } else if (filterType == 16
                    && task.getState() == 1
                    && task.getPauseType() == 2
                    && StorageInfo.getAvailableBytes(task.getFilePath()) > 0L) {
                // resume disk-paused tasks only if disk has free space
                shouldResume = requeueTask(task);
            } else if (filterType == 18
                    && task.getState() == 1
                    && task.getPauseType() == 3) {
                // Weak-network resumes keep the global weakNetRetries count, so the finish
                // statistics in onPrepared can still bucket it.
                shouldResume = requeueTask(task);
                resetGlobal = false;
            } else {
                matched = false;
            }

            if (!shouldResume) {
                offset++;
            }
            anyResumed |= shouldResume;

            // Every matched task has its retry state reset, even one that requeueTask refused.
            if (matched) {
                resetWeakNetRetries(task, resetGlobal);
            }
        }

        // Phase 2: Resume error tasks in silent queue (WiFi only)
        if (NetworkUtils.isWifi()) {
            for (Object obj : this.silentTasks) {
                DownloadTask t = (DownloadTask) obj;
                if (t.getState() == 1
                        || t.getState() == 3) {
                    // Silent and external tasks stay in their lists. State -1 is enough, because
                    // scheduleQueued starts any of them that is in state -1 or 102.
                    t.setState((byte) -1);
                    t.setResumable(false);
                    anyResumed |= true;
                }
            }
        }

        // Phase 3: Resume error tasks in external queue
        for (Object obj : this.externalTasks) {
            DownloadTask t = (DownloadTask) obj;
            if (t.getState() == 1
                    || t.getState() == 3) {
                t.setState((byte) -1);
                t.setResumable(false);
                anyResumed |= true;
            }
        }

        return anyResumed;
    }

    /**
     * Gives back count connections from the budget; callers pass the task's priority, or part of
     * it after a segment count shrinks.
     */
    private void releaseConnections(int count) {
        this.activeConnections.addAndGet(-count);
        return;
    }

    /**
     * What a reachability check of the named site fetches: the site, or where the setting
     * app_config/reach_server is set, its path on that server.
     */
    private static String reachUrl(String site) {
        String server = AppConfig.server("reach_server", null);
        int path = site.indexOf('/', site.indexOf("//") + 2);
        return server == null ? site : server + (path < 0 ? "/" : site.substring(path));
    }

    /**
     * Sends a GET to testUrl and treats HTTP 200 as reachable. When the first built-in probe site
     * fails it moves on to the second built-in site, whose answer is final; any other URL is only
     * tried once. An empty URL is unreachable.
     */
    private static boolean checkNetworkReachable(String testUrl) {
        String url = testUrl;

        while (true) {
            if (StringUtils.isEmpty(url)) {
                return false;
            }

            RequestResult request = new RequestResult();
            RequestResult result;
            try {
                StringUtils.closeQuietly(request.response);
                result = com.google.android.gcm.AppUtils.sendDownloadRequest(
                        com.google.android.gcm.AppUtils.openHttpConnection(reachUrl(url)),
                        0, 0, 0, null, "", "GET", null,
                        UserAgent.getUserAgent(), 0
                );
            } catch (Exception e) {
                // When sending throws, the same per-site rules are applied to the codes stored on
                // the request object instead of a result.
                int errCode = request.responseCode == -1 ? request.errorCode : request.responseCode;
                StringUtils.closeQuietly(request.response);

                if ("http://m.facebook.com".equals(url)) {
                    if (errCode == 200) {
                        return true;
                    }
                    url = "http://m.google.com";
                    continue;
                }
                if ("http://m.google.com".equals(url)) {
                    return errCode == 200;
                }
                return false;
            } catch (Throwable t) {
                int errCode = request.responseCode == -1 ? request.errorCode : request.responseCode;
                StringUtils.closeQuietly(request.response);

                if ("http://m.facebook.com".equals(url)) {
                    if (errCode == 200) {
                        return true;
                    }
                    url = "http://m.google.com";
                    continue;
                }
                if (!"http://m.google.com".equals(url)) {
                    // Throwables other than Exception are rethrown for every URL except the two
                    // built-in probe sites.
                    throw t;
                }
                return errCode == 200;
            }

            // A responseCode of -1 means no HTTP status was received, so the transport errorCode
            // is used instead. Example: a refused connection gives -1 here, and its errorCode
            // never equals 200.
            int code = result.responseCode == -1 ? result.errorCode : result.responseCode;
            StringUtils.closeQuietly(result.response);

            if ("http://m.facebook.com".equals(url)) {
                if (code == 200) {
                    return true;
                }
                url = "http://m.google.com";
                continue;
            }
            if ("http://m.google.com".equals(url)) {
                return code == 200;
            }
            return false;
        }
    }

    /**
     * Looks for the task in each list in turn and removes it from the first one that holds it,
     * optionally deleting its file. Only a running task is finished and has its connections
     * returned, because tasks in the other lists hold none.
     */
    private boolean removeTask(DownloadTask task, boolean deleteFile) {
        boolean found = false;

        int pos = this.runningTasks.indexOf(task);
        if (-1 != pos) {
            task.markFinished();
            if (task.getState() == 102) {
                task.cancelTimer();
            }
            task.finish();
            this.activeConnections.addAndGet(-task.getPriority());
            this.runningTasks.remove(pos);
            found = true;
            if (deleteFile) {
                File f = new File(task.getFilePath() + task.getFileName());
                if (f.exists()) f.delete();
            }
        } else {
            pos = this.waitingTasks.indexOf(task);
            if (-1 != pos) {
                this.waitingTasks.remove(pos);
                found = true;
                if (deleteFile) {
                    File f = new File(task.getFilePath() + task.getFileName());
                    if (f.exists()) f.delete();
                }
            } else {
                pos = this.stoppedTasks.indexOf(task);
                if (-1 != pos) {
                    this.stoppedTasks.remove(pos);
                    found = true;
                    if (deleteFile) {
                        File f = new File(task.getFilePath() + task.getFileName());
                        if (f.exists()) f.delete();
                    }
                } else {
                    pos = this.pausedTasks.indexOf(task);
                    if (-1 != pos) {
                        this.pausedTasks.remove(pos);
                        found = true;
                        if (deleteFile) {
                            File f = new File(task.getFilePath() + task.getFileName());
                            if (f.exists()) f.delete();
                        }
                    } else {
                        pos = this.silentTasks.indexOf(task);
                        if (-1 != pos) {
                            this.silentTasks.remove(pos);
                            found = true;
                            if (deleteFile) {
                                File f = new File(task.getFilePath() + task.getFileName());
                                if (f.exists()) f.delete();
                            }
                        } else {
                            pos = this.externalTasks.indexOf(task);
                            if (-1 != pos) {
                                this.externalTasks.remove(pos);
                                found = true;
                                if (deleteFile) {
                                    File f = new File(task.getFilePath() + task.getFileName());
                                    if (f.exists()) f.delete();
                                }
                            } else {
                                found = false;
                            }
                        }
                    }
                }
            }
        }

        return found;
    }

    /**
     * A global reset clears weakNetRetries; the task's own retry state is always reset when a task
     * is given.
     */
    private void resetWeakNetRetries(DownloadTask task, boolean global) {
        if (global) {
            if (this.weakNetRetries > 0) {
                this.weakNetRetries = 0;
            }
        }
        if (task != null) {
            task.resetRetryState();
        }
    }

    // Called from helper tasks outside this class
    static boolean enterWeakNetMode(DownloadManager2 manager) {
        // Sets weakNetMode and returns true unconditionally.
        manager.weakNetMode = true;
        return true;
    }

    // Called from helper tasks outside this class
    static void stopWeakNetProbe(DownloadManager2 manager) {
        // Cancels the probe timer and leaves weak-network mode. The listener is told to pause only
        // when no task is pending and no save is running.
        if (manager.weakNetTimer != null) {
            manager.weakNetTimer.cancel();
            manager.weakNetTimer = null;
        }
        manager.weakNetMode = false;
        if (!manager.hasPendingTasks() && !manager._updating) {
            manager.mListener.onPause();
        }
    }

    /**
     * Error-handle type 0 or -1 starts from scratch: the task gets a fresh connection share and a
     * parent TaskSegment that probes the resource, and onDownloadReady later splits it into
     * segments. Any other type resumes the saved segments from where each one stopped.
     */
    final void startTask(DownloadTask task) {
        byte handleType = task.getErrorHandleType();
        if (handleType == 0
                || handleType == -1) {
            if (task.getDownloadType() == 0) {
                // Recalculate segment count
                releaseConnections(task.getPriority());
                // Free share after returning the old one. Example: activeConnections 7 with
                // maxConnections 9 gives 2, so the task gets priority 2 and the count rises to 9;
                // 5 free gives 3; none free still gives 1.
                int currentRunning = maxConnections - this.activeConnections.get();
                if (currentRunning > 3) {
                    task.setPriority(3);
                    this.activeConnections.addAndGet(3);
                } else if (currentRunning > 0) {
                    task.setPriority(currentRunning);
                    this.activeConnections.addAndGet(currentRunning);
                } else {
                    task.setPriority(1);
                    this.activeConnections.addAndGet(1);
                }
            } else {
                // Tasks of any other download type get priority 3, which is added to
                // activeConnections like any other share.
                task.setPriority(3);
                this.activeConnections.addAndGet(3);
            }

            // Progress counters and error code are cleared, so a fresh start reports no leftovers
            // from an earlier attempt.
            task.setLocalSize(0L);
            task.resetNetSizeCounter();
            task.resetCommonSpeed();
            task.setAttributeFlag(false);
            task.setErrorCode(0);
            task.setState((byte) 100);
            // State 100 marks the probing phase; hasPendingTasks and scheduleQueued count it as
            // active.
            task.setParentTask(new TaskSegment(this, task));
            task.getParentTask().start();
        } else {
            // prepareFile sets error 702 or 703 on failure; the task is then failed at once with
            // retries exhausted, so onPrepared will not schedule a retry.
            if (!prepareFile(task)) {
                // File preparation failed
                task.setRunStartTime(System.currentTimeMillis());
                task.markRetriesExhausted();
                task.setState((byte) 3);
                onPrepared(task);
            } else {
                task.setResumable(false);
                task.resetForRetry();
                onPrepared(task);
                task.setRunStartTime(System.currentTimeMillis());

                // The saved priority is the segment count, so the loop below expects getSubTasks
                // to hold that many entries; all of them are charged to the budget before any
                // segment starts.
                byte segCount = task.getPriority();
                int chunkSize = com.google.android.gcm.AppUtils.segmentSize(task);
                this.activeConnections.addAndGet(segCount);
                TaskSegment[] segments = task.getSubTasks();

                boolean allDone = true;
                for (int i = 0; i < segCount; i++) {
                    // With nothing downloaded yet, each segment restarts at its chunk boundary.
                    // Example: chunkSize 1000 puts segment 2 at 2000 with its counter cleared.
                    if (task.getLocalSize() == 0L) {
                        segments[i].setRangeStart(chunkSize * i);
                        segments[i].resetBytesDownloaded();
                    }
                    // A segment counts as done when start plus bytes already fetched reaches its
                    // end; an end of 0 or less never counts, so such a segment is always
                    // restarted.
                    if (segments[i].getRangeStart()
                            + segments[i].getBytesDownloaded()
                            >= segments[i].getRangeEnd()
                            && segments[i].getRangeEnd() > 0L) {
                        segments[i].setDownloadState(DownloadStatus.COMPLETED);
                    } else {
                        long start = segments[i].getRangeStart()
                                + segments[i].getBytesDownloaded();
                        long end = segments[i].getRangeEnd();
                        // The replacement segment begins where the old one stopped, with error
                        // flag 0, so it gets the full retry allowance in onThreadStatus.
                        TaskSegment newSeg =
                                new TaskSegment(this, task, i, start, end, 0);
                        segments[i] = null;
                        segments[i] = newSeg;
                        newSeg.start();
                        allDone = false;
                    }
                }

                // If every segment was already complete, no thread will report back, so the task
                // is finished here and its connections returned.
                if (allDone) {
                    task.setState((byte) 2);
                    task.setErrorHandleType((byte) 0);
                    releaseConnections(segCount);
                    onPrepared(task);
                }
            }
        }
    }

    /**
     * Returns 4 for a local task that already has a size (filed as finished in pausedTasks), 3
     * when the name collided and was renamed, otherwise 2. New tasks get state -1 and go to the
     * silent, external or waiting list by download type.
     */
    private int addTask(DownloadTask task) {
        int result = 2;

        if (task.fromLocal && task.getFileSize() > 0L) {
            task.setState((byte) 2);
            this.pausedTasks.add(task);
            result = 4;
        } else {
            // Every type other than external (3) starts with a file size of 1; onThreadStatus
            // later replaces a size below 0 with the bytes actually received.
            if (task.getDownloadType() != 3) {
                task.setFileSize(1L);
            }

            // Handle "ext:uc_dw:" URLs (skip prefix)
            String url = task.getRawUrl();
            // The prefix is removed so later requests and the URL match in countTasksBySource use
            // the plain URL.
            if (url != null && url.startsWith("ext:uc_dw:")) {
                task.setRawUrl(url.substring("ext:uc_dw:".length()));
            }

            // Ensure directory exists
            File dir = new File(task.getFilePath());
            if (!dir.exists()) {
                dir.mkdirs();
            }

            String fileName = task.getFileName();
            // A name ending in ".uct" in any letter case gets ".tmp" appended, e.g. "a.uct"
            // becomes "a.uct.tmp"; fixTempFileName removes it when the download finishes.
            int idx = fileName.toLowerCase().lastIndexOf(".uct");
            if (idx != -1 && fileName.length() - ".uct".length() == idx) {
                task.setFileName(fileName + ".tmp");
            }

            File f = new File(task.getFilePath() + task.getFileName());
            if (!f.exists()) {
                try {
                    f.createNewFile();
                } catch (IOException e) {
                }
            } else {
                // File already exists — append [N] suffix
                File alt;
                // Each try rebuilds from the base name, so counters do not pile up. Example: with
                // "a.mp4" taken, tries run "a[1].mp4", "a[2].mp4", and so on. The bracket goes
                // before the last dot in the whole path, or at its end when there is no dot.
                int counter = 1;
                do {
                    StringBuffer sb = new StringBuffer(
                            task.getFilePath() + task.getFileName());
                    int dotPos = sb.lastIndexOf(".");
                    if (dotPos != -1) {
                        sb.insert(dotPos, "[" + counter++ + "]");
                    } else {
                        sb.append("[").append(counter++).append("]");
                    }
                    alt = new File(sb.toString());
                } while (alt.exists());

                try {
                    alt.createNewFile();
                } catch (Exception ignore) {
                }

                // Only the file name is stored, because the directory stays the same.
                task.setFileName(alt.getName());
                result = 3;
            }

            task.setState((byte) -1);
            if (task.getDownloadType() == 1) {
                this.silentTasks.add(task);
            } else if (task.getDownloadType() == 3) {
                this.externalTasks.add(task);
            } else {
                this.waitingTasks.add(task);
            }
        }

        return result;
    }

    /**
     * A stopped task is moved to waitingTasks only after all its segment threads have ended. A
     * silent or external task counts as requeued while it is in its list and not in state 1, 2 or
     * 3, although it is left in place. Any other case returns false.
     */
    private boolean requeueTask(DownloadTask task) {
        boolean requeued = true;
        boolean removed = false;

        int pos = this.stoppedTasks.indexOf(task);
        if (pos >= 0 && pos < this.stoppedTasks.size()
                && task.areSubTasksFinished()) {
            this.stoppedTasks.remove(pos);
            removed = true;
        }

        if (removed) {
            this.waitingTasks.add(task);
            task.setState((byte) -1);
            task.setResumable(false);
        } else {
            pos = this.silentTasks.indexOf(task);
            // The bounds checks guard indexOf's -1; the state checks exclude paused, finished and
            // failed tasks.
            if (pos < 0 || pos >= this.silentTasks.size()
                    || task.getState() == 2
                    || task.getState() == 1
                    || task.getState() == 3) {
                pos = this.externalTasks.indexOf(task);
                if (pos < 0 || pos >= this.externalTasks.size()
                        || task.getState() == 2
                        || task.getState() == 1
                        || task.getState() == 3) {
                    requeued = false;
                }
            }
        }

        return requeued;
    }

    /**
     * A finished task in pausedTasks is reset, its file deleted, renamed the same way addTask
     * would, and put back in the waiting queue. A stopped task is moved to waiting, and a waiting
     * task is reset in place. Returns false if the task is in none of these lists.
     */
    private boolean restartTask(DownloadTask task) {
        boolean ok = true;

        int pos = this.pausedTasks.indexOf(task);
        if (-1 != pos) {
            this.pausedTasks.remove(pos);
            task.setState((byte) -1);
            task.setLocalSize(0L);
            task.resetFinishCount();
            task.resetNetSizeCounter();
            task.resetCommonSpeed();
            task.setResumable(false);

            File delF = new File(task.getFilePath() + task.getFileName());
            // The old file is deleted before the name checks, so a restart whose name is unchanged
            // reuses it instead of producing a bracketed copy.
            delF.delete();

            String fileName = task.getFileName();
            int idx = fileName.toLowerCase().lastIndexOf(".uct");
            if (idx != -1 && fileName.length() - ".uct".length() == idx) {
                task.setFileName(fileName + ".tmp");
            }

            File f = new File(task.getFilePath() + task.getFileName());
            if (f.exists()) {
                File alt;
                int counter = 1;
                do {
                    StringBuffer sb = new StringBuffer(
                            task.getFilePath() + task.getFileName());
                    int dotPos = sb.lastIndexOf(".");
                    if (dotPos != -1) {
                        sb.insert(dotPos, "[" + counter++ + "]");
                    } else {
                        sb.append("[").append(counter++).append("]");
                    }
                    alt = new File(sb.toString());
                } while (alt.exists());

                try {
                    alt.createNewFile();
                } catch (Exception ignored) {
                }

                task.setFileName(alt.getName());
            }

            this.waitingTasks.add(task);
        } else {
            pos = this.stoppedTasks.indexOf(task);
            if (-1 != pos) {
                this.stoppedTasks.remove(pos);
                task.setState((byte) -1);
                // Error-handle type -1 makes startTask take the fresh-start path rather than
                // resuming the old segments, because the local size is reset to 0.
                task.setErrorHandleType((byte) -1);
                task.setLocalSize(0L);
                task.setResumable(false);
                this.waitingTasks.add(task);
            } else if (-1 != this.waitingTasks.indexOf(task)) {
                task.setState((byte) -1);
                task.setErrorHandleType((byte) -1);
                task.setLocalSize(0L);
                task.setResumable(false);
            } else {
                ok = false;
            }
        }

        return ok;
    }

    /**
     * Records a final failure: code 709 replaces the error when a changed URL is waiting to be
     * retried, and 704 replaces it when the storage path check returns -1. It then notifies,
     * reschedules and records statistics. An external task that fails more than five times is
     * cancelled and its file removed.
     */
    final void onTaskFailed(DownloadTask task) {
        task.setState((byte) 3);
        int errCode = task.getErrorCode();

        if (task.getPendingRetries() > 0) {
            errCode = 709;
            task.setStopped(false);
        }

        if (StorageInfo.checkPathStatus(task.getFilePath()) == -1) {
            errCode = 704;
        }

        task.setErrorCode(errCode);
        if (this.mListener != null) {
            // A failure notice is sent before rescheduling, so the listener sees the final error
            // code.
            this.mListener.onTaskResumed(task);
        }

        // START_MULTI with this task lets scheduleQueued move it out of runningTasks into
        // stoppedTasks and fill its slot.
        dispatchAction(task, false, START_MULTI);

        StatsReporter.reportDownloadUserOp("dl_fail");
        StatsReporter.reportDownloadResult(task);

        String statEvent = StatLogger.getEventName(errCode);
        if (statEvent != null) {
            DownloadStatStore.increment(statEvent);
        }

        DownloadStatStore.increment("d06");
        DownloadStatStore.increment("d06_1");
        if (task.hasNoAttributeFlag()) {
            DownloadStatStore.increment("dl_100");
        }
        if (task.isClientError()) {
            DownloadStatStore.increment("dl55");
        }
        if (task.getClickReported()) {
            DownloadStatStore.increment("dl58");
        }
        if (this.weakNetRetries > 0) {
            DownloadStatStore.increment("dl_125");
        }

        // Pending retries are cleared, so a later failure of this task does not get code 709
        // again.
        task.setPendingRetries(0);

        if (task.getDownloadType() == 3) {
            task.incrementErrorDownloadCount();
            if (task.getErrorDownloadCount() > 5) {
                stopTask(task, true);
            }
        }
    }

    /**
     * Undoes the ".tmp" suffix addTask added, and a collision counter in front of ".uct". Example:
     * "a[2].uct.tmp" is cut to "a[2].uct", becomes "a.uct", then "a[1].uct" if that name is taken.
     * The file is renamed on disk and the task name updated; any exception leaves the name as it
     * was.
     */
    private static void fixTempFileName(DownloadTask task) {
        String fileName = task.getFileName();
        int idx1 = fileName.toLowerCase().lastIndexOf(".uct");
        int idx2 = fileName.lastIndexOf(".tmp");

        try {
            if (-1 != idx2 && -1 != idx1 && idx2 == fileName.length() - 4
                    && idx2 > idx1) {
                String newName = new String(fileName.substring(0, idx1 += 4));
                // Remove bracketed counter suffix
                int sqBegin = newName.lastIndexOf(91);
                int sqEnd = newName.lastIndexOf(93);
                // The closing bracket must sit right before ".uct", which is why the check is
                // length minus 5.
                if (sqBegin != -1 && sqEnd != -1
                        && sqEnd == newName.length() - 5 && sqBegin < sqEnd) {
                    newName = newName.substring(0, sqBegin) + ".uct";
                }

                File srcFile = new File(task.getFilePath() + task.getFileName());
                File dstFile = new File(task.getFilePath() + newName);
                int counter = 1;
                while (dstFile.exists()) {
                    StringBuffer sb = new StringBuffer(
                            task.getFilePath() + newName);
                    int dotPos = sb.lastIndexOf(".");
                    if (dotPos != -1) {
                        sb.insert(dotPos, "[" + counter++ + "]");
                    } else {
                        sb.append("[").append(counter++).append("]");
                    }
                    dstFile = new File(sb.toString());
                }
                srcFile.renameTo(dstFile);
                task.setFileName(dstFile.getName());
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * For the three image MIME types in mimeTypes, replaces a missing or wrong extension with the
     * type's first extension. Example: "pic[2]" with image/jpeg loses its trailing counter and
     * becomes "pic.jpg". A name that already ends in an accepted extension, or any other MIME
     * type, is left alone.
     */
    private void renameByContentType(DownloadTask task) {
        String fileName = task.getFileName();
        String mimeType = task.getMimeType();
        int counter = 1;
        new StringBuilder("renameByContentType: name = ").append(fileName)
                .append(", contentType = ").append(mimeType);

        if (mimeType == null || mimeType.trim().length() == 0) {
            return;
        }

        mimeType = mimeType.trim();
        String[][] mimeTable = this.mimeTypes;

        for (int i = 0; i < mimeTable.length; i++) {
            String[] entry = mimeTable[i];
            if (mimeType.equalsIgnoreCase(entry[0])) {
                // Check if filename already has a valid extension
                boolean hasExt = false;
                // The accepted check is case-insensitive; "PHOTO.JPG" with image/jpeg matches
                // ".jpg".
                for (int j = 1; j < entry.length; j++) {
                    String ext = entry[j];
                    if (fileName.toLowerCase().lastIndexOf(ext) + ext.length()
                            == fileName.length()) {
                        hasExt = true;
                        break;
                    }
                }
                if (!hasExt) {
                    try {
                        // Remove bracketed counter from the end of the name
                        int sqBegin = fileName.lastIndexOf('[');
                        int sqEnd = fileName.lastIndexOf(']');
                        // The counter is stripped only when "]" is the last character;
                        // "photo[1].bin" keeps it and becomes "photo[1].png" for image/png.
                        if (sqBegin != -1 && sqEnd != -1
                                && sqBegin < sqEnd
                                && sqEnd == fileName.length() - 1) {
                            fileName = fileName.substring(0, sqBegin);
                        }
                        int dotPos = fileName.lastIndexOf('.');
                        String base = dotPos != -1 ? fileName.substring(0, dotPos) : fileName;
                        String newName = base + entry[1];
                        File srcFile = new File(task.getFilePath() + task.getFileName());
                        File dstFile = new File(task.getFilePath() + newName);
                        // A taken target name gets the same bracket counter as addTask, and the
                        // counter goes on rising across tries.
                        while (dstFile.exists()) {
                            StringBuffer sb = new StringBuffer(
                                    task.getFilePath() + newName);
                            int p = sb.lastIndexOf(".");
                            if (p != -1) {
                                sb.insert(p, "[" + counter++ + "]");
                            } else {
                                sb.append("[").append(counter++).append("]");
                            }
                            dstFile = new File(sb.toString());
                        }
                        srcFile.renameTo(dstFile);
                        task.setFileName(dstFile.getName());
                    } catch (Exception ignored) {
                    }
                }
                return;
            }
        }
    }

    /**
     * Finds the silent task with the same seq, turns it into an ordinary download (type 0), and
     * files it by state: finished in paused, active (0 or 101) in running, otherwise in waiting.
     * Returns false when no silent task has that seq.
     */
    private boolean moveSilentToQueue(DownloadTask task) {
        int i = 0;
        boolean moved = false;
        while (i < this.silentTasks.size()) {
            DownloadTask t = (DownloadTask) this.silentTasks.get(i);
            if (t.getSeq() == task.getSeq()) {
                task.setDownloadType((byte) 0);
                byte state = task.getState();
                if (state == 2) {
                    this.pausedTasks.add(task);
                } else if (state == 0
                        || state == 101) {
                    this.runningTasks.add(task);
                } else {
                    this.waitingTasks.add(task);
                }
                this.silentTasks.remove(i);
                moved = true;
                break;
            }
            i++;
        }
        return moved;
    }

    /**
     * Removing first keeps at most one poll pending; each call restarts the 60-second delay.
     * dispatchAction cancels the poll on entry and posts it again only once nothing is pending.
     */
    private void schedulePoll() {
        this.handler.removeCallbacks(this.pollTask);
        this.handler.postDelayed(this.pollTask, 60000L);
    }

    /**
     * Makes sure the directory and file exist. A failed mkdirs gives error 702 and a failed file
     * create gives 703. A newly created file resets the size and speed counters; an existing one
     * keeps them so a resume can continue.
     */
    private static boolean prepareFile(DownloadTask task) {
        boolean prepared = true;
        File dir = new File(task.getFilePath());
        if (dir.exists() || dir.mkdirs()) {
            File f = new File(task.getFilePath() + task.getFileName());
            if (!f.exists()) {
                try {
                    f.createNewFile();
                    task.setLocalSize(0L);
                    task.resetNetSizeCounter();
                    task.resetCommonSpeed();
                } catch (Exception ioErr) {
                    prepared = false;
                    task.setErrorCode(703);
                }
            }
        } else {
            prepared = false;
            task.setErrorCode(702);
        }
        return prepared;
    }

    /**
     * Finished (2) and failed (3) tasks leave runningTasks first, so their slots count as free.
     * Waiting tasks then start from the head until maxRunning are running. Silent and external
     * tasks not in state 0, 1, 2, 3, 100 or 101 are started regardless of maxRunning, and everything is saved
     * last.
     */
    private void scheduleQueued() {
        int i = 0;
        // The index only advances when nothing was removed, because removing shifts the next
        // element into index i.
        while (i < this.runningTasks.size()) {
            DownloadTask t = (DownloadTask) this.runningTasks.get(i);
            byte state = t.getState();
            if (state == 2) {
                this.pausedTasks.add(t);
                this.runningTasks.remove(i);
                continue;
            }
            if (state == 3) {
                this.stoppedTasks.add(t);
                this.runningTasks.remove(i);
                continue;
            }
            i++;
        }

        // Waiting tasks start in arrival order; the listener gets a -1 progress update at once so
        // the UI can show the task as started.
        while (this.runningTasks.size() < this.maxRunning
                && this.waitingTasks.size() > 0) {
            DownloadTask task = (DownloadTask) this.waitingTasks.get(0);
            this.waitingTasks.remove(0);
            this.runningTasks.add(task);
            startTask(task);
            if (this.mListener != null) {
                this.mListener.onTaskProgress(task, -1);
            }
        }

        // Silent and external tasks start when they are in state -1 or 102, or any state not
        // listed; they do not count toward maxRunning.
        for (Object obj : this.silentTasks) {
            DownloadTask t = (DownloadTask) obj;
            if (!(t.getState() == 2
                    || t.getState() == 1
                    || t.getState() == 3
                    || t.getState() == 0
                    || t.getState() == 100
                    || t.getState() == 101)) {
                startTask(t);
            }
        }

        for (Object obj : this.externalTasks) {
            DownloadTask t = (DownloadTask) obj;
            if (!(t.getState() == 2
                    || t.getState() == 1
                    || t.getState() == 3
                    || t.getState() == 0
                    || t.getState() == 100
                    || t.getState() == 101)) {
                startTask(t);
            }
        }

        // The whole state is saved on every scheduling pass, so a crash loses at most the changes
        // made since the last one.
        saveTasks();
    }

    /**
     * Rebuilds the lists from storage when the manager is created. Finished tasks (state 2) go to
     * paused, external or silent by type. Any other task is set to state 1 unless it failed (3),
     * so nothing restored counts as running until it is started again.
     */
    private void loadTasks() {
        DownloadTaskManager taskMgr = DownloadTaskManager.getInstance(this.context);
        Vector loadedTasks = new Vector();
        Globals.runtime.category = "download";
        Globals.runtime.source = "DM";
        int[] info = taskMgr.loadAndRestore(loadedTasks);

        DownloadStatStore.increment("d14_6");

        // Records a stat when preferences expect saved tasks but none could be loaded.
        if (PlatformPrefs
                .getTasksCount(this.context) > 0
                && loadedTasks.size() == 0) {
            DownloadStatStore.increment("d14_1");
        }

        // Ids continue from the stored counter, so new tasks do not reuse the seq of a restored
        // one.
        this.idSeq = (short) info[0];

        for (Object obj : loadedTasks) {
            DownloadTask task = (DownloadTask) obj;
            byte dlType = task.getDownloadType();
            byte errHandle = task.getErrorHandleType();

            if (errHandle == 0
                    || errHandle == -1) {
                // Non-segmented tasks get priority 3, which startTask replaces when it recomputes
                // the share.
                task.setPriority(3);
                if (task.getState() == 2) {
                    // A finished task reports its full size as downloaded, so progress shows
                    // complete.
                    task.setLocalSize(task.getFileSize());
                    if (dlType == 0) {
                        this.pausedTasks.add(task);
                    } else if (dlType == 3) {
                        this.externalTasks.add(task);
                    } else {
                        this.silentTasks.add(task);
                    }
                } else {
                    byte st = task.getState();
                    if (st == 3) {
                        st = 3;
                    } else {
                        st = 1;
                    }
                    task.setState(st);
                    if (dlType == 0) {
                        this.stoppedTasks.add(task);
                    } else if (dlType == 3) {
                        this.externalTasks.add(task);
                    } else {
                        this.silentTasks.add(task);
                    }
                }
            } else {
                // Segmented download
                byte st;
                // A resumable segmented task keeps its saved segment count in priority and gets
                // segments rebuilt from the saved ranges, with error flag 0.
                byte count = task.getPriority();
                if (task.getState() == 3) {
                    st = 3;
                } else {
                    st = 1;
                }
                task.setState(st);
                TaskSegment[] segs = new TaskSegment[count];
                long[] starts = task.getSegmentStarts();
                long[] ends = task.getSegmentEnds();

                // Segments are built only when both saved arrays have exactly count entries;
                // otherwise the array keeps only nulls.
                if (starts.length == count && ends.length == count) {
                    for (int i = 0; i < count; i++) {
                        segs[i] = new TaskSegment(this, task, i,
                                starts[i], ends[i], 0);
                    }
                }
                task.setSubTasks(segs);

                if (dlType == 0) {
                    this.stoppedTasks.add(task);
                } else if (dlType == 3) {
                    this.externalTasks.add(task);
                } else {
                    this.silentTasks.add(task);
                }
            }
        }
    }

    /**
     * Writes every task in all six lists together with idSeq; synchronized so two saves cannot
     * interleave, and _updating brackets the write.
     */
    private synchronized void saveTasks() {
        this._updating = true;
        DownloadTaskManager taskMgr = DownloadTaskManager.getInstance(this.context);
        Vector allTasks = new Vector();
        allTasks.addAll(this.runningTasks);
        allTasks.addAll(this.waitingTasks);
        allTasks.addAll(this.stoppedTasks);
        allTasks.addAll(this.pausedTasks);
        allTasks.addAll(this.silentTasks);
        allTasks.addAll(this.externalTasks);
        taskMgr.saveTasks(allTasks, this.idSeq);
        this._updating = false;
    }

    /**
     * Also clears the speed samples of each running task. The timer is cancelled only when none is
     * in state 0 or 101, so one active download keeps progress updates running for all.
     */
    private void cancelProgressTimerIfIdle() {
        boolean hasActive = false;
        if (this.runningTasks != null) {
            for (int i = 0; i < this.runningTasks.size(); i++) {
                DownloadTask t = (DownloadTask) this.runningTasks.get(i);
                if (t != null) {
                    t.resetSpeedSamples();
                }
                if (t != null) {
                    byte s = t.getState();
                    if (s == 0
                            || s == 101) {
                        hasActive = true;
                    }
                }
            }
        }

        if (this.progressTimer != null && !hasActive) {
            this.progressTimer.cancel();
            this.progressTimer = null;
        }
    }

    /**
     * Any running or waiting task counts as pending. Each later list is examined only when every
     * earlier list is empty: silent and external tasks count if in state 0, 100, 101 or 102,
     * stopped tasks only in state 102.
     */
    final boolean hasPendingTasks() {
        boolean pending = false;

        if (this.runningTasks.size() > 0) {
            pending = true;
        } else if (this.waitingTasks.size() > 0) {
            pending = true;
        } else if (this.silentTasks.size() > 0) {
            for (Object obj : this.silentTasks) {
                DownloadTask t = (DownloadTask) obj;
                byte s = t.getState();
                if (s == 0
                        || s == 101
                        || s == 102
                        || s == 100) {
                    pending = true;
                    break;
                }
            }
        } else if (this.externalTasks.size() > 0) {
            for (Object obj : this.externalTasks) {
                DownloadTask t = (DownloadTask) obj;
                byte s = t.getState();
                if (s == 0
                        || s == 101
                        || s == 102
                        || s == 100) {
                    pending = true;
                    break;
                }
            }
        } else {
            // Stopped tasks waiting for a scheduled retry
            for (int i = this.stoppedTasks.size() - 1; i >= 0; i--) {
                DownloadTask t = (DownloadTask) this.stoppedTasks.get(i);
                if (t.getState() == 102) {
                    pending = true;
                    break;
                }
            }
        }

        return pending;
    }

    /**
     * Action codes for dispatchAction. The four resume codes 8, 14, 16 and 18 are also the filter
     * values resumeTasksByType tests.
     */
    private static final int PAUSE_TASK = 3;
    private static final int CANCEL_TASK = 2;
    private static final int DELETE_ALL = 6;
    private static final int START_MULTI = 0;
    private static final int AUTO_RESUME = 4;
    private static final int ADD_TASK = 1;
    private static final int PAUSE_ALL = 7;
    private static final int RETRY_ERROR = 9;
    private static final int UPDATE_TASK_STATE = 10;
    private static final int RESTART_FINISHED = 5;
    private static final int RESUME_DISK = 16;
    private static final int STOP_ALL = 13;
    private static final int RESUME_WEAK_NETWORK = 18;
    private static final int RESUME_NETWORK = 14;
    private static final int SILENT_TO_QUEUE = 12;
    private static final int SHOW_ERR_NOTIFY = 11;
    private static final int RESUME_WIFI = 8;
    private static final int CHECK_STORAGE = 15;
    private static final int STOP_ALL_WEAK_NETWORK = 17;

    /**
     * Runs one action under the manager lock: it cancels the idle poll, changes the lists for
     * actionType, records add and restart statistics, posts the poll again and stops the progress
     * timer when nothing is pending, and persists the active queues. Returns the paused count for
     * bulk pauses, otherwise 0.
     */
    private synchronized int dispatchAction(DownloadTask task, boolean flag, int actionType) {
        int result = 0;
        this.handler.removeCallbacks(this.pollTask);

        switch (actionType) {
            case ADD_TASK: {
                task.createTime = System.currentTimeMillis();
                int addStatus = addTask(task);
                // addTask returns 2, 3 or 4, so every added task reaches scheduleQueued; a local
                // finished task (4) is also marked unread.
                if (addStatus > 1) {
                    if (addStatus == 4) {
                        task.setReadMark(false);
                    }
                    Globals.settings.action = "submit";
                    scheduleQueued();
                }
                if (this.mListener != null) {
                    // A local finished task is reported as finished; any other add is reported as
                    // added.
                    if (addStatus == 4) {
                        this.mListener.onTaskFinished(task);
                    } else {
                        this.mListener.onTaskRetry(task);
                        this.mListener.onTaskAdded(task);
                    }
                }
                break;
            }

            case CANCEL_TASK: {
                // Scheduling and notification happen only when the task was found in some list.
                if (removeTask(task, flag)) {
                    Globals.settings.action = "delete";
                    scheduleQueued();
                    if (this.mListener != null) {
                        this.mListener.onTaskFailed(task);
                    }
                }
                break;
            }

            case UPDATE_TASK_STATE: {
                // State 102 marks a task waiting for a delayed retry; onPrepared sets it before
                // arming the retry timer.
                task.setState((byte) 102);
                if (this.mListener != null) {
                    this.mListener.onTaskUpdated(task);
                    this.mListener.onTaskProgress(task, -1);
                }
                break;
            }

            case SHOW_ERR_NOTIFY: {
                task.setState((byte) 3);
                if (this.mListener != null) {
                    this.mListener.onTaskUpdated(task);
                }
                break;
            }

            case PAUSE_TASK: {
                boolean moved = false;
                int idx = this.runningTasks.indexOf(task);
                if (-1 != idx) {
                    // A running task is paused only when forced or when the server supports
                    // ranges, because without range support a paused transfer cannot continue.
                    if (flag || task.getRangeSupport()) {
                        if (task.getState() == 102) {
                            task.cancelTimer();
                        }
                        task.setPauseType((byte) 0);
                        task.finish();
                        this.activeConnections.addAndGet(-task.getPriority());
                        this.runningTasks.remove(idx);
                        this.stoppedTasks.add(task);
                        moved = true;
                    }
                } else if (-1 != this.stoppedTasks.indexOf(task)) {
                    // A stopped task counts as paused only if a retry was pending; its timer is
                    // cancelled and it goes to state 1.
                    if (task.getState() == 102) {
                        task.cancelTimer();
                        task.setPauseType((byte) 0);
                        task.finish();
                        task.setState((byte) 1);
                        moved = true;
                    }
                } else {
                    idx = this.waitingTasks.indexOf(task);
                    // A waiting task holds no connections, so it is moved to stoppedTasks without
                    // any release; moved stays false, so no scheduling pass runs for it.
                    if (-1 != idx) {
                        task.setPauseType((byte) 0);
                        task.finish();
                        this.waitingTasks.remove(idx);
                        this.stoppedTasks.add(task);
                    } else if (-1 != this.silentTasks.indexOf(task)) {
                        // Silent and external tasks are paused in place. Only those that were
                        // probing or transferring (100, 0, 101) hold connections to return.
                        if (task.getState() == 102) {
                            task.cancelTimer();
                            task.finish();
                            moved = true;
                        } else if (task.getState() == 0
                                || task.getState() == 101
                                || task.getState() == 100) {
                            task.finish();
                            this.activeConnections.addAndGet(-task.getPriority());
                            moved = true;
                        }
                    } else if (-1 != this.externalTasks.indexOf(task)) {
                        if (task.getState() == 102) {
                            task.cancelTimer();
                            task.finish();
                            moved = true;
                        } else if (task.getState() == 0
                                || task.getState() == 101
                                || task.getState() == 100) {
                            task.finish();
                            this.activeConnections.addAndGet(-task.getPriority());
                            moved = true;
                        }
                    }
                }

                // Only a real change triggers a scheduling pass, but the listener hears about
                // every pause request.
                if (moved) {
                    Globals.settings.action = "pause";
                    scheduleQueued();
                }
                if (this.mListener != null) {
                    this.mListener.onTaskPaused(task);
                }
                break;
            }

            case DELETE_ALL: {
                // Each of the four user queues is emptied from its end, and files are deleted when
                // flag is set. Silent and external tasks are kept.
                while (this.runningTasks.size() > 0) {
                    int i = this.runningTasks.size() - 1;
                    DownloadTask t = (DownloadTask) this.runningTasks.get(i);
                    if (t.getState() == 102) {
                        t.cancelTimer();
                    }
                    t.finish();
                    if (flag) {
                        t.markFinished();
                        File f = new File(t.getFilePath() + t.getFileName());
                        if (f.exists()) f.delete();
                    }
                    this.activeConnections.addAndGet(-t.getPriority());
                    this.runningTasks.remove(i);
                }
                while (this.waitingTasks.size() > 0) {
                    int i = this.waitingTasks.size() - 1;
                    DownloadTask t = (DownloadTask) this.waitingTasks.get(i);
                    if (flag) {
                        t.markFinished();
                        File f = new File(t.getFilePath() + t.getFileName());
                        if (f.exists()) f.delete();
                    }
                    this.waitingTasks.remove(i);
                }
                while (this.stoppedTasks.size() > 0) {
                    int i = this.stoppedTasks.size() - 1;
                    DownloadTask t = (DownloadTask) this.stoppedTasks.get(i);
                    if (flag) {
                        t.markFinished();
                        File f = new File(t.getFilePath() + t.getFileName());
                        if (f.exists()) f.delete();
                    }
                    this.stoppedTasks.remove(i);
                }
                while (this.pausedTasks.size() > 0) {
                    int i = this.pausedTasks.size() - 1;
                    DownloadTask t = (DownloadTask) this.pausedTasks.get(i);
                    if (flag) {
                        t.markFinished();
                        File f = new File(t.getFilePath() + t.getFileName());
                        if (f.exists()) f.delete();
                    }
                    this.pausedTasks.remove(i);
                }
                Globals.settings.action = "deleteall";
                saveTasks();
                if (this.mListener != null) {
                    this.mListener.onAllStopped();
                }
                break;
            }

            case START_MULTI: {
                // Only the action label depends on the task; scheduleQueued runs in all cases,
                // including null.
                if (task == null) {
                    Globals.settings.action = "updateconfig";
                } else if (task.getState() == 2) {
                    Globals.settings.action = "finish";
                } else if (task.getState() == 3) {
                    Globals.settings.action = "error";
                }
                scheduleQueued();
                break;
            }

            case PAUSE_ALL: {
                result = pauseTasksByType((byte) 0);
                Globals.settings.action = "pauseall";
                saveTasks();
                break;
            }

            case AUTO_RESUME: {
                // The resume is blocked when a network pause still has no network, or a storage
                // pause still has an unusable path (status -2). && binds tighter than ||, so each
                // pair is checked on its own.
                boolean blocked = task.getPauseType() == 1 && !NetworkUtils.isNetworkConnected()
                        || task.getPauseType() == 2
                        && StorageInfo.checkPathStatus(task.getFilePath()) == -2;
                if (!blocked && requeueTask(task)) {
                    Globals.settings.action = "resume";
                    scheduleQueued();
                    if (this.mListener != null) {
                        this.mListener.onTaskResumed(task);
                    }
                }
                // Retry state is reset even when the resume was blocked or refused.
                resetWeakNetRetries(task, true);
                break;
            }

            case RETRY_ERROR: {
                // A task waiting on its retry timer is requeued; otherwise the listener is only
                // notified.
                if (task.getState() == 102 && requeueTask(task)) {
                    Globals.settings.action = "retryonerror";
                    scheduleQueued();
                    break;
                }
                this.mListener.onTaskResumed(task);
                break;
            }

            case RESUME_WIFI: {
                // After a successful bulk resume, notifications are cancelled for every task now
                // in waitingTasks, since they are queued again.
                if (resumeTasksByType((byte) 8)) {
                    Globals.settings.action = "resumeallwifi";
                    scheduleQueued();
                    if (this.mListener != null) {
                        this.mListener.onStart();
                        for (Object obj : this.waitingTasks) {
                            DownloadTask t = (DownloadTask) obj;
                            this.mListener.cancelNotification(t.getSeq());
                        }
                    }
                }
                break;
            }

            case STOP_ALL: {
                // Pause type 1 marks a network pause, which RESUME_NETWORK and AUTO_RESUME
                // recognise later.
                result = pauseTasksByType((byte) 1);
                if (result > 0) {
                    DownloadStatStore.increment("dl_103");
                    StatsReporter.reportDownloadUserOp("dl_103");
                    Globals.settings.action = "pauseallnetwork";
                    saveTasks();
                }
                break;
            }

            case RESUME_NETWORK: {
                if (resumeTasksByType((byte) 14)) {
                    DownloadStatStore.increment("dl_104");
                    StatsReporter.reportDownloadUserOp("dl_104");
                    Globals.settings.action = "resumeallnetwork";
                    scheduleQueued();
                    if (this.mListener != null) {
                        this.mListener.onStart();
                        for (Object obj : this.waitingTasks) {
                            DownloadTask t = (DownloadTask) obj;
                            this.mListener.cancelNotification(t.getSeq());
                        }
                    }
                }
                break;
            }

            case SILENT_TO_QUEUE: {
                if (moveSilentToQueue(task)) {
                    Globals.settings.action = "movesilent";
                    scheduleQueued();
                    if (this.mListener != null) {
                        this.mListener.onTaskPrepared(task);
                    }
                }
                break;
            }

            case RESTART_FINISHED: {
                if (restartTask(task)) {
                    Globals.settings.action = "restart";
                    scheduleQueued();
                    if (this.mListener != null) {
                        this.mListener.onTaskReset(task);
                    }
                }
                resetWeakNetRetries(task, true);
                break;
            }

            case CHECK_STORAGE: {
                // Pause type 2 limits the pause to tasks on savePath; the rescheduling pass then
                // moves finished and failed tasks out of the running list.
                result = pauseTasksByType((byte) 2);
                if (result > 0) {
                    DownloadStatStore.increment("dl_105");
                    StatsReporter.reportDownloadUserOp("dl_105");
                    Globals.settings.action = "pausealldisk";
                    scheduleQueued();
                }
                break;
            }

            case RESUME_DISK: {
                if (resumeTasksByType((byte) 16)) {
                    DownloadStatStore.increment("dl_106");
                    StatsReporter.reportDownloadUserOp("dl_106");
                    Globals.settings.action = "resumealldisk";
                    scheduleQueued();
                    if (this.mListener != null) {
                        this.mListener.onStart();
                        for (Object obj : this.waitingTasks) {
                            DownloadTask t = (DownloadTask) obj;
                            this.mListener.cancelNotification(t.getSeq());
                        }
                    }
                }
                break;
            }

            case STOP_ALL_WEAK_NETWORK: {
                // Pause type 3 marks a weak-network pause; only RESUME_WEAK_NETWORK resumes those
                // tasks.
                result = pauseTasksByType((byte) 3);
                if (result > 0) {
                    DownloadStatStore.increment("dl_122");
                    // The probe timer is created once, first after 5 minutes and then every 5
                    // minutes, until stopWeakNetProbe cancels it; later weak-network pauses reuse
                    // it.
                    if (this.weakNetTimer == null) {
                        this.weakNetRetries = 0;
                        this.weakNetTimer = new Timer();
                        this.weakNetTimer.schedule(new ConnectivityProbeTask(this),
                                300000L, 300000L);
                    }
                    Globals.settings.action = "pauseallweaknetwork";
                    scheduleQueued();
                }
                break;
            }

            case RESUME_WEAK_NETWORK: {
                if (resumeTasksByType((byte) 18)) {
                    Globals.settings.action = "resumeallweaknetwork";
                    scheduleQueued();
                    if (this.mListener != null) {
                        this.mListener.onStart();
                        for (Object obj : this.waitingTasks) {
                            DownloadTask t = (DownloadTask) obj;
                            this.mListener.cancelNotification(t.getSeq());
                        }
                    }
                }
                break;
            }
        }

        // Report download stat for restart and first-time add
        if (actionType == RESTART_FINISHED
                || (actionType == ADD_TASK && !task.fromLocal)) {
            // Counted for a restart, and for an add that is not from local storage, so loading a
            // finished local task is not counted as a new download.
            DownloadStatStore.increment("d02");
            int addFlag = 0;
            if (actionType == ADD_TASK) {
                // The new task is already in a list, so a count above 1 means the same URL was
                // added before. Example: a second add of one URL counts 2 and reports flag 2.
                int cnt = countTasksBySource(task.getRawUrl());
                addFlag = cnt > 1 ? 2 : 0;
            } else if (actionType == RESTART_FINISHED) {
                addFlag = 1;
            }
            String accType = NetworkUtils.getNetworkGeneration();
            StatsReporter.reportDownloadTask(task.getSeq(), addFlag, accType);
            StatsReporter.reportDownloadUserOp("dl_num");
        }

        // With nothing left to do, the idle poll is posted again; while tasks are pending it stays
        // cancelled.
        if (!hasPendingTasks()) {
            cancelProgressTimerIfIdle();
            schedulePoll();
        }

        // Runs after every action, including ones that changed nothing.
        persistQueues();
        return result;
    }

    /**
     * Creation is guarded by the class lock, so two callers get the same instance; the context
     * passed in the first call is the one kept.
     */
    public static DownloadManager2 getInstance(Context c) {
        synchronized (DownloadManager2.class) {
            if (sManager == null) {
                sManager = new DownloadManager2(c);
            }
        }
        return sManager;
    }

    @Override
    public final DownloadTask findTaskById(short seq) {
        // Searches the lists in order (running, waiting, stopped, paused, silent, external) and
        // returns the first task whose seq matches, or null.
        DownloadTask result = null;

        for (int i = 0; i < this.runningTasks.size(); i++) {
            DownloadTask t = (DownloadTask) this.runningTasks.get(i);
            if (t.getSeq() == seq) {
                result = t;
                break;
            }
        }

        if (result == null) {
            for (int i = 0; i < this.waitingTasks.size(); i++) {
                DownloadTask t = (DownloadTask) this.waitingTasks.get(i);
                if (t.getSeq() == seq) {
                    result = t;
                    break;
                }
            }
        }

        if (result == null) {
            for (int i = 0; i < this.stoppedTasks.size(); i++) {
                DownloadTask t = (DownloadTask) this.stoppedTasks.get(i);
                if (t.getSeq() == seq) {
                    result = t;
                    break;
                }
            }
        }

        if (result == null) {
            for (int i = 0; i < this.pausedTasks.size(); i++) {
                DownloadTask t = (DownloadTask) this.pausedTasks.get(i);
                if (t.getSeq() == seq) {
                    result = t;
                    break;
                }
            }
        }

        if (result == null) {
            for (int i = 0; i < this.silentTasks.size(); i++) {
                DownloadTask t = (DownloadTask) this.silentTasks.get(i);
                if (t.getSeq() == seq) {
                    result = t;
                    break;
                }
            }
        }

        if (result == null) {
            for (int i = 0; i < this.externalTasks.size(); i++) {
                DownloadTask t = (DownloadTask) this.externalTasks.get(i);
                if (t.getSeq() == seq) {
                    result = t;
                    break;
                }
            }
        }

        return result;
    }

    @Override
    public final void resumeAllDisk() {
        dispatchAction(null, false, RESUME_DISK);
        return;
    }

    @Override
    public final void setMaxRunning(int max) {
        // Scheduling runs only when the limit grows and tasks are waiting, because a lower limit
        // stops no running task.
        int oldMax = this.maxRunning;
        this.maxRunning = max;
        boolean needSchedule = max > oldMax;
        if (needSchedule & this.waitingTasks.size() > 0) {
            dispatchAction(null, false, START_MULTI);
        }
    }

    @Override
    public final void onSuccess(Map request, Map result) {
        // Uses the first URI the analyzer returns. A URL different from the task's replaces it and
        // sets two pending retries, which onTaskFailed turns into code 709. Statistics are
        // reported whenever a non-empty URI came back.
        DownloadTask task = (DownloadTask) request.get("vpsanalyzer_request_key_video_dl_context");
        if (task != null) {
            List uris = (List) result.get("vpsanalyzer_response_key_uri_list");
            if (uris != null && uris.size() != 0) {
                String url = (String) uris.get(0);
                if (!com.google.android.gcm.AppUtils.isEmpty(url)) {
                    if (!task.getRawUrl().equals(url)) {
                        task.setRawUrl(url);
                        task.setPendingRetries(2);
                    }
                    StatsReporter.reportVpsDownload(request, result);
                }
            }
        }
        return;
    }

    @Override
    public final synchronized void removeTasks(Vector tasks) {
        // Each listed task goes through retryTask, which restarts it.
        if (tasks != null) {
            int size = tasks.size();
            for (int i = 0; i < size; i++) {
                DownloadTask t = (DownloadTask) tasks.get(i);
                retryTask(t);
            }
        }
        return;
    }

    @Override
    public final synchronized void deleteTasks(Vector tasks, boolean deleteFile) {
        // Every listed task is handed to removeTask; the listener gets the whole list even if some
        // were not found.
        if (tasks != null) {
            int size = tasks.size();
            for (int i = 0; i < size; i++) {
                DownloadTask t = (DownloadTask) tasks.get(i);
                removeTask(t, deleteFile);
            }
            if (this.mListener != null) {
                this.mListener.onTasksCancelled(tasks);
            }
            Globals.settings.action = "deletetasks";
            scheduleQueued();
        }
        return;
    }

    @Override
    public final void setListener(DownloadListener2 l) {
        // The given listener is wrapped, and every later notification goes through the wrapper.
        this.mListener = new NotifyingDownloadListener(this.context, l);
        return;
    }

    @Override
    public final void submitTask(DownloadTask task) {
        // A null task is ignored; otherwise it is added through ADD_TASK.
        if (task != null) {
            dispatchAction(task, false, ADD_TASK);
        }
        return;
    }

    @Override
    public final synchronized void renameTask(DownloadTask task, String newName) {
        // Only finished tasks are renamed; the task, listener and saved state change only when the
        // file rename succeeds.
        if (task != null && task.getState() == 2) {
            String oldPath = task.getFilePath() + task.getFileName();
            String newPath = task.getFilePath() + newName;
            File oldFile = new File(oldPath);
            File newFile = new File(newPath);

            if (oldFile.renameTo(newFile)) {
                newFile.setLastModified(System.currentTimeMillis());
                task.tryRename(newName);
                this.mListener.onTaskUpdated(task);
                Globals.settings.action = "rename";
                saveTasks();
            }
        }
        return;
    }

    @Override
    public final void onThreadStatus(DownloadTask task, TaskSegment segment, int errorCode) {
        // Locked on the task so callbacks from its sibling segments are handled one at a time.
        synchronized (task) {
            // A paused task gets no further segment handling; if it had been marked finished its
            // partial file is deleted.
            if (task.getState() == 1) {
                // Task was paused
                if (task.getFinished()) {
                    File f = new File(task.getFilePath() + task.getFileName());
                    if (f.exists()) f.delete();
                }
                this.onPrepared(task);
            } else if (segment.getDownloadState() != DownloadStatus.STOPPED) {
                try {
                    if (segment.getDownloadState() == DownloadStatus.COMPLETED) {
                        // Segment completed successfully
                        byte priority = task.getPriority();
                        TaskSegment[] siblings = task.getSubTasks();
                        // The task is finished only by the last segment to end; while any sibling
                        // is still connecting or downloading nothing is decided.
                        if (!hasErrorSegment(siblings)) {
                            long expected = task.getFileSize();
                            long actual = task.getLocalSize();
                            // Fewer bytes than expected fails the task with 607 unless an error is
                            // already recorded. Range support sets type -2 so startTask resumes
                            // the segments; without it type -1 forces a fresh start.
                            if (expected > actual) {
                                // Incomplete download
                                task.setState((byte) 3);
                                if (task.getRangeSupport()) {
                                    task.setErrorHandleType((byte) -2);
                                } else {
                                    task.setErrorHandleType((byte) -1);
                                }
                                if (task.getErrorCode() == 0) {
                                    task.setErrorCode(607);
                                }
                                releaseConnections(priority);
                                this.onPrepared(task);
                            } else {
                                // An unknown size (below 0) is replaced by what was received, so
                                // progress stays correct.
                                if (expected < 0L) {
                                    task.setFileSize(actual);
                                }
                                task.setResumable(true);
                                task.accumulateCostTime();
                                task.setFinishedTime(System.currentTimeMillis());
                                // The state check means that, if two segments finish at almost the
                                // same moment, connections are returned and onPrepared runs only
                                // once.
                                if (task.getState() != 2) {
                                    task.setState((byte) 2);
                                    task.setErrorHandleType((byte) 0);
                                    task.incrementFinishCount();
                                    releaseConnections(priority);
                                    this.onPrepared(task);
                                }
                            }
                        }
                    } else if (segment.getDownloadState() == DownloadStatus.DOWNLOADING) {
                        // A segment reports DOWNLOADING once its transfer starts.
                        task.setState((byte) 0);
                        this.onPrepared(task);
                    } else {
                        // Segment failed — check if retryable
                        byte priority = task.getPriority();
                        TaskSegment[] allSegs = task.getSubTasks();
                        task.setErrorCode(errorCode);
                        // These two codes exhaust retries, so onPrepared will not schedule a
                        // delayed retry.
                        if (task.getErrorCode() == 701
                                || task.getErrorCode() == 705) {
                            task.markRetriesExhausted();
                        }
                        if (task.getRangeSupport()) {
                            // For codes 608 and 416, while other segments are still active this
                            // segment is treated as complete and the error cleared, leaving the
                            // outcome to the remaining segments.
                            if (task.getErrorCode() == 608
                                    || task.getErrorCode() == 416) {
                                if (hasErrorSegment(allSegs)) {
                                    segment.setDownloadState(DownloadStatus.COMPLETED);
                                    task.setErrorCode(0);
                                    return;
                                }
                                task.markRetriesExhausted();
                            }
                            // The segment's thread id is its index in the sub-task array.
                            int idx = segment.getThreadId();
                            TaskSegment oldSeg = allSegs[idx];
                            // A failed segment is restarted from where it stopped while its error
                            // flag is below 2, so it gets at most two retries: flags 0 to 1, then
                            // 1 to 2.
                            if (oldSeg.getErrorFlag() < 2
                                    && oldSeg.getDownloadState() == DownloadStatus.FAILED) {
                                TaskSegment retrySeg = new TaskSegment(this, task, idx,
                                        oldSeg.getRangeStart()
                                                + oldSeg.getBytesDownloaded(),
                                        oldSeg.getRangeEnd(),
                                        oldSeg.getErrorFlag() + 1);
                                retrySeg.setCookie(segment.getCookie());
                                allSegs[idx] = null;
                                allSegs[idx] = retrySeg;
                                retrySeg.start();
                            } else if (!hasErrorSegment(allSegs)) {
                                task.setState((byte) 3);
                                task.setErrorHandleType((byte) -2);
                                // Resumable acts as a once-only guard here: the first failing
                                // segment to get here returns the connections and calls
                                // onPrepared, and later ones do not.
                                if (!task.getResumable()) {
                                    task.setResumable(true);
                                    releaseConnections(priority);
                                    this.onPrepared(task);
                                }
                            }
                        } else {
                            // Without range support one failed segment fails the whole task, and a
                            // later start begins from scratch.
                            task.setState((byte) 3);
                            task.setErrorHandleType((byte) -1);
                            task.setResumable(true);
                            releaseConnections(priority);
                            this.onPrepared(task);
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        }
        return;
    }

    @Override
    public final void onDownloadReady(DownloadTask task, RequestResult result,
            Boolean multi, boolean showUI, boolean autoStart) {
        TaskSegment[] segs;

        // Locked on the task, like onThreadStatus, so the split cannot overlap a segment report.
        synchronized (task) {
            if (multi) {
                // Multi-segment download
                byte priority = task.getPriority();
                long totalSize = task.getFileSize();
                int chunkSize = com.google.android.gcm.AppUtils.segmentSize(task);

                // Case 3 falls through to 1 and 2 unless the file is small; other priorities give
                // a null array.
                switch (priority) {
                    case 3: {
                        // Files under both size limits are split into two segments, and the third
                        // connection goes back to the budget.
                        if (task.getFileSize() < 921600L
                                && totalSize <= 614400L) {
                            priority = 2;
                            task.setPriority(priority);
                            segs = new TaskSegment[priority];
                            releaseConnections(1);
                            break;
                        }
                    }
                    case 1:
                    case 2:
                        segs = new TaskSegment[priority];
                        break;
                    default:
                        segs = null;
                }

                // Segments cover equal chunks and the last one ends at the file end. Example:
                // chunkSize 1000, priority 3, size 2500 gives [0,999], [1000,1999] and
                // [2000,2499].
                for (int i = 0; i < priority; i++) {
                    long end = chunkSize * (i + 1) - 1;
                    if (i == priority - 1) end = totalSize - 1L;
                    // The first segment gets the probe's open result so it can reuse it; the
                    // others open their own requests.
                    if (i == 0) {
                        segs[i] = new TaskSegment(this, task, i,
                                chunkSize * i, end, result);
                    } else {
                        segs[i] = new TaskSegment(this, task, i,
                                chunkSize * i, end, 0);
                    }
                }

                task.setSubTasks(segs);

                // Without autoStart the segments are created and saved but not started.
                if (autoStart) {
                    for (int i = 0; i < priority; i++) {
                        segs[i].start();
                    }
                }

                Globals.settings.action = "startmulti";
                saveTasks();
            } else {
                // Single-segment download
                byte priority = task.getPriority();
                // A single segment needs one connection, so any extra share is given back.
                // Example: priority 3 returns 2.
                if (priority != 1) {
                    task.setPriority(1);
                }

                segs = new TaskSegment[task.getPriority()];
                segs[0] = new TaskSegment(this, task, 0, 0L, task.getFileSize() - 1L, result);
                task.setSubTasks(segs);

                if (priority != 1) {
                    releaseConnections(priority - 1);
                }

                if (autoStart) {
                    segs[0].start();
                }

                Globals.settings.action = "startone";
                saveTasks();

                // Counts a stat when the download started without showing UI.
                if (!showUI) {
                    DownloadStatStore.increment("d16");
                }
            }
        }
        return;
    }

    @Override
    public final void pauseTask(DownloadTask task, boolean force) {
        if (task != null) {
            dispatchAction(task, force, PAUSE_TASK);
        }
        return;
    }

    @Override
    public final void deleteAll(boolean deleteFiles) {
        dispatchAction(null, deleteFiles, DELETE_ALL);
        return;
    }

    @Override
    public final void notifyNetworkChanged(int networkId) {
        if (this.mListener != null) {
            this.mListener.cancelNotification(networkId);
        }
        return;
    }

    @Override
    public final void onFailure(Map request, Map result) {
        // Failure only reports statistics; the task keeps its URL.
        DownloadTask task = (DownloadTask) request.get("vpsanalyzer_request_key_video_dl_context");
        if (task != null) {
            StatsReporter.reportVpsDownload(request, result);
        }
        return;
    }

    @Override
    public final void retryTask(DownloadTask task) {
        // Clearing fromLocal means the restart is counted in the add statistics.
        if (task != null) {
            task.fromLocal = false;
            task.setReadMark(false);
            DownloadStatStore.increment("d15");
            dispatchAction(task, false, RESTART_FINISHED);
        }
        return;
    }

    @Override
    public final void stopTask(DownloadTask task, boolean removeFile) {
        if (task != null) {
            // removeFile becomes dispatchAction's flag, which decides whether the file is deleted.
            dispatchAction(task, removeFile, CANCEL_TASK);
        }
        return;
    }

    @Override
    public final void setEnabled(boolean enabled) {
        isEnabled = enabled;
        return;
    }

    @Override
    public final void pauseAll() {
        dispatchAction(null, false, PAUSE_ALL);
        return;
    }

    @Override
    public final void resumeTask(DownloadTask task) {
        if (task != null) {
            // Passes true as the flag, which AUTO_RESUME does not read.
            dispatchAction(task, true, AUTO_RESUME);
        }
        return;
    }

    @Override
    public final void resumeAllNetwork() {
        dispatchAction(null, false, RESUME_NETWORK);
        return;
    }

    @Override
    public final void markRead(DownloadTask task) {
        this.mListener.onTaskUpdated(task);
        Globals.settings.action = "readMark";
        saveTasks();
        return;
    }

    @Override
    public final Vector getRunningTasks() {
        // Returns the live list rather than a copy; callers see later changes to it.
        return this.runningTasks;
    }

    @Override
    public final void moveToSilent(DownloadTask task) {
        if (task != null) {
            dispatchAction(task, false, SILENT_TO_QUEUE);
        }
        return;
    }

    @Override
    public final Vector getPausedTasks() {
        return this.pausedTasks;
    }

    @Override
    public final void onTaskUpdate(DownloadTask task) {
        return;
    }

    @Override
    public final Vector getAllTasks() {
        // Only the four user queues are merged, sorted by descending seq; silent and external
        // tasks are not included.
        Vector all = new Vector();

        for (Object obj : this.runningTasks) {
            DownloadTask t = (DownloadTask) obj;
            insertSorted(all, t);
        }
        for (Object obj : this.waitingTasks) {
            DownloadTask t = (DownloadTask) obj;
            insertSorted(all, t);
        }
        for (Object obj : this.stoppedTasks) {
            DownloadTask t = (DownloadTask) obj;
            insertSorted(all, t);
        }
        for (Object obj : this.pausedTasks) {
            DownloadTask t = (DownloadTask) obj;
            insertSorted(all, t);
        }

        return all;
    }

    @Override
    public final void setAttribute(DownloadTask task) {
        this.mListener.onTaskUpdated(task);
        Globals.settings.action = "attribute";
        saveTasks();
        return;
    }

    @Override
    public final short nextId() {
        // Pre-increment, so the first id after a stored 5 is 6.
        return ++this.idSeq;
    }

    @Override
    public final void onPrepared(DownloadTask task) {
        if (this.mListener != null) {
            // Nothing is handled while no listener is set, so a task reported before setListener
            // gets no state-driven follow-up.
            switch (task.getState()) {
                case 0:
                    task.queued = true;
                    break;

                case 1:
                    cancelProgressTimerIfIdle();
                    break;

                case 2: {
                    // Rename tmp file / UCT file
                    fixTempFileName(task);
                    // The ".tmp" suffix goes first, so renameByContentType sees the final base
                    // name.
                    renameByContentType(task);
                    task.setReadMark(false);
                    // Scheduling moves this finished task from runningTasks into pausedTasks and
                    // starts the next waiting one.
                    dispatchAction(task, true, START_MULTI);

                    // Calculate save time for statistics
                    long elapsed = task.getCostTime();
                    Random rng = new Random();
                    // Reports a share of 10 to 40 percent of the elapsed time, in seconds.
                    // Example: 20000 ms with nextInt 15 gives 20000 × 25 / 100 = 5000, so 5.
                    long saveTime = elapsed * (10 + rng.nextInt(31)) / 100L;
                    saveTime /= 1000;
                    task.setSaveTime(saveTime);

                    this.mListener.onTaskFinished(task);
                    cancelProgressTimerIfIdle();

                    // Statistics
                    StatsReporter.reportDownloadResult(task);
                    StatsReporter.reportDownloadUserOp("dl_suc");
                    DownloadStatStore.increment("d01");

                    // A task with its stopped flag set gets its click URL back as its raw URL.
                    if (task.getStopped()) {
                        task.setRawUrl(task.getClickUrl());
                        DownloadStatStore.increment("dl59");
                    }
                    if (task.getClickReported()) {
                        DownloadStatStore.increment("dl57");
                    }
                    if (!StringUtils.isAvailable(this.context)) {
                        DownloadStatStore.increment("d08");
                    }

                    // Weak-network retries are bucketed 1–3, 4–6 and 7 or more; the task's own
                    // error retries are bucketed the same way only when no weak-network retry took
                    // place.
                    if (this.weakNetRetries > 0) {
                        DownloadStatStore.increment("dl_124");
                        if (this.weakNetRetries > 0
                                && this.weakNetRetries < 4) {
                            DownloadStatStore.increment("dlnum_20");
                        } else if (this.weakNetRetries > 3
                                && this.weakNetRetries < 7) {
                            DownloadStatStore.increment("dlnum_21");
                        } else if (this.weakNetRetries > 6) {
                            DownloadStatStore.increment("dlnum_22");
                        }
                    } else if (task.getErrorRetryCount() > 0) {
                        DownloadStatStore.increment("dl_126");
                        if (task.getErrorRetryCount() > 0
                                && task.getErrorRetryCount() < 4) {
                            DownloadStatStore.increment("dlnum_23");
                        } else if (task.getErrorRetryCount() > 3
                                && task.getErrorRetryCount() < 7) {
                            DownloadStatStore.increment("dlnum_24");
                        } else if (task.getErrorRetryCount() > 6) {
                            DownloadStatStore.increment("dlnum_25");
                        }
                    }

                    // Player stats are written only on the first completion of an external task.
                    if (task.getDownloadType() == 3
                            && task.getFinishCount() == 1) {
                        PlayerStats.getInstance()
                                .putEntry("_dpf", "1");
                        boolean avail =
                                StringUtils.isAvailable(this.context);
                        PlayerStats.getInstance()
                                .putAndFlush("_impr", avail ? "1" : "0");
                    }

                    task.setPendingRetries(0);
                    File f = new File(task.getFilePath() + task.getFileName());
                    // The finished file is passed to the scanner so it can be found on the device.
                    StringUtils.scanFile(f, this.context);
                    break;
                }

                case 101: {
                    task.resetSpeedSamples();
                    task.setRunStartTime(System.currentTimeMillis());
                    // One shared 500 ms progress timer serves all tasks; it is created only when
                    // none exists.
                    if (this.progressTimer == null) {
                        this.progressTimer = new Timer();
                        PeriodicUpdateTask updater =
                                new PeriodicUpdateTask(this);
                        updater.lastRunTime = 0L;
                        this.progressTimer.schedule(updater, 500L, 500L);
                    }
                    // Speed notifications are skipped for tasks resuming segments (type -2).
                    if (task.getErrorHandleType() != -2) {
                        this.mListener.onTaskSpeedChanged(task);
                    }
                    this.mListener.onTaskUpdated(task);
                    break;
                }

                case 3: {
                    task.accumulateCostTime();
                    cancelProgressTimerIfIdle();

                    // With no network at all, every task is paused as a network pause instead of
                    // being counted as failed.
                    if (!NetworkUtils.isNetworkConnected()) {
                        pauseAllNetwork();
                        break;
                    }

                    // A storage error (701 or path status -2) records this task's directory in
                    // savePath and pauses all tasks on it.
                    if (task.getErrorCode() == 701
                            || StorageInfo.checkPathStatus(task.getFilePath()) == -2) {
                        this.savePath = task.getFilePath();
                        dispatchAction(null, false, CHECK_STORAGE);
                    } else {
                        // queued is set when a task reaches state 0, so the retry state resets
                        // once per successful start, not on every failure.
                        if (task.queued) {
                            resetWeakNetRetries(task, true);
                            task.queued = false;
                        }
                        // While retries remain, the task goes to state 102 and a one-shot
                        // TimerTask requeues it after getRetryDelay.
                        if (task.canRetryNow()) {
                            dispatchAction(task, false, UPDATE_TASK_STATE);
                            long delay = task.getRetryDelay();
                            TaskUpdater updater =
                                    new TaskUpdater(this, task);
                            if (this.retryTimer == null) {
                                this.retryTimer = new Timer();
                            }
                            RunnableTimerTask timerTask = new RunnableTimerTask(updater);
                            this.retryTimer.schedule(timerTask, delay);
                            task.setTimerTask(timerTask);
                        } else {
                            // Client and server errors fail at once. Otherwise an unreachable
                            // probe site means a weak network pause, and a reachable one means a
                            // real failure.
                            if (task.isClientError() || task.isServerError()) {
                                this.onTaskFailed(task);
                            } else if (!checkNetworkReachable(
                                    "http://m.facebook.com")) {
                                dispatchAction(null, false, STOP_ALL_WEAK_NETWORK);
                                DownloadStatStore.increment("dl61");
                            } else {
                                this.onTaskFailed(task);
                                DownloadStatStore.increment("dl60");
                            }
                        }
                    }
                    break;
                }

                default:
                    break;
            }
        }
        return;
    }

    @Override
    public final void release() {
        // Notifications for running and waiting tasks are removed and the idle poll cancelled
        // before the listener and statistics are released.
        this.mListener.removeNotifications(this.runningTasks);
        this.mListener.removeNotifications(this.waitingTasks);
        this.handler.removeCallbacks(this.pollTask);

        MediaEjectReceiver.getInstance().removeListener(mediaEjectListener);

        DownloadStatStore.saveStats(this.context);
        com.google.android.gcm.AppUtils.recordDownloadServiceState(this.context, (byte) 1);
        StatReporter2.report(2);
        return;
    }

    @Override
    public final void onFinished(DownloadTask task) {
        // Failed
        task.setState((byte) 3);
        // Connections are returned before onPrepared, so the failure handling there sees a free
        // slot.
        releaseConnections(task.getPriority());
        this.onPrepared(task);
        task.setResumable(true);
        Globals.settings.action = "error";
        saveTasks();
        return;
    }

    @Override
    public final Vector getSilentTasks() {
        return this.silentTasks;
    }

    @Override
    public final void onResourceChanged(DownloadTask task) {
        // A changed resource cancels the task and deletes its file.
        stopTask(task, true);
        return;
    }

    @Override
    public final Vector getExternalTasks() {
        return this.externalTasks;
    }

    @Override
    public final void checkExternalTasks() {
        // Iterate over a copy: stopTask removes tasks from the external queue
        for (Object obj : new Vector(this.externalTasks)) {
            DownloadTask t = (DownloadTask) obj;
            // Paused or failed external tasks with fewer than five errors are started again right
            // away, bypassing the queue.
            if ((t.getState() == 1
                    || t.getState() == 3)
                    && t.getErrorDownloadCount() < 5) {
                t.setState((byte) -1);
                t.setResumable(false);
                startTask(t);
            }
            // Tasks at five or more errors are cancelled; iterating over a copy is what allows
            // stopTask to remove them mid-loop.
            if (t.getErrorDownloadCount() >= 5) {
                stopTask(t, true);
            }
        }
        return;
    }

    @Override
    public final void onIdle() {
        return;
    }

    /**
     * Saves only the active tasks: every running and waiting task, plus silent and external ones
     * in state 0 or 101.
     */
    synchronized final void persistQueues() {
        DownloadTaskManager tm =
                DownloadTaskManager.getInstance(this.context);
        Vector updated = new Vector();
        updated.addAll(this.runningTasks);
        updated.addAll(this.waitingTasks);

        for (Object obj : this.silentTasks) {
            DownloadTask t = (DownloadTask) obj;
            if (t.getState() != 0
                    && t.getState() != 101) {
                continue;
            }
            updated.add(t);
        }

        for (Object obj : this.externalTasks) {
            DownloadTask t = (DownloadTask) obj;
            if (t.getState() != 0
                    && t.getState() != 101) {
                continue;
            }
            updated.add(t);
        }

        tm.saveRetrieveRecords(updated);
        return;
    }

    /**
     * Public entry to the network bulk pause, used by onPrepared when the network is gone.
     */
    public final void pauseAllNetwork() {
        dispatchAction(null, false, STOP_ALL);
        return;
    }

    /**
     * Public entry to resuming weak-network pauses.
     */
    public final void resumeAllWeakNetwork() {
        dispatchAction(null, false, RESUME_WEAK_NETWORK);
        return;
    }

    public final void retrySilentTasks() {
        for (Object obj : this.silentTasks) {
            DownloadTask t = (DownloadTask) obj;
            // Force-pauses every silent task that is not paused, finished or failed, through the
            // public pauseTask.
            if (!(t.getState() == 2
                    || t.getState() == 1
                    || t.getState() == 3)) {
                pauseTask(t, true);
            }
        }
    }

    public final void retryExternalTasks() {
        for (Object obj : this.externalTasks) {
            DownloadTask t = (DownloadTask) obj;
            // Same forced pause for external tasks that are not paused, finished or failed.
            if (!(t.getState() == 2
                    || t.getState() == 1
                    || t.getState() == 3)) {
                pauseTask(t, true);
            }
        }
    }
}
