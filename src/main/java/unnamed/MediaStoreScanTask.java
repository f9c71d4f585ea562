/*
 * Builds the video list from the platform media store instead of walking files. scan clears
 * earlier results and, from API level 11, queries the files table; below that it queries the video
 * table through queryVideoMedia. In both cases, each row with a non-empty path and name whose file
 * passes isVideoFile becomes an item. That row's parent directory becomes an entry without a
 * modification time. The files query records the modification date but no duration or thumbnail,
 * while the video query records duration and thumbnail but no date.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import java.io.File;

public final class MediaStoreScanTask extends MediaScanTask {
	public MediaStoreScanTask(Context context) {
		super(context);
	}

	// fallback for older platforms: read the video table of the media store
	private void queryVideoMedia() {
		Cursor cursor = null;
		ContentResolver contentResolver = this.context.getContentResolver();
		String[] projection = {"_id", "_data", "title", "mime_type", "_display_name", "_size", "duration"};
		try {
			cursor = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					LocalVideoItem localVideoItem = new LocalVideoItem();
					String name = cursor.getString(cursor.getColumnIndexOrThrow("_display_name"));
					String path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
					long size = cursor.getLong(cursor.getColumnIndexOrThrow("_size"));
					long duration = cursor.getLong(cursor.getColumnIndexOrThrow("duration"));
					// Rows where AppUtils.isEmpty holds for the path or name, or whose file now fails
					// isVideoFile, are skipped.
					if (!com.google.android.gcm.AppUtils.isEmpty(path) && !com.google.android.gcm.AppUtils.isEmpty(name)
							&& isVideoFile(new File(path))) {
						// FileTypeUtil uses the row id to find the thumbnail.
						int id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
						String thumbnailPath = FileTypeUtil.getVideoThumbnailPath(this.context, id);
						if (com.google.android.gcm.AppUtils.isNotEmpty(thumbnailPath)) {
							localVideoItem.setIconUri(thumbnailPath);
						}
						localVideoItem.setName(name);
						localVideoItem.setUri(path);
						localVideoItem.setSize(size);
						localVideoItem.setDuration(duration);
						localVideoItem.setFrom(0);
						localVideoItem.setResultTime(System.currentTimeMillis());
						localVideoItem.setHasPlayed(!AppConfig.getInstance().isMarkNewVideoEnabled());
						addItem(localVideoItem);
						// Entries are keyed by directory path, so many videos in one folder give
						// one entry.
						String parent = new File(path).getParent();
						LocalVideoPath localVideoPath = new LocalVideoPath();
						localVideoPath.setPath(parent);
						addEntry(localVideoPath);
					}
				}
			}
		} catch (Exception e) {
			// a failed query leaves the results collected so far
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e2) {
				}
			}
		}
	}

	@Override
	protected final void scan() {
		Cursor cursor = null;
		// Clearing leaves only rows from this query in the results.
		getItems().clear();
		getEntryMap().clear();
		// The media store's generic files table is available from API level 11.
		if (Build.VERSION.SDK_INT >= 11) {
			ContentResolver contentResolver = this.context.getContentResolver();
			Uri filesUri = Uri.parse("content://media/external/file");
			String[] projection = {"_display_name", "_data", "_size", "date_modified"};
			try {
				// Selects rows of media type 3 (video), or of type 0 (none) whose mime type is
				// null or not an image. It excludes paths with a segment starting with a dot and
				// paths under LOST.DIR, ordered by path. isVideoFile then keeps only large enough
				// files with video names.
				cursor = contentResolver.query(filesUri, projection,
						"(media_type = 3) OR((media_type = 0 ) AND (mime_type NOT LIKE 'image%' OR mime_type ISNULL) AND (_data NOT LIKE '%/.%') AND (_data NOT LIKE '%/LOST.DIR%')) ",
						null, "_data");
				if (cursor != null && cursor.getCount() > 0) {
					while (cursor.moveToNext()) {
						LocalVideoItem localVideoItem = new LocalVideoItem();
						// The file name (as the fallback below and the file scans take it): the rename
						// dialog keeps its extension.
						String name = cursor.getString(cursor.getColumnIndexOrThrow("_display_name"));
						String path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
						long size = cursor.getLong(cursor.getColumnIndexOrThrow("_size"));
						// The media store keeps date_modified in seconds since the epoch, and it
						// is stored as given.
						long dateModified = cursor.getLong(cursor.getColumnIndexOrThrow("date_modified"));
						if (!com.google.android.gcm.AppUtils.isEmpty(path) && !com.google.android.gcm.AppUtils.isEmpty(name)
								&& isVideoFile(new File(path))) {
							localVideoItem.setName(name);
							localVideoItem.setUri(path);
							localVideoItem.setSize(size);
							localVideoItem.setLastModified(dateModified);
							localVideoItem.setFrom(0);
							localVideoItem.setResultTime(System.currentTimeMillis());
							localVideoItem.setHasPlayed(!AppConfig.getInstance().isMarkNewVideoEnabled());
							addItem(localVideoItem);
							String parent = new File(path).getParent();
							LocalVideoPath localVideoPath = new LocalVideoPath();
							localVideoPath.setPath(parent);
							addEntry(localVideoPath);
						}
					}
				}
			} catch (Exception e) {
				// a failed query leaves the results collected so far
			} finally {
				if (cursor != null) {
					try {
						cursor.close();
					} catch (Exception e2) {
					}
				}
			}
		} else {
			queryVideoMedia();
		}
	}
}
