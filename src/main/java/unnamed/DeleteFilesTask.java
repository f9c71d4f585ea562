/*
 * Deletes the chosen videos in the background. For each item whose uri passes the empty check, it
 * deletes the media-store row whose _data matches the uri and removes the file or its whole tree.
 * It then saves the store once.
 */
package unnamed;

import android.provider.MediaStore;

import java.io.File;

final class DeleteFilesTask implements Runnable {
    private DeleteConfirmListener listener;

    DeleteFilesTask(DeleteConfirmListener deleteConfirmListener) {
        this.listener = deleteConfirmListener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        for (int size = this.listener.items.size() - 1; size >= 0; size--) {
            String uri = ((LocalVideoItem) this.listener.items.get(size)).getUri();
            // Items whose uri makes com.google.android.gcm.AppUtils.isEmpty return true are left untouched.
            if (!com.google.android.gcm.AppUtils.isEmpty(uri)) {
                // An exception for one item is swallowed, so the loop goes on with the rest and
                // the store is still saved at the end.
                try {
                    LocalVideoPage.context.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{uri});
                    File file = new File(uri);
                    if (file.exists()) {
                        FileUtils.deleteTree(file);
                    }
                } catch (Exception e) {
                }
            }
        }
        LocalVideoManager.getStore().save();
    }
}
