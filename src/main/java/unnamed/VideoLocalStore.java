/*
 * Keeps the local video table and the list of video directories. Both are loaded from
 * DataServiceStore under "my_video" at construction and written back in save. When a load fails,
 * the empty object built first is kept. getVideoMap builds a path-keyed map of the directory
 * entries on first use and reuses it; addVideo adds unknown paths to the list and map and
 * refreshes the stored modification time.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class VideoLocalStore {
  private LocalVideoDataTable videoStore = null;
  private LocalVideoPathList pathList = null;
  private DataServiceStore preferences = null;
  private Map entryMap = null;

  public VideoLocalStore() {
    this.preferences = DataServiceStore.create();
    this.videoStore = new LocalVideoDataTable();
    this.pathList = new LocalVideoPathList();
    LocalVideoDataTable savedTable = new LocalVideoDataTable();
    LocalVideoPathList savedPathList = new LocalVideoPathList();
    if (preferences.load("my_video", "video_local", savedTable)) {
      this.videoStore = savedTable;
    }
    if (preferences.load("my_video", "video_local_path", savedPathList)) {
      this.pathList = savedPathList;
    }
  }

  /**
   * Shares the object's lock with replaceItems and getItems, so a save does not interleave with a
   * replacement.
   */
  public final synchronized void save() {
    preferences.save("my_video", "video_local", videoStore);
    preferences.save("my_video", "video_local_path", pathList);
  }

  public final synchronized void replaceItems(List newList) {
    videoStore.clear();
    LocalVideoItem item;
    // The update clause adds each item after the body casts it, so order is kept. newList must not
    // be null and must hold only LocalVideoItems.
    for (Iterator iterator = newList.iterator(); iterator.hasNext(); videoStore.add(item)) {
      item = (LocalVideoItem)iterator.next();
    }
  }

  public final void addVideo(LocalVideoPath entry) {
    // Null entries and entries whose path fails AppUtils.isNotEmpty are ignored.
    if (entry != null
      && com.google.android.gcm.AppUtils.isNotEmpty(entry.getPath())
      && pathList != null) {
      pathList.getVideos();
      if (getVideoMap() != null) {
        if (!getVideoMap().containsKey(entry.getPath())) {
          pathList.getVideos().add(entry);
          if (entryMap != null) {
            entryMap.put(entry.getPath(), entry);
          }
        }
        ((LocalVideoPath) getVideoMap().get(entry.getPath())).setLastModified(entry.getLastModified());
        return;
      }
    }
  }

  public final synchronized List getItems() {
    return videoStore.getAll();
  }

  public final Map getVideoMap() {
    // Built once, so later changes to pathList made other than through addVideo are not reflected;
    // a repeated path keeps its last entry.
    if (entryMap == null) {
      entryMap = new HashMap();
      if (pathList != null) {
        pathList.getVideos().size();
        if (pathList.getVideos().size() > 0) {
          Iterator iterator = pathList.getVideos().iterator();
          LocalVideoPath entry;
          while (iterator.hasNext()) {
            entry = (LocalVideoPath) iterator.next();
            entryMap.put(entry.getPath(), entry);
          }
        }
      }
    }
    return entryMap;
  }
}
