package unnamed;

import com.uc.browser.upload.ProgressListener;
import com.uc.browser.upload.UploadProgressSimulator;
import com.uc.browser.upload.UploadState;

/**
 * The upload's progress: bytes sent out of the total bytes of the batch. The view's percentage is
 * moved by UploadProgressSimulator's ticks on the main thread, towards the share sent.
 */
public final class UploadProgressTracker implements ProgressListener {
    private long totalBytes;
    private volatile long sentBytes;
    private ProgressView view;
    private final UploadProgressSimulator simulator = new UploadProgressSimulator(this);

    public final void reset() {
        totalBytes = 0;
        sentBytes = 0;
    }

    public final void addTotalBytes(long bytes) {
        totalBytes += bytes;
    }

    /** A file was recompressed from oldSize to newSize bytes. */
    public final void adjustTotalBytes(long oldSize, long newSize) {
        totalBytes += newSize - oldSize;
    }

    public final void resetSentBytes() {
        sentBytes = 0;
    }

    /** Counts bytes without moving the view (refreshProgress does that). */
    public final void addSentBytesOnly(long bytes) {
        sentBytes += bytes;
    }

    public final void addSentBytes(long bytes) {
        sentBytes += bytes;
        refreshProgress();
    }

    public final long getSentBytes() {
        return sentBytes;
    }

    public final void setProgressView(ProgressView view) {
        this.view = view;
    }

    /** Starts the view's progress from 0 for a new batch, stopping any earlier ticking. */
    public final void startProgress() {
        simulator.setStage(UploadState.STAGE_FAILURE);
        simulator.setStage(UploadState.STAGE_START);
    }

    /** Moves the progress towards the share of the bytes sent, at most 99 until done. */
    public final void refreshProgress() {
        simulator.setStage(UploadState.STAGE_TRANSFER);
        simulator.setTarget(totalBytes > 0 ? (int) Math.min(99, sentBytes * 100 / totalBytes) : 0);
    }

    /** Everything is sent: the progress creeps towards 99 while the result page loads. */
    public final void startSimulatedProgress() {
        simulator.setStage(UploadState.STAGE_CONFIRM);
    }

    public final void stopSimulatedProgress() {
        simulator.setStage(UploadState.STAGE_SUCCESS);
    }

    @Override
    public final void onProgress(int progress) {
        if (view != null) {
            view.setProgress(progress);
        }
    }
}
