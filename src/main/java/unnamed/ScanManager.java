/*
 * Runs video scans and merges their results into the shared store. requestScan keeps at most one
 * request per scan type, builds the matching task and runs it in the background. onItem collects
 * each found item per task. merge, called with a finished task, posts it to the main thread. There
 * handleScanResult merges the scanned items into the store list, collapses entries with the same
 * uri, restores old result times and played flags, drops missing files and sorts newest first. It
 * then notifies the requester and saves the store.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.uc.browser.ActivityBrowser;
import com.uc.platform.PlatformPrefs;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public final class ScanManager implements ScanListener2 {
    /**
     * True until the first scan that returns items; that scan rebuilds the store list from the
     * scanned items instead of adding to it.
     */
    static boolean firstScan = true;
    /**
     * Earlier items keyed by uri, from which mergeCachedInfo restores result time and played flag.
     * An entry is removed once it is matched; unmatched ones stay over to later scans.
     */
    static Map pendingItems = new HashMap();
    static Comparator pathTimeComparator = new PathTimeComparator();
    static Comparator modifiedComparator = new ModifiedDescComparator();
    /**
     * Holds one request per scan type while it runs; requestScan refuses a type that is already
     * here.
     */
    Map scanRequests = new HashMap();
    /**
     * Items reported through onItem, one list per task. onItem and handleScanResult both lock this
     * map before they touch it.
     */
    Map pendingResults = new HashMap();

    private ScanManager() {
    }

    /**
     * Used by ScanManagerHolder to build the single instance; the byte argument is ignored.
     */
    ScanManager(byte b) {
        this();
    }

    public static ScanManager getInstance() {
        return ScanManagerHolder.instance;
    }

    /**
     * Drops items whose file no longer exists, and items for which com.google.android.gcm.AppUtils.isEmpty(uri)
     * returns true. Removals are collected in a second list so the loop never modifies the list it
     * iterates.
     */
    private static void removeMissingFiles(List list) {
        List missing = new ArrayList();
        missing.clear();
        for (LocalVideoItem localVideoItem : (List<LocalVideoItem>) list) {
            if (com.google.android.gcm.AppUtils.isEmpty(localVideoItem.getUri())) {
                missing.add(localVideoItem);
            } else if (!new File(localVideoItem.getUri()).exists()) {
                missing.add(localVideoItem);
            }
        }
        list.removeAll(missing);
    }

    static void handleScanResult(ScanManager scanManager, MediaScanTask mediaScanTask) {
        // The list from getItems is edited through all the steps below and then passed to
        // replaceItems at the end.
        List items = LocalVideoManager.getStore().getItems();
        ScanType scanType = scanTypeOf(mediaScanTask);
        List scannedItems = mediaScanTask.getItems();
        // A scan that found nothing skips the merge, but it still prunes missing files, notifies
        // the requester and saves.
        if (scannedItems != null && scannedItems.size() > 0) {
            // Every current item is remembered by uri before the list may be cleared, so its data
            // can be put back after the rebuild. A later item with the same uri overwrites an
            // earlier one in the map.
            for (LocalVideoItem localVideoItem : (List<LocalVideoItem>) items) {
                if (localVideoItem != null) {
                    pendingItems.put(localVideoItem.getUri(), localVideoItem);
                }
            }
            if (firstScan) {
                items.clear();
                firstScan = false;
            }
            if (items != null && scannedItems != null) {
                List duplicates = new ArrayList();
                for (LocalVideoItem localVideoItem : (List<LocalVideoItem>) scannedItems) {
                    // contains uses equals, so an item equal to one already listed is not added
                    // again. Items with the same uri that are not equal are left to the collapse
                    // step below.
                    if (!items.contains(localVideoItem)) {
                        items.add(localVideoItem);
                    }
                }
                Collections.sort(items, pathTimeComparator);
                // Entries with the same uri collapse into the last one of the run, which takes
                // the result time and played flag of the first one.
                if (items.size() > 1) {
                    // The walk runs from the end toward the front, comparing each item with the
                    // one after it. Example with sorted uris a(100), a(200), b(50): at i=1, a(200)
                    // and b differ and i drops to 0. At i=0, a(100) matches a(200), so a(100) is
                    // marked for removal and a(200) takes time 100 and a(100)'s played flag.
                    int i = items.size() - 2;
                    while (i >= 0) {
                        LocalVideoItem oldest = null;
                        LocalVideoItem kept = null;
                        while (true) {
                            LocalVideoItem next = (LocalVideoItem) items.get(i + 1);
                            LocalVideoItem current = (LocalVideoItem) items.get(i);
                            // Null entries, and those for which com.google.android.gcm.AppUtils.isEmpty(uri)
                            // returns true, are collected for removal instead of compared.
                            if (next == null || com.google.android.gcm.AppUtils.isEmpty(next.getUri())) {
                                duplicates.add(next);
                                break;
                            }
                            if (current == null || com.google.android.gcm.AppUtils.isEmpty(current.getUri())) {
                                duplicates.add(current);
                                break;
                            }
                            if (!next.getUri().equals(current.getUri())) {
                                break;
                            }
                            if (kept != null) {
                                // Within a run, this keeps next fixed on the run's last item while
                                // current moves toward the front.
                                next = kept;
                            }
                            duplicates.add(current);
                            i--;
                            if (i < 0) {
                                kept = next;
                                oldest = current;
                                break;
                            }
                            kept = next;
                            oldest = current;
                        }
                        // After a run is collapsed, i is not moved. The next pass therefore
                        // compares the item before the run with the run's first, marked item,
                        // finds different uris and then steps on.
                        if (oldest != null && kept != null) {
                            kept.setResultTime(oldest.getResultTime());
                            kept.setHasPlayed(oldest.isHasPlayed());
                        } else {
                            i--;
                        }
                    }
                }
                items.removeAll(duplicates);
            }
            // Items whose uri was known before get back their result time and played flag from
            // pendingItems.
            mergeCachedInfo(items);
            // The final order is newest result time first.
            Collections.sort(items, modifiedComparator);
            // Each path entry the scan recorded is passed to the store's addVideo.
            for (LocalVideoPath localVideoPath : (Collection<LocalVideoPath>) mediaScanTask.getEntryMap().values()) {
                LocalVideoManager.getStore().addVideo(localVideoPath);
            }
        }
        removeMissingFiles(items);
        // Only a full file scan records its finish time in the platform preferences.
        if (ScanType.FULL_SCAN.equals(scanType)) {
            PlatformPrefs.setLocalVideoLastFullScanTime(System.currentTimeMillis());
        }
        // The requester is told before the store list is replaced and saved. Removing the request
        // after the callback is what lets the same type be requested again.
        if (scanType != null && scanManager.scanRequests.containsKey(scanType)) {
            ((ScanRequest) scanManager.scanRequests.get(scanType)).listener.onScanFinished(mediaScanTask);
            scanManager.scanRequests.remove(scanType);
            synchronized (scanManager.pendingResults) {
                scanManager.pendingResults.remove(mediaScanTask);
            }
        }
        LocalVideoManager.getStore().replaceItems(items);
        ThreadDispatcher.execute(new RefreshStoreTask());
    }

    /**
     * Wraps the store's video map in a new HashMap, so a scan task works on its own copy of the
     * map.
     */
    private static Map snapshotCache() {
        return new HashMap(LocalVideoManager.getStore().getVideoMap());
    }

    private static void mergeCachedInfo(List list) {
        // Nothing to restore when no earlier items are cached.
        if (pendingItems == null || pendingItems.size() <= 0) {
            return;
        }
        for (LocalVideoItem localVideoItem : (List<LocalVideoItem>) list) {
            if (localVideoItem != null && pendingItems.containsKey(localVideoItem.getUri())) {
                LocalVideoItem cached = (LocalVideoItem) pendingItems.get(localVideoItem.getUri());
                if (cached != null) {
                    localVideoItem.setResultTime(cached.getResultTime());
                    localVideoItem.setHasPlayed(cached.isHasPlayed());
                }
                pendingItems.remove(localVideoItem.getUri());
            }
        }
    }

    /**
     * Maps a task to its scan type by class: DirectoryScanTask gives the common scan,
     * MediaStoreScanTask the media-store scan and FileScanTask the full scan. Null or any other
     * class gives null.
     */
    public static ScanType scanTypeOf(MediaScanTask mediaScanTask) {
        if (mediaScanTask == null) {
            return null;
        }
        if (mediaScanTask instanceof DirectoryScanTask) {
            return ScanType.COMMON_APPOINT_SCAN;
        }
        if (mediaScanTask instanceof MediaStoreScanTask) {
            return ScanType.MEDIASTORE_SCAN;
        }
        if (mediaScanTask instanceof FileScanTask) {
            return ScanType.FULL_SCAN;
        }
        return null;
    }

    /**
     * Ignores a null listener, any type with no task (POPULAR_APPOINT_SCAN has none), and a type
     * that already has a request in flight. A rejected caller is not notified.
     */
    public final void requestScan(ScanListener scanListener, ScanType scanType) {
        if (scanListener == null) {
            return;
        }
        if (!ScanType.FULL_SCAN.equals(scanType) && !ScanType.MEDIASTORE_SCAN.equals(scanType) && !ScanType.COMMON_APPOINT_SCAN.equals(scanType)) {
            return;
        }
        if (this.scanRequests.containsKey(scanType)) {
            return;
        }
        ScanRequest scanRequest = new ScanRequest();
        scanRequest.listener = scanListener;
        scanRequest.type = scanType;
        this.scanRequests.put(scanRequest.type, scanRequest);
        // A fresh ScanRequest has a null task, so a task is always built here from the type.
        if (scanRequest.task == null) {
            ScanType type = scanRequest.type;
            MediaScanTask mediaScanTask = null;
            Context applicationContext = ActivityBrowser.getInstance().getApplicationContext();
            switch (type) {
                case FULL_SCAN:
                    // The full scan gets a copy of the store's video map; the common scan gets
                    // that copy plus a copy of its key set.
                    mediaScanTask = new FileScanTask(applicationContext, snapshotCache());
                    break;
                case MEDIASTORE_SCAN:
                    mediaScanTask = new MediaStoreScanTask(applicationContext);
                    break;
                case COMMON_APPOINT_SCAN:
                    mediaScanTask = new DownloadDirScanTask(applicationContext, snapshotCache(), new HashSet(LocalVideoManager.getStore().getVideoMap().keySet()));
                    break;
            }
            scanRequest.task = mediaScanTask;
            // The manager is set as the task's listener before the task is handed to the
            // background executor.
            if (scanRequest.task != null) {
                scanRequest.task.setListener(this);
                ThreadDispatcher.execute(scanRequest.task);
            }
        }
    }

    @Override // unnamed.ScanListener2
    public final void merge(MediaScanTask mediaScanTask) {
        // Because the result is handed to the main looper, the merge, the store update and the
        // requester callback all run on the main thread.
        new Handler(Looper.getMainLooper()).post(new ScanCompleteTask(this, mediaScanTask));
    }

    @Override // unnamed.ScanListener2
    public final void onItem(MediaScanTask mediaScanTask, LocalVideoItem localVideoItem) {
        List list;
        // Items from the common scan are tagged from = 1, which puts them in the finished list;
        // other scans leave from as it was.
        if (scanTypeOf(mediaScanTask) == ScanType.COMMON_APPOINT_SCAN) {
            localVideoItem.setFrom(1);
        }
        // The per-task list is created under the map lock and then filled under its own lock, and
        // an item equal to one already reported is not added twice.
        synchronized (this.pendingResults) {
            list = (List) this.pendingResults.get(mediaScanTask);
            if (list == null) {
                list = new ArrayList();
                this.pendingResults.put(mediaScanTask, list);
            }
        }
        synchronized (list) {
            if (!list.contains(localVideoItem)) {
                list.add(localVideoItem);
            }
        }
    }
}
