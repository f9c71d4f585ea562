/*
 * Persists download tasks in a key-value store and rebuilds them at startup, falling back through
 * several older serialized layouts. saveTasks converts each DownloadTask into a TaskRecord inside
 * one DownloadTaskList. saveRetrieveRecords writes a lighter per-task progress list under a second
 * key. loadTasks reads both lists and lets newer progress override the stored ranges, then appends
 * finished tasks from a third key. loadAndRestore is the public entry point: when that load yields
 * a zero sequence and no tasks, it reads older byte blobs, chooses a parser by their leading
 * string, re-saves whatever it found and deletes the old stores. Every parser writes into the
 * shared taskHeader array, which is handed back to the caller, while Globals fields and stat
 * counters record counts and errors.
 */
package unnamed;

import android.content.Context;

import com.uc.platform.PlatformPrefs;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

public class DownloadTaskManager {
    /**
     * Created lazily under the class lock in getInstance, so concurrent first calls still produce
     * a single instance.
     */
    private static DownloadTaskManager instance = null;
    /**
     * Store key for the full task list that saveTasks writes and loadTasks reads; every store call
     * pairs it with the sub-key "data".
     */
    private static final String TASK_DATA_KEY = "downloadtaskdata";
    /**
     * Store key for the progress list written by saveRetrieveRecords and saveRetrieveTasks;
     * loadTasks reads it to replace stale local sizes and ranges.
     */
    private static final String DOWNLOADING_DATA_KEY = "downloadingtaskdata";
    /**
     * Built in the constructor, and rebuilt by each entry method if it has become null, so no
     * caller has to check it first.
     */
    private DataServiceStore configStore = null;
    /**
     * Index 0 holds the task sequence taken from whichever source was parsed last. The legacy
     * table loader fixes indexes 1 and 2 at 9 and 0. loadTasks and loadAndRestore return this same
     * array, so later writes by the parsers show through to the caller.
     */
    private int[] taskHeader = new int[3];
    /**
     * Guard for loadCachedTasks; it is never reset, so the backup blob is read at most once in the
     * life of the singleton.
     */
    private boolean loaded = false;
    /**
     * Used for PlatformPrefs counters and to find the application data directory during migration.
     */
    private Context context = null;

    /**
     * Only the context passed on the first call is kept; contexts passed on later calls are
     * ignored.
     */
    public static DownloadTaskManager getInstance(Context context) {
        synchronized (DownloadTaskManager.class) {
            if (null == instance) {
                instance = new DownloadTaskManager(context);
            }
        }
        return instance;
    }

    private DownloadTaskManager(Context context) {
        configStore = DataServiceStore.createPlain();
        this.context = context;
    }

    /**
     * Serializes the vector into one DownloadTaskList under the task key and records the count and
     * byte size in PlatformPrefs. A null vector, or a zero sequence with an empty vector, only
     * resets the saved count to 0 and returns without touching the store. That return also skips
     * the failure reporting at the end.
     */
    public final void saveTasks(Vector downloaditems, int downloadseq) {
        boolean isSuccess = false;
        try {
            if (null == configStore) configStore = DataServiceStore.createPlain();
            if (null == downloaditems) {
                PlatformPrefs.setTasksCount(context, 0);
                return;
            }
            // A nonzero sequence with an empty vector still falls through and saves an empty list.
            // For example, seq 5 with no tasks stores a list carrying seq 5, so the sequence
            // survives a restart.
            if (0 == downloadseq && 0 == downloaditems.size()) {
                PlatformPrefs.setTasksCount(context, 0);
                return;
            }
            // Globals.settings gathers diagnostics for this save and is passed to reportSaveError
            // if the save fails.
            Globals.settings.taskCount = downloaditems.size();
            DownloadTaskList downloadTaskList = new DownloadTaskList();
            downloadTaskList.setTaskSeq(downloadseq);
            DownloadTask downloadTask = null;
            for (int index = 0; index < downloaditems.size(); index++) {
                // Every element must be a DownloadTask. Any other type throws a
                // ClassCastException, which the outer catch counts, and the save is then treated
                // as failed.
                downloadTask = (DownloadTask) downloaditems.elementAt(index);
                TaskRecord record = new TaskRecord();
                record.setSeq(downloadTask.getSeq());
                record.setRawUrl(downloadTask.getRawUrl());
                record.setCookie(downloadTask.getCookie());
                record.setMethod(downloadTask.getMethod());
                record.setReferer(downloadTask.getReferrer());
                record.setFilePath(downloadTask.getFilePath());
                record.setFileName(downloadTask.getFileName());
                record.setTaskState(downloadTask.getState());
                byte errCodeHandle = downloadTask.getErrorHandleType();
                record.setErrCodeHandle(errCodeHandle);
                record.setFileSize(downloadTask.getFileSize());
                String contentType = downloadTask.getMimeType();
                // A null mime type is stored as an empty string, so the record always holds a
                // string.
                contentType = (null == contentType) ? "" : contentType;
                record.setContentType(contentType);
                record.setPostData(downloadTask.getPostData());
                record.setCurrentSize(downloadTask.getLocalSize());
                // Booleans are stored as 1 or 0; the loaders turn them back by comparing with 1.
                record.setRangeSupport((downloadTask.getRangeSupport()) ? 1 : 0);
                record.setCreateTaskTime(downloadTask.createTime);
                record.setCreateFromLocal(((downloadTask.fromLocal) ? 1 : 0));
                // Ranges are written only when the error-handle type is neither 0 nor -1. Every
                // loader applies the same test before reading ranges, so both sides must change
                // together.
                if (0 != errCodeHandle && (byte) -1 != errCodeHandle) {
                    try {
                        byte priority = downloadTask.getPriority();
                        // The priority byte doubles as the thread count that loadTasks later
                        // checks against the number of saved ranges.
                        record.setThreadCount(priority);
                        TaskSegment[] sHandle = downloadTask.getSubTasks();
                        // Live segments are used only when their array length equals the priority.
                        // Each start is advanced past the bytes already downloaded. For example, a
                        // range of 1000 to 1999 with 250 bytes done is stored as 1250 to 1999.
                        // Null segments are skipped, so a record can hold fewer ranges than its
                        // thread count, and loadTasks then lowers the count to match.
                        if (null != sHandle && sHandle.length == priority) {
                            for (int i = 0; i < priority; i++) {
                                if (null != sHandle[i]) {
                                    ThreadItem thItem = new ThreadItem();
                                    thItem.setFrom(sHandle[i].getRangeStart() + sHandle[i].getBytesDownloaded());
                                    thItem.setEnd(sHandle[i].getRangeEnd());
                                    record.setThreadItems(thItem);
                                }
                            }
                        } else {
                            // Without live segments, the start and end arrays set by a loader are
                            // written back unchanged, but only when both have exactly priority
                            // entries; otherwise the record carries no ranges.
                            long[] froms = downloadTask.getSegmentStarts();
                            long[] ends = downloadTask.getSegmentEnds();
                            if (froms.length == priority && ends.length == priority) {
                                for (int i = 0; i < priority; i++) {
                                    ThreadItem thItem = new ThreadItem();
                                    thItem.setFrom(froms[i]);
                                    thItem.setEnd(ends[i]);
                                    record.setThreadItems(thItem);
                                }
                            }
                        }
                    } catch (Exception e) {
                        // A failure while copying ranges only bumps a counter. The record is still
                        // added with whatever ranges were appended before the failure.
                        DownloadStatStore.increment("d10_1");
                    }
                }
                record.setUserAgent(downloadTask.getUserAgent());
                record.setIsReadMark((downloadTask.getReadMark()) ? 1 : 0);
                record.setErrorCode(downloadTask.getErrorCode());
                record.setDownloadType(downloadTask.getDownloadType());
                record.setClickUrl(downloadTask.getClickUrl());
                record.setErrorDownloadCnt(downloadTask.getErrorDownloadCount());
                record.setDlCostTime(downloadTask.getCostTime());
                record.setPauseType(downloadTask.getPauseType());
                record.setCurrentCommonSize(downloadTask.getCommonSize());
                record.setAttribute(downloadTask.getAttribute());
                record.setRetryTotalCount(downloadTask.getReconnectCount());
                record.setFrom(downloadTask.getFromType());
                record.setUpgrade(downloadTask.getUpgrade());
                record.setFinishedTime(downloadTask.getFinishedTime());
                // Pending retries are stored in the change-URL-type field, and both loaders map
                // that field back to pending retries.
                record.setChangeUrlType(downloadTask.getPendingRetries());
                downloadTaskList.setTasks(record);
            }
            Globals.settings.recordCount = downloadTaskList.getTaskCount();
            // Tasks were given but no records came out: the store write is skipped, and isSuccess
            // stays false, so the failure path below runs.
            if (downloaditems.size() > 0 && downloadTaskList.getTaskCount() == 0) {
                DownloadStatStore.increment("d14_2_1");
            } else {
                isSuccess = configStore.save(TASK_DATA_KEY, "data", downloadTaskList);
            }
            // The count and byte size are written even when the store write was skipped or failed.
            // loadTasks compares this count with what it loads in order to detect lost data.
            PlatformPrefs.setTasksCount(context, downloaditems.size());
            Globals.settings.dataLength = downloadTaskList.toByteArray().length;
            PlatformPrefs.setTasksBytesize(context, Globals.settings.dataLength);
        } catch (Exception e) {
            // Any exception marks the save as failed and keeps its message for the report.
            DownloadStatStore.increment("d10");
            Globals.settings.errorMessage = "download save:" + e.getMessage();
            isSuccess = false;
        }
        if (!isSuccess) {
            // On failure, reloads whatever the store now holds under the task key just to measure
            // its size for the report; the caller's vector is not changed.
            DownloadTaskList downloadTaskList = new DownloadTaskList();
            configStore.load(TASK_DATA_KEY, "data", downloadTaskList);
            Globals.settings.reloadLength = downloadTaskList.toByteArray().length;
            StatsReporter.reportSaveError(Globals.settings);
        } else {
            configStore.contains("downloadedtaskdata", "data");
        }
    }

    /**
     * Rebuilds tasks from the task key, merges newer progress from the progress key, then always
     * appends finished tasks. taskHeader[0] is set only when the main load succeeds. Otherwise the
     * header keeps its earlier value, which is 0 on a fresh instance, and loadAndRestore treats 0
     * as the sign to migrate.
     */
    private int[] loadTasks(Vector downloaditems) {
        try {
            if (null == configStore) configStore = DataServiceStore.createPlain();
            if (null == downloaditems) {
                downloaditems = new Vector();
            }
            DownloadTaskList downloadTaskList = new DownloadTaskList();
            boolean loadSuccess = configStore.load(TASK_DATA_KEY, "data", downloadTaskList);
            // These diagnostics are recorded whether or not the load succeeded.
            Globals.runtime.recordCount = downloadTaskList.getTaskCount();
            Globals.runtime.dataLength = downloadTaskList.toByteArray().length;
            if (loadSuccess) {
                DownloadingTaskList dList = new DownloadingTaskList();
                // The progress list is loaded without checking the result; the merge below relies
                // only on its contents.
                configStore.load(DOWNLOADING_DATA_KEY, "data", dList);
                ArrayList dtasks = dList.getTasks();
                taskHeader[0] = downloadTaskList.getTaskSeq();
                DownloadTask downloadTask = null;
                ArrayList temps = downloadTaskList.getTasks();
                for (int index = 0; index < temps.size(); index++) {
                    TaskRecord task = (TaskRecord) temps.get(index);
                    // The sequence is narrowed to a short, and the progress match below compares
                    // against this narrowed value.
                    short seq = (short) task.getSeq();
                    String rawUrl = task.getRawUrl();
                    String cookie = task.getCookie();
                    String refer = task.getReferer();
                    String filePath = task.getFilePath();
                    String fileName = task.getFileName();
                    byte state = (byte) task.getTaskState();
                    byte errHandleType = (byte) task.getErrCodeHandle();
                    long fileSize = task.getFileSize();
                    String contentType = task.getContentType();
                    byte[] postData = task.getPostData();
                    long localSize = task.getCurrentSize();
                    boolean support = task.getRangeSupport() == 1;
                    long ctaskTime = task.getCreateTaskTime();
                    boolean fromLocal = (task.getCreateFromLocal() == 1);
                    int threadCount = task.getThreadCount();
                    ArrayList threads = task.getThreadItems();
                    // The stored thread count is trusted only as far as ranges exist. For example,
                    // a record saying 3 but holding 2 ranges yields a count of 2, so the arrays
                    // below have exactly one slot per range.
                    if (threadCount != threads.size()) {
                        threadCount = threads.size();
                    }
                    String uAgent = task.getUserAgent();
                    downloadTask = new DownloadTask(seq, rawUrl, cookie, refer, filePath, fileName, task.getMethod(), threadCount, postData, contentType);
                    downloadTask.setFileSize(fileSize);
                    downloadTask.setErrorHandleType(errHandleType);
                    downloadTask.setRangeSupport(support);
                    downloadTask.createTime = ctaskTime;
                    downloadTask.fromLocal = fromLocal;
                    downloadTask.setState(state);
                    downloadTask.setLocalSize(localSize);
                    // The priority is reset to the corrected thread count, keeping it equal to the
                    // array lengths that saveTasks checks on the next save.
                    downloadTask.setPriority(threadCount);
                    long[] froms = new long[threadCount];
                    long[] ends = new long[threadCount];
                    for (int tIndex = 0; tIndex < threads.size(); tIndex++) {
                        ThreadItem thItem = (ThreadItem) threads.get(tIndex);
                        froms[tIndex] = thItem.getFrom();
                        ends[tIndex] = thItem.getEnd();
                    }
                    downloadTask.setSegmentStarts(froms);
                    downloadTask.setSegmentEnds(ends);
                    downloadTask.setUserAgent(uAgent);
                    downloadTask.setReadMark(task.getIsReadMark() == 1);
                    downloadTask.setErrorCode(task.getErrorCode());
                    downloadTask.setDownloadType((byte) task.getDownloadType());
                    downloadTask.setClickUrl(task.getClickUrl());
                    downloadTask.setErrorDownloadCount(task.getErrorDownloadCnt());
                    downloadTask.setPauseType((byte) task.getPauseType());
                    downloadTask.setCostTime(task.getDlCostTime());
                    downloadTask.setCommonSize(task.getCurrentCommonSize());
                    // The last common size starts at the stored current size, not at the common
                    // size restored on the line above.
                    downloadTask.setLastCommonSize(task.getCurrentSize());
                    downloadTask.setAttribute(task.getAttribute());
                    downloadTask.setReconnectCount(task.getRetryTotalCount());
                    downloadTask.setFromType(task.getFrom());
                    downloadTask.setUpgrade(task.isUpgrade());
                    downloadTask.setFinishedTime(task.getFinishedTime());
                    downloadTask.setPendingRetries(task.getChangeUrlType());
                    // Unfinished tasks take the newer progress from the downloading records
                    if (0 != errHandleType && (byte) -1 != errHandleType) {
                        try {
                            // Every progress entry is scanned, and one with the same sequence wins
                            // only if it reports more bytes. For example, stored 4000 and progress
                            // 6500 give a local size of 6500. Its ranges are copied only when
                            // their count equals threadCount; otherwise the stored ranges stay and
                            // only the size moves forward.
                            for (int dIndex = 0; dIndex < dtasks.size(); dIndex++) {
                                DownloadingTask dt = (DownloadingTask) dtasks.get(dIndex);
                                if (seq == dt.getSeq() && localSize < dt.getCurrentSize()) {
                                    downloadTask.setLocalSize(dt.getCurrentSize());
                                    ArrayList thItems = dt.getThreadItems();
                                    if (threadCount == thItems.size()) {
                                        for (int tIndex = 0; tIndex < thItems.size(); tIndex++) {
                                            ThreadItem thItem = (ThreadItem) thItems.get(tIndex);
                                            froms[tIndex] = thItem.getFrom();
                                            ends[tIndex] = thItem.getEnd();
                                        }
                                    }
                                    downloadTask.setSegmentStarts(froms);
                                    downloadTask.setSegmentEnds(ends);
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                    // Each task is appended to the caller's vector after any tasks already in it.
                    downloaditems.add(downloadTask);
                }
            }
        } catch (Exception e) {
            // Tasks appended before an exception stay in the vector; the rest of this list is lost
            // for this load.
            Globals.runtime.errorMessage = "loadData:" + e.getMessage();
            DownloadStatStore.increment("d09");
        }
        // Finished tasks are appended after the unfinished ones, even when the main load failed.
        loadDownloadedTasks(downloaditems);
        Globals.runtime.loadedTaskCount = downloaditems.size();
        Globals.runtime.savedTaskCount = PlatformPrefs.getTasksCount(context);
        Globals.runtime.savedDataLength = PlatformPrefs.getTasksBytesize(context);
        // Reports only the case where prefs say tasks were saved but nothing came back at all.
        if (Globals.runtime.savedTaskCount > 0 && Globals.runtime.loadedTaskCount == 0) {
            StatsReporter.reportLoadError(Globals.runtime);
        }
        return taskHeader;
    }

    /**
     * Runs at most once per instance. loaded is set before parsing because parseTaskList calls
     * back here from both its catch and its finally, and the flag stops that from repeating. Tasks
     * go into the caller's vector.
     */
    private void loadCachedTasks(Vector tasks) {
        if (!loaded) {
            loaded = true;
            // A null read leaves the vector as it is. Otherwise the blob is parsed with the
            // versioned layout of parseTaskList, appending to the caller's vector.
            byte[] data = CacheFiles.readBackup();
            if (data != null) parseTaskList(data, tasks);
        }
    }

    // Record format without a leading version string
    private void parseTasks(byte[] data, Vector items) {
        // Layout: a short sequence, two ints, an item count, then per task fixed fields and
        // optional ranges, with method before referrer. Any exception switches to loadLegacyTasks
        // on the same vector, so tasks parsed before the failure stay alongside the legacy ones.
        DataInputStream dis = null;
        ByteArrayInputStream bais = null;
        try {
            bais = new ByteArrayInputStream(data);
            dis = new DataInputStream(bais);
            taskHeader[0] = dis.readShort();
            taskHeader[1] = dis.readInt();
            taskHeader[2] = dis.readInt();
            int itemCount = dis.readInt();
            for (int loop = 0; loop < itemCount; loop++) {
                short downloadIseq = dis.readShort();
                String rawUrl = dis.readUTF();
                String localRelativePath = dis.readUTF();
                String fileName = dis.readUTF();
                String cookie = dis.readUTF();
                String method = dis.readUTF();
                String referrer = dis.readUTF();
                byte downloadState = dis.readByte();
                byte errHandleType = dis.readByte();
                long fileSize = dis.readLong();
                String userAgent = dis.readUTF();
                // An empty string means no stored value and becomes null.
                if (0 == userAgent.length()) userAgent = null;
                int postLen = dis.readInt();
                byte[] postData = null;
                // A zero length means no request body; otherwise exactly postLen bytes follow.
                if (0 != postLen) {
                    postData = new byte[postLen];
                    dis.read(postData, 0, postLen);
                }
                // The three icon sizes are read and discarded so the stream stays aligned with the
                // next field.
                int mIconSize = dis.readInt();
                int mLargeIconSize = dis.readInt();
                int mSmallIconSize = dis.readInt();
                long mRemoteSize = dis.readLong();
                boolean mRangeSupport = dis.readBoolean();
                // The constructor receives a thread count of 3; the real count comes from the
                // stream below, when ranges are present.
                DownloadTask downloadTask = new DownloadTask(downloadIseq, rawUrl, localRelativePath, cookie, method, referrer, fileName, 3, postData, userAgent);
                downloadTask.setFileSize(fileSize);
                downloadTask.setErrorHandleType(errHandleType);
                downloadTask.setRangeSupport(mRangeSupport);
                downloadTask.setState(downloadState);
                downloadTask.setLocalSize(mRemoteSize);
                if (0 != errHandleType && (byte) -1 != errHandleType) {
                    // The range count is a signed byte, and that many start/end long pairs follow.
                    byte tcount = dis.readByte();
                    downloadTask.setPriority(tcount);
                    long[] rangeBeginPos = new long[tcount];
                    long[] rangeEndPos = new long[tcount];
                    for (int index = 0; index < tcount; index++) {
                        long begin = dis.readLong();
                        long end = dis.readLong();
                        rangeBeginPos[index] = begin;
                        rangeEndPos[index] = end;
                    }
                    downloadTask.setSegmentStarts(rangeBeginPos);
                    downloadTask.setSegmentEnds(rangeEndPos);
                }
                // The stored user agent is replaced with the current default from UserAgent.
                downloadTask.setUserAgent(UserAgent.getUserAgent());
                items.add(downloadTask);
            }
        } catch (Exception e) {
            // The partial vector is kept, and legacy tasks are appended to it.
            loadLegacyTasks(items);
        } finally {
            try {
                if (null != dis) dis.close();
            } catch (Exception e) {
            }
            try {
                if (null != bais) bais.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Versioned layout: a leading string, then the same header as parseTasks. Per task, the
     * referrer comes before the method, and a creation time and a local-origin flag follow range
     * support. On failure it falls back to the cached backup and bumps a counter.
     */
    private void parseTaskList(byte[] data, Vector items) {
        DataInputStream dis = null;
        ByteArrayInputStream bais = null;
        try {
            bais = new ByteArrayInputStream(data);
            dis = new DataInputStream(bais);
            // The leading string is read only to skip it; loadAndRestore has already matched it
            // before calling here.
            String ver = dis.readUTF();
            taskHeader[0] = dis.readShort();
            taskHeader[1] = dis.readInt();
            taskHeader[2] = dis.readInt();
            int itemCount = dis.readInt();
            for (int loop = 0; loop < itemCount; loop++) {
                short downloadSeq = dis.readShort();
                String rawUrl = dis.readUTF();
                String localRelativePath = dis.readUTF();
                String fileName = dis.readUTF();
                String cookie = dis.readUTF();
                String refer = dis.readUTF();
                String method = dis.readUTF();
                byte state = dis.readByte();
                byte errHandleType = dis.readByte();
                long fileSize = dis.readLong();
                String uAgent = dis.readUTF();
                if (0 == uAgent.length()) uAgent = null;
                int postLen = dis.readInt();
                byte[] postData = null;
                if (0 != postLen) {
                    postData = new byte[postLen];
                    dis.read(postData, 0, postLen);
                }
                int mIconSize = dis.readInt();
                int mLargeIconSize = dis.readInt();
                int mSmallIconSize = dis.readInt();
                long mRemoteSize = dis.readLong();
                boolean rangeSupport = dis.readBoolean();
                // These two fields are what set this layout apart from the one parseTasks reads.
                long creaTime = dis.readLong();
                boolean createFromLocal = dis.readBoolean();
                DownloadTask downloadTask = new DownloadTask(downloadSeq, rawUrl, localRelativePath, cookie, refer, method, fileName, 3, postData, uAgent);
                downloadTask.setFileSize(fileSize);
                downloadTask.setErrorHandleType(errHandleType);
                downloadTask.setRangeSupport(rangeSupport);
                downloadTask.createTime = creaTime;
                downloadTask.fromLocal = createFromLocal;
                downloadTask.setState(state);
                downloadTask.setLocalSize(mRemoteSize);
                if (0 != errHandleType && (byte) -1 != errHandleType) {
                    byte tcount = dis.readByte();
                    downloadTask.setPriority(tcount);
                    long[] rangeBeginPos = new long[tcount];
                    long[] rangeEndPos = new long[tcount];
                    for (int index = 0; index < tcount; index++) {
                        long begin = dis.readLong();
                        long end = dis.readLong();
                        rangeBeginPos[index] = begin;
                        rangeEndPos[index] = end;
                    }
                    downloadTask.setSegmentStarts(rangeBeginPos);
                    downloadTask.setSegmentEnds(rangeEndPos);
                }
                downloadTask.setUserAgent(UserAgent.getUserAgent());
                items.add(downloadTask);
            }
        } catch (Exception e) {
            // The backup tasks are appended after any tasks parsed before the failure.
            loadCachedTasks(items);
            DownloadStatStore.increment("d09");
        } finally {
            try {
                if (dis != null) dis.close();
            } catch (Exception e) {
            }
            try {
                if (bais != null) bais.close();
            } catch (IOException e) {
            }
            // This runs after success and failure alike. If prefs say tasks were saved but the
            // vector is still empty, the backup is tried again. When the catch already tried it,
            // the loaded flag makes this call do nothing.
            int isave = PlatformPrefs.getTasksCount(context);
            if (isave > 0 && items.size() <= 0) {
                loadCachedTasks(items);
            }
        }
    }

    /**
     * Reads the oldest table in three passes over the same stream: first the fields of each task,
     * then an optional request body for each task in the same order, then icon sizes that are
     * discarded. firstIndex lets the second pass find the tasks added in this call, even when the
     * vector already held entries.
     */
    private final void loadLegacyTasks(Vector items) {
        DataInputStream dis = null;
        ByteArrayInputStream bais = null;
        try {
            byte[] tableBytes = CacheFiles.readDownloadTable();
            if (null != tableBytes) {
                bais = new ByteArrayInputStream(tableBytes);
                dis = new DataInputStream(bais);
                // The count is a signed byte, so the loops run only for values from 1 to 127.
                byte taskCount = dis.readByte();
                taskHeader[0] = dis.readShort();
                // This layout has no values for the last two header slots, so they are filled with
                // fixed numbers.
                taskHeader[1] = 9;
                taskHeader[2] = 0;
                int firstIndex = items.size();
                for (int index = 0; index < taskCount; index++) {
                    String rawUrl = dis.readUTF();
                    String filelocalpath = dis.readUTF();
                    String filename = dis.readUTF();
                    String filepath = dis.readUTF();
                    short downloadIseq = dis.readShort();
                    byte flags = dis.readByte();
                    byte state = dis.readByte();
                    String userAgent = dis.readUTF();
                    String refer = dis.readUTF();
                    // Sizes in this layout are 32-bit ints; they are widened to long by the
                    // setters below.
                    int fileSize = dis.readInt();
                    int localSize = dis.readInt();
                    DownloadTask downloadTask = new DownloadTask(downloadIseq, rawUrl, filename, filelocalpath, refer, userAgent, "GET", 1, null, null);
                    // The flag check on the flags byte decides whether ranges are supported.
                    if (StringUtils.hasFlag(flags, 1)) {
                        downloadTask.setRangeSupport(true);
                    } else {
                        downloadTask.setRangeSupport(false);
                    }
                    downloadTask.setState(state);
                    downloadTask.setLocalSize(fileSize);
                    // Tasks in state 2 get no handle type and no ranges. A range-capable task gets
                    // type -2 and one range; any other task gets type -1, so the range test
                    // elsewhere skips it.
                    if (2 != state) {
                        if (true == downloadTask.getRangeSupport()) {
                            downloadTask.setErrorHandleType((byte) -2);
                            // The single range is built from the two size values read above, with
                            // priority 1 to match.
                            long[] rangeBeginPos = new long[1];
                            long[] rangeEndPos = new long[1];
                            rangeBeginPos[0] = fileSize;
                            rangeEndPos[0] = localSize;
                            downloadTask.setPriority(1);
                            downloadTask.setSegmentStarts(rangeBeginPos);
                            downloadTask.setSegmentEnds(rangeEndPos);
                        } else {
                            downloadTask.setErrorHandleType((byte) -1);
                        }
                    }
                    downloadTask.setFileSize(localSize);
                    downloadTask.setUserAgent(UserAgent.getUserAgent());
                    items.add(downloadTask);
                }
                for (int index = 0; index < taskCount; index++) {
                    DownloadTask downloadTask = null;
                    int postLen = dis.readInt();
                    // A nonzero length marks a task that had a body. The body and a mime string
                    // follow it, and the task is switched to POST; a zero length is followed by
                    // nothing.
                    if (0 != postLen) {
                        byte[] postdata = new byte[postLen];
                        dis.read(postdata);
                        String mineType = dis.readUTF();
                        downloadTask = (DownloadTask) items.get(firstIndex + index);
                        if (null != downloadTask) {
                            downloadTask.setMethod("POST");
                            downloadTask.setPostData(postdata);
                            downloadTask.setMimeType(mineType);
                        }
                    }
                }
                for (int index = 0; index < taskCount; index++) {
                    int mIconSize = dis.readInt();
                    int mLargeIconSize = dis.readInt();
                    int mSmallIconSize = dis.readInt();
                }
            }
        } catch (Exception e) {
            // Exceptions are counted, and tasks appended before the failure remain in the vector.
            DownloadStatStore.increment("d09");
        } finally {
            try {
                if (null != dis) dis.close();
                if (null != bais) bais.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Public entry point. Migration runs only when loadTasks leaves taskHeader[0] at 0 and the
     * vector is empty. Sources are tried in order: download table, then meta store, then the
     * cached backup. After parsing, anything found is re-saved in the store format, and the old
     * stores and files are deleted.
     */
    public final int[] loadAndRestore(Vector downloaditems) {
        int[] result = loadTasks(downloaditems);
        // result is the taskHeader array itself, so parsers run below change what is returned. For
        // example, an empty store gives 0, and a legacy table then writes its own sequence into
        // result[0].
        if (0 == result[0]) {
            int size = downloaditems.size();
            try {
                if (size == 0) {
                    byte[] data = CacheFiles.readDownloadTable();
                    if (data == null) {
                        data = CacheFiles.readMetaStore();
                        if (data == null) {
                            // This path leaves data null, so the version dispatch is skipped, but
                            // the re-save and cleanup below still run.
                            loadCachedTasks(downloaditems);
                        }
                    }
                    if (data != null) {
                        // The leading string tags the record format
                        String ver = readString(data);
                        // The first known tag goes to parseTaskList and the second to the parser
                        // written out below. Any other string, including the empty string returned
                        // when the read fails, goes to parseTasks, which itself falls back to the
                        // legacy table.
                        if ("com.uc.browser.en.2014.5.16".equals(ver)) {
                            parseTaskList(data, downloaditems);
                        } else if ("com.uc.browser.en.2014.5.9".equals(ver)) {
                            // In this layout the user agent sits between cookie and referrer,
                            // there is no method field, a content-type string follows the file
                            // size, and a creation time follows range support with no local-origin
                            // flag. Failures are counted and parsing stops, with no fallback.
                            DataInputStream dis = null;
                            ByteArrayInputStream bais = null;
                            try {
                                bais = new ByteArrayInputStream(data);
                                dis = new DataInputStream(bais);
                                dis.readUTF();
                                taskHeader[0] = dis.readShort();
                                taskHeader[1] = dis.readInt();
                                taskHeader[2] = dis.readInt();
                                int itemCount = dis.readInt();
                                for (int loop = 0; loop < itemCount; loop++) {
                                    short downloadSeq = dis.readShort();
                                    String rawUrl = dis.readUTF();
                                    String localRelativePath = dis.readUTF();
                                    String fileName = dis.readUTF();
                                    String cookie = dis.readUTF();
                                    String uAgent = dis.readUTF();
                                    String refer = dis.readUTF();
                                    byte state = dis.readByte();
                                    byte errHandleType = dis.readByte();
                                    long fileSize = dis.readLong();
                                    String conType = dis.readUTF();
                                    // An empty content type becomes null.
                                    if (0 == conType.length()) conType = null;
                                    int mPostSize = dis.readInt();
                                    byte[] mPostData = null;
                                    if (0 != mPostSize) {
                                        mPostData = new byte[mPostSize];
                                        dis.read(mPostData, 0, mPostSize);
                                    }
                                    int mIconSize = dis.readInt();
                                    int mLargeIconSize = dis.readInt();
                                    int mSmallIconSize = dis.readInt();
                                    long mRemoteSize = dis.readLong();
                                    boolean mRangeSupport = dis.readBoolean();
                                    long mCreateTime = dis.readLong();
                                    DownloadTask downloadTask = new DownloadTask(downloadSeq, rawUrl, localRelativePath, cookie, uAgent, refer, fileName, 3, mPostData, conType);
                                    downloadTask.setFileSize(fileSize);
                                    downloadTask.setErrorHandleType(errHandleType);
                                    downloadTask.setRangeSupport(mRangeSupport);
                                    downloadTask.createTime = mCreateTime;
                                    downloadTask.setState(state);
                                    downloadTask.setLocalSize(mRemoteSize);
                                    if (0 != errHandleType && (byte) -1 != errHandleType) {
                                        byte tcount = dis.readByte();
                                        downloadTask.setPriority(tcount);
                                        long[] rangeBeginPos = new long[tcount];
                                        long[] rangeEndPos = new long[tcount];
                                        for (int index = 0; index < tcount; index++) {
                                            long begin = dis.readLong();
                                            long end = dis.readLong();
                                            rangeBeginPos[index] = begin;
                                            rangeEndPos[index] = end;
                                        }
                                        downloadTask.setSegmentStarts(rangeBeginPos);
                                        downloadTask.setSegmentEnds(rangeEndPos);
                                    }
                                    downloadTask.setUserAgent(UserAgent.getUserAgent());
                                    downloaditems.add(downloadTask);
                                }
                            } catch (Exception e) {
                                DownloadStatStore.increment("d09");
                            } finally {
                                try {
                                    if (dis != null) dis.close();
                                } catch (Exception e) {
                                }
                                try {
                                    if (bais != null) bais.close();
                                } catch (IOException e) {
                                }
                            }
                        } else {
                            parseTasks(data, downloaditems);
                        }
                    }
                    // The header sequence is narrowed to a short and used as the sequence for the
                    // re-save.
                    short downloadIseq = (short) taskHeader[0];
                    // Re-saving writes the migrated tasks under the task key, so on the next start
                    // loadTasks finds them and returns a nonzero sequence.
                    if (downloaditems.size() > 0) {
                        saveTasks(downloaditems, downloadIseq);
                    }
                    // The old stores are deleted even when nothing was parsed from them.
                    CacheFiles.deleteStore(CacheFiles.tableNames[4]);
                    CacheFiles.deleteStore("download_data_bak");
                    // The progress records must be read before the directory below is deleted,
                    // because their file lives inside it.
                    ArrayList rRecords = readRetrieveRecords();
                    if (rRecords != null && rRecords.size() > 0) {
                        saveRetrieveTasks(rRecords);
                    }
                    FileUtils.deleteDirectory(context.getApplicationInfo().dataDir + "/files/uc/");
                    File recordFile = new File(context.getApplicationInfo().dataDir + "/files/uc/RetrieveTaskRecord");
                    // The record file is removed explicitly in case the directory deletion left it
                    // behind.
                    if (recordFile.exists()) recordFile.delete();
                }
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * Reads the old progress file: a leading string that is skipped, a signed byte count, then a
     * short sequence and a boolean for each entry. Each entry gets size 0 and a thread count of 1
     * or 0. The file is deleted in the finally whatever happens. The result is null if the file is
     * missing or the read fails before the list exists, and a partial list if it fails partway.
     */
    private ArrayList readRetrieveRecords() {
        File recordFile = new File(context.getApplicationInfo().dataDir + "/files/uc/RetrieveTaskRecord");
        if (!recordFile.exists()) return null;
        DataInputStream dis = null;
        InputStream rais = null;
        ArrayList rRecords = null;
        try {
            rais = new FileInputStream(recordFile);
            dis = new DataInputStream(rais);
            dis.readUTF();
            byte count = dis.readByte();
            rRecords = new ArrayList();
            for (int i = 0; i < count; i++) {
                DownloadingTask dt = new DownloadingTask();
                dt.setSeq(dis.readShort());
                dt.setCurrentSize(0L);
                dt.setThreadCount(dis.readBoolean() ? 1 : 0);
                rRecords.add(dt);
            }
        } catch (Exception e) {
        } finally {
            recordFile.delete();
            StringUtils.closeQuietly(dis);
            StringUtils.closeQuietly(rais);
        }
        return rRecords;
    }

    /**
     * Returns the leading UTF string of the blob, or an empty string for null or unreadable data;
     * loadAndRestore uses this to choose a parser.
     */
    private static String readString(byte[] data) {
        if (data == null) return "";
        String ret = "";
        DataInputStream dis = null;
        ByteArrayInputStream baos = null;
        try {
            baos = new ByteArrayInputStream(data);
            dis = new DataInputStream(baos);
            ret = dis.readUTF();
        } catch (Exception e) {
        } finally {
            try {
                if (null != dis) dis.close();
            } catch (Exception e) {
            }
            try {
                if (null != baos) baos.close();
            } catch (IOException e) {
            }
        }
        return ret;
    }

    /**
     * Wraps the migrated progress records into one list and saves it under the progress key,
     * replacing the earlier list; store errors are only counted.
     */
    private void saveRetrieveTasks(ArrayList records) {
        if (null == configStore) configStore = DataServiceStore.createPlain();
        if (null == records) return;
        DownloadingTaskList dList = new DownloadingTaskList();
        try {
            Iterator iter = records.iterator();
            while (iter.hasNext()) {
                DownloadingTask dt = (DownloadingTask) iter.next();
                dList.setTasks(dt);
            }
            configStore.save(DOWNLOADING_DATA_KEY, "data", dList);
        } catch (Exception e) {
            DownloadStatStore.increment("d10");
        }
    }

    /**
     * Snapshots live progress for each task under the progress key. Each range start is advanced
     * by the bytes already downloaded, as saveTasks does. A null vector throws inside the try and
     * is only counted.
     */
    public final void saveRetrieveRecords(Vector downloaditems) {
        if (null == configStore) configStore = DataServiceStore.createPlain();
        DownloadingTaskList dList = new DownloadingTaskList();
        try {
            Iterator iter = downloaditems.iterator();
            while (iter.hasNext()) {
                DownloadTask downloadTask = (DownloadTask) iter.next();
                DownloadingTask dt = new DownloadingTask();
                dt.setSeq(downloadTask.getSeq());
                byte priority = downloadTask.getPriority();
                dt.setThreadCount(priority);
                // loadTasks later compares this size with the stored local size, and the larger
                // one wins.
                dt.setCurrentSize(downloadTask.getLocalSize());
                TaskSegment[] sHandle = downloadTask.getSubTasks();
                if (null != sHandle && sHandle.length == priority) {
                    for (int i = 0; i < priority; i++) {
                        if (null != sHandle[i]) {
                            ThreadItem item = new ThreadItem();
                            item.setFrom(sHandle[i].getRangeStart() + sHandle[i].getBytesDownloaded());
                            item.setEnd(sHandle[i].getRangeEnd());
                            dt.setThreadItems(item);
                        }
                    }
                } else {
                    // Without a matching segment array, the entry keeps its size but has no
                    // ranges. loadTasks then advances the size and keeps the ranges stored with
                    // the task.
                    dt.setThreadCount(0);
                }
                dList.setTasks(dt);
            }
            configStore.save(DOWNLOADING_DATA_KEY, "data", dList);
        } catch (Exception e) {
            DownloadStatStore.increment("d10");
        }
    }

    /**
     * Rebuilds finished tasks from their own key, using the same field mapping and thread-count
     * correction as loadTasks but with no progress merge. The tasks are appended to the vector
     * after everything else, and failures are only counted.
     */
    private void loadDownloadedTasks(Vector items) {
        try {
            if (null == configStore) configStore = DataServiceStore.createPlain();
            if (null == items) items = new Vector();
            DownloadTaskList downloadedlist = new DownloadTaskList();
            boolean loadDownloadedResult = configStore.load("downloadedtaskdata", "data", downloadedlist);
            if (loadDownloadedResult) {
                DownloadTask downloadtask = null;
                ArrayList tempd = downloadedlist.getTasks();
                for (int index = 0; index < tempd.size(); index++) {
                    TaskRecord task = (TaskRecord) tempd.get(index);
                    short seq = (short) task.getSeq();
                    String rawUrl = task.getRawUrl();
                    String cookie = task.getCookie();
                    String refer = task.getReferer();
                    String filePath = task.getFilePath();
                    String fileName = task.getFileName();
                    byte state = (byte) task.getTaskState();
                    byte errHandleType = (byte) task.getErrCodeHandle();
                    long fileSize = task.getFileSize();
                    String contentType = task.getContentType();
                    byte[] postData = task.getPostData();
                    long localSize = task.getCurrentSize();
                    boolean support = task.getRangeSupport() == 1;
                    long ctaskTime = task.getCreateTaskTime();
                    boolean fromLocal = (task.getCreateFromLocal() == 1);
                    int threadCount = task.getThreadCount();
                    ArrayList threads = task.getThreadItems();
                    // As in loadTasks, the thread count is clamped to the number of stored ranges
                    // so the arrays below are filled completely.
                    if (threadCount != threads.size()) {
                        threadCount = threads.size();
                    }
                    String uAgent = task.getUserAgent();
                    downloadtask = new DownloadTask(seq, rawUrl, cookie, refer, filePath, fileName, task.getMethod(), threadCount, postData, contentType);
                    downloadtask.setFileSize(fileSize);
                    downloadtask.setErrorHandleType(errHandleType);
                    downloadtask.setRangeSupport(support);
                    downloadtask.createTime = ctaskTime;
                    downloadtask.fromLocal = fromLocal;
                    downloadtask.setState(state);
                    downloadtask.setLocalSize(localSize);
                    downloadtask.setPriority(threadCount);
                    long[] froms = new long[threadCount];
                    long[] ends = new long[threadCount];
                    for (int tIndex = 0; tIndex < threads.size(); tIndex++) {
                        ThreadItem thItem = (ThreadItem) threads.get(tIndex);
                        froms[tIndex] = thItem.getFrom();
                        ends[tIndex] = thItem.getEnd();
                    }
                    downloadtask.setSegmentStarts(froms);
                    downloadtask.setSegmentEnds(ends);
                    downloadtask.setUserAgent(uAgent);
                    downloadtask.setReadMark(task.getIsReadMark() == 1);
                    downloadtask.setErrorCode(task.getErrorCode());
                    downloadtask.setDownloadType((byte) task.getDownloadType());
                    downloadtask.setClickUrl(task.getClickUrl());
                    downloadtask.setErrorDownloadCount(task.getErrorDownloadCnt());
                    downloadtask.setPauseType((byte) task.getPauseType());
                    downloadtask.setCostTime(task.getDlCostTime());
                    downloadtask.setCommonSize(task.getCurrentCommonSize());
                    downloadtask.setLastCommonSize(task.getCurrentSize());
                    downloadtask.setAttribute(task.getAttribute());
                    downloadtask.setReconnectCount(task.getRetryTotalCount());
                    downloadtask.setFromType(task.getFrom());
                    downloadtask.setUpgrade(task.isUpgrade());
                    downloadtask.setFinishedTime(task.getFinishedTime());
                    downloadtask.setPendingRetries(task.getChangeUrlType());
                    items.add(downloadtask);
                }
            }
        } catch (Exception e) {
            Globals.runtime.errorMessage = "loadData finished:" + e.getMessage();
            DownloadStatStore.increment("d09");
        }
    }
}
