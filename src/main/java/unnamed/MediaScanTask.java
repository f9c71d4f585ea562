/*
 * Base of the video scanners; run acts only while the state is INITED. onStart sets SCANING, and
 * the subclass's scan fills the item list and the map from directory path to entry. The listener's
 * merge then receives the finished task, and the state becomes FINISHED. walkFiles is the shared
 * breadth-first traversal driven by a ScanCallback and a FileFilter; scanPath wraps it with the
 * default callback and video filter. As a ScanListener2 itself, a task can listen to another task,
 * absorbing its results and forwarding its items as its own.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public abstract class MediaScanTask implements Runnable, ScanListener2 {
	/**
	 * Files shorter than 204800 bytes (200 KiB) are not treated as video.
	 */
	private static long minVideoSize = 204800;
	protected Context context = null;
	private ScanListener2 listener = null;
	private List items = new ArrayList();
	private Map entryMap = new HashMap();
	/**
	 * Read and written only through the synchronized isIdle and setState.
	 */
	private ScanState state = ScanState.INITED;
	private static FileFilter videoFilter = new VideoFileFilter();
	private static FileFilter directoryFilter = new DirectoryFilter();

	public MediaScanTask(Context context) {
		this.context = context;
	}

	// breadth-first walk; when topLevelOnly is set, subdirectories are not queued
	protected static void walkFiles(File file, FileFilter filter, boolean topLevelOnly, ScanCallback callback) {
		// A null filter or a missing root does nothing; a root that is a plain file is visited
		// without any onDirectory call.
		if (filter != null && file.exists()) {
			LinkedList queue = new LinkedList();
			if (file.isFile()) {
				callback.visitFile(file);
			} else {
				queue.addLast(file);
				do {
					File current = (File) queue.removeFirst();
					if (current.isFile()) {
						callback.visitFile(current);
					} else {
						// When not descended, only subdirectories are listed, so deeper changed
						// directories are still reached while this directory's files are skipped.
						boolean descend = callback.shouldDescend(current);
						File[] children;
						if (descend) {
							children = current.listFiles(filter);
						} else {
							children = current.listFiles(directoryFilter);
						}
						boolean hasChild = false;
						// listFiles returns null for an unreadable directory, which is then
						// treated as empty.
						if (children != null) {
							for (File child : children) {
								if (child.isFile()) {
									if (descend) {
										// The OR keeps hasChild true once any visit counts. For /a
										// holding x.mp4 and directory b, x is visited,
										// onDirectory(/a) follows, and b is queued for later.
										hasChild |= callback.visitFile(child);
									}
								} else if (!topLevelOnly) {
									queue.addLast(child);
								}
							}
						}
						if (hasChild) {
							callback.onDirectory(current);
						}
					}
				} while (queue.size() > 0);
			}
		}
	}

	private synchronized void setState(ScanState scanState) {
		if (scanState != null) {
			this.state = scanState;
		}
	}

	public static boolean isVideoFile(File file) {
		boolean isVideo = false;
		if (file != null && !file.isHidden() && !file.isDirectory()) {
			String name = file.getName();
			// A missing file has length 0 and fails the size test, as does a 100000-byte file with
			// a video name.
			if (file.length() >= minVideoSize && FileTypeUtil.isVideoFile(name)) {
				isVideo = true;
			}
		}
		return isVideo;
	}

	protected abstract void scan();

	protected void scanPath(String path, FileFilter filter, boolean topLevelOnly) {
		// Empty paths and non-directories do nothing.
		if (com.google.android.gcm.AppUtils.isNotEmpty(path)) {
			File file = new File(path);
			if (file.exists() && file.isDirectory()) {
				if (filter == null) {
					filter = videoFilter;
				}
				walkFiles(file, filter, topLevelOnly, new DefaultScanCallback(this));
			}
		}
	}

	protected final void notifyItem(LocalVideoItem localVideoItem) {
		if (this.listener != null) {
			// Listeners see each item before addItem stores it.
			this.listener.onItem(this, localVideoItem);
		}
	}

	protected final void addEntry(LocalVideoPath localVideoPath) {
		if (localVideoPath != null && com.google.android.gcm.AppUtils.isNotEmpty(localVideoPath.getPath()))
		{
			// Keyed by path, so a repeated path replaces the earlier entry.
			this.entryMap.put(localVideoPath.getPath(), localVideoPath);
		}
	}

	@Override
	public final void merge(MediaScanTask mediaScanTask) {
		if (mediaScanTask != null && mediaScanTask.items != null && mediaScanTask.items.size() > 0) {
			// Items are appended without removing duplicates, and the other task's entries
			// override entries here with the same path.
			this.items.addAll(mediaScanTask.items);
		}
		if (mediaScanTask != null && mediaScanTask.entryMap != null && mediaScanTask.entryMap.size() > 0) {
			this.entryMap.putAll(mediaScanTask.entryMap);
		}
	}

	@Override
	public final void onItem(MediaScanTask mediaScanTask, LocalVideoItem localVideoItem) {
		if (this.listener != null) {
			// Passes this task rather than the original source, so listeners further up see the
			// outer task.
			this.listener.onItem(this, localVideoItem);
		}
	}

	public final void setListener(ScanListener2 scanListener2) {
		this.listener = scanListener2;
	}

	protected final LocalVideoItem createItem(File file) {
		if (file == null) {
			return null;
		}
		LocalVideoItem localVideoItem = new LocalVideoItem();
		localVideoItem.setName(file.getName());
		localVideoItem.setUri(file.getAbsolutePath());
		localVideoItem.setSize(file.length());
		localVideoItem.setLastModified(file.lastModified());
		localVideoItem.setResultTime(System.currentTimeMillis());
		// Marked as played unless the config asks for new videos to be marked.
		localVideoItem.setHasPlayed(!AppConfig.getInstance().isMarkNewVideoEnabled());
		String[] projection = {"_id", "_data", "title", "mime_type", "_display_name", "_size", "duration"};
		ContentResolver contentResolver = this.context.getContentResolver();
		Cursor cursor = null;
		try {
			String[] selectionArgs = {file.getAbsolutePath()};
			// Looks up the media store row with exactly this path; only the first row supplies the
			// duration and, through its id, a thumbnail path.
			cursor = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, "_data=?",
					selectionArgs, null);
			if (cursor != null && cursor.moveToFirst()) {
				localVideoItem.setDuration(cursor.getLong(cursor.getColumnIndexOrThrow("duration")));
				int id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
				String thumbnailPath = FileTypeUtil.getVideoThumbnailPath(this.context, id);
				if (com.google.android.gcm.AppUtils.isNotEmpty(thumbnailPath)) {
					localVideoItem.setIconUri(thumbnailPath);
				}
			}
		} catch (Exception e) {
			// media store details are optional
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e2) {
				}
			}
		}
		// Returned with its file data even when the lookup fails.
		return localVideoItem;
	}

	protected final void addItem(LocalVideoItem localVideoItem) {
		if (localVideoItem != null) {
			this.items.add(localVideoItem);
		}
	}

	private synchronized boolean isIdle() {
		boolean idle;
		// Only INITED counts, so once the state has moved on, run does nothing.
		if (ScanState.INITED.equals(this.state)) {
			idle = true;
		} else {
			idle = false;
		}
		return idle;
	}

	/**
	 * Overrides call this so the state moves to SCANING.
	 */
	protected void onStart() {
		setState(ScanState.SCANING);
	}

	@Override
	public void run() {
		if (isIdle()) {
			onStart();
			scan();
			// merge runs before the state becomes FINISHED.
			if (this.listener != null) {
				this.listener.merge(this);
			}
			setState(ScanState.FINISHED);
		}
	}

	/**
	 * Returns the live list rather than a copy; MediaStoreScanTask clears it through here.
	 */
	public final List getItems() {
		return this.items;
	}

	public final Map getEntryMap() {
		return this.entryMap;
	}

	protected static LocalVideoPath createEntry(File file) {
		if (file == null) {
			return null;
		}
		LocalVideoPath entry = new LocalVideoPath();
		entry.setPath(file.getAbsolutePath());
		// DirectoryScanTask and FileScanCallback later compare against this modification time.
		entry.setLastModified(file.lastModified());
		return entry;
	}
}
