package unnamed;

/**
 * Told by HttpUploader of each chunk of the request body written.
 */
public interface UploadProgressListener {
    void onProgress(long bytes);
}
