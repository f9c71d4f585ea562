/*
 * Renames a video file in the background. Only if the file move succeeds does it update the
 * media-store row found by the old path, with the new path and display name. It then points the
 * item's uri at the new path and replaces and saves the store list. The media scanner is told
 * about the new file whether or not the move worked, and any exception ends the task silently.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.List;

final class RenameFileTask implements Runnable {
    private String newName;
    private String newPath;
    private LocalVideoItem item;

    RenameFileTask(LocalVideoItem item, String newPath, String newName) {
        this.item = item;
        this.newPath = newPath;
        this.newName = newName;
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            File file = new File(this.item.getUri());
            File newFile = new File(this.newPath);
            if (file.renameTo(newFile)) {
                ContentResolver contentResolver = LocalVideoPage.context.getContentResolver();
                Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                // The old uri is read here, before setUri below, because it is what selects the
                // media-store row.
                String[] selectionArgs = {this.item.getUri()};
                ContentValues contentValues = new ContentValues();
                contentValues.put("_data", this.newPath);
                contentValues.put("_display_name", this.newName);
                contentResolver.update(uri, contentValues, "_data=?", selectionArgs);
                this.item.setUri(this.newPath);
                List items = LocalVideoManager.getStore().getItems();
                LocalVideoManager.getStore().replaceItems(items);
                LocalVideoManager.getStore().save();
            }
            StringUtils.notifyMediaScanner(newFile, LocalVideoPage.context);
        } catch (Exception e) {
        }
    }
}
