/*
 * Runs one thread of a file download, in one of two modes fixed at construction. A probe thread
 * (first constructor) asks for the first 300 KB with a Range header. From the reply it learns the
 * file size and whether ranges work, then creates the empty target file and tells the listener
 * through onDownloadReady whether to split the work. A segment thread (the other constructors)
 * downloads either the whole stream, when the server lacks range support, or its inclusive byte
 * range rangeStart..rangeEnd into the shared file, adding to the task's shared byte counters.
 * Segments report state changes through onThreadStatus with an error code, and cancel ends the
 * loops so the final state becomes STOPPED.
 */
package unnamed;

import com.uc.platform.StorageInfo;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.concurrent.atomic.AtomicLong;

public final class TaskSegment extends Thread {
    /**
     * Read buffer sizes in KB picked by resizeBuffer; the first (16 KB) is also the start size and
     * the chunk size seekToResumePoint scans with.
     */
    private static short[] bufferSizesKb = {16, 64, 128};
    private DownloadThreadListener listener = null;
    private String url;
    private String cookie = null;
    private int downloadState = DownloadStatus.DOWNLOADING;
    /**
     * Set to 2 by handleError on I/O errors or an error code of 416, reset to 0 after a successful
     * buffer write, and read through getErrorFlag.
     */
    private byte errorFlag = 0;
    /**
     * Bytes (300 KB) that must build up in the unranged loop before the speed is measured and the
     * buffer resized.
     */
    private int speedReportThreshold = 307200;
    /**
     * Task-wide counter of bytes written to the file by all segments; seekToResumePoint subtracts
     * from it when it moves rangeStart back.
     */
    private AtomicLong progressBytes;
    /**
     * Task-wide counter of bytes received; each download method first sets it to progressBytes,
     * then adds every read to it.
     */
    private AtomicLong sessionBytes;
    /**
     * Cleared only by cancel; every loop checks it, handleError leaves the code alone once it is
     * false, and the final state becomes STOPPED.
     */
    private volatile boolean running = true;
    private byte threadId;
    /**
     * rangeStart..rangeEnd is inclusive: it is sent as bytes=from-to and the wanted length is
     * rangeEnd - rangeStart + 1.
     */
    private long rangeStart;
    private long rangeEnd;
    private DownloadTask task;
    /**
     * Bytes this segment wrote to the file; added to rangeStart it gives the offset each new
     * ranged request resumes from.
     */
    private long bytesDownloaded;
    /**
     * Bytes read in ranged mode across reconnections, used to cap each read so no more than
     * totalBytesWanted is taken.
     */
    private long rangeBytesWritten;
    /**
     * Earlier response that the download methods read from first instead of opening a connection.
     */
    private RequestResult initialResult = null;
    private RandomAccessFile file = null;
    private InputStream input = null;
    /**
     * False only while seekToResumePoint may be rewriting rangeStart and progressBytes; exposed by
     * isSeekReady.
     */
    private boolean seekReady = true;
    private boolean firstRequest = false;

    /**
     * Probe constructor; it leaves the byte counters unset, which the probe branch of run never
     * uses.
     */
    public TaskSegment(DownloadThreadListener listener, DownloadTask task) {
        this.listener = listener;
        this.task = task;
        this.url = task.getRawUrl();
        this.cookie = task.getCookie();
        this.firstRequest = true;
    }

    /**
     * Segment constructor with no earlier response; errorFlag carries a value from a previous
     * attempt until the first successful write clears it.
     */
    public TaskSegment(DownloadThreadListener listener, DownloadTask task, int threadId, long rangeStart, long rangeEnd, int errorFlag) {
        this.listener = listener;
        this.task = task;
        this.url = task.getRawUrl();
        this.cookie = task.getCookie();
        this.progressBytes = task.getLocalSizeCounter();
        this.sessionBytes = task.getNetSizeCounter();
        this.threadId = (byte) threadId;
        this.rangeStart = rangeStart;
        this.rangeEnd = rangeEnd;
        this.errorFlag = (byte) errorFlag;
    }

    /**
     * Segment constructor whose initialResult response is read first, so the first pass opens no
     * new connection.
     */
    public TaskSegment(DownloadThreadListener listener, DownloadTask task, int threadId, long rangeStart, long rangeEnd, RequestResult initialResult) {
        this.listener = listener;
        this.task = task;
        this.url = task.getRawUrl();
        this.cookie = task.getCookie();
        this.progressBytes = task.getLocalSizeCounter();
        this.sessionBytes = task.getNetSizeCounter();
        this.threadId = (byte) threadId;
        this.rangeStart = rangeStart;
        this.rangeEnd = rangeEnd;
        this.errorFlag = 0;
        this.initialResult = initialResult;
    }

    /**
     * Sends one request and returns its outcome; rangeHeader is passed on as given, and callers
     * use null for no Range. An exception goes to handleError with a buffer length of 0, and the
     * result's response stays null.
     */
    private RequestResult request(String rangeHeader, int threadId) {
        RequestResult result = new RequestResult();
        try {
            // The URL is picked on every call: the click URL while the task reports stopped,
            // otherwise the raw URL.
            if (task.getStopped()) {
                this.url = task.getClickUrl();
            } else {
                this.url = task.getRawUrl();
            }
            // The referrer is sent only for auto-retry tasks; otherwise an empty string is passed.
            String referer = (!task.getAutoRetry()) ? "" : task.getReferrer();
            HttpResult connection = com.google.android.gcm.AppUtils.openHttpConnection(this.url);
            if (cookie != null && cookie.trim().length() > 0) {
                connection.setHeader("Cookie", cookie.trim());
            }
            // Content-Type is set only for POST requests with a non-blank mime type.
            if (task.getMimeType() != null && task.getMimeType().trim().length() > 0 && "post".equalsIgnoreCase(task.getMethod())) {
                connection.setHeader("Content-Type", task.getMimeType().trim());
            }
            result = com.google.android.gcm.AppUtils.sendDownloadRequest(connection,
                    0,
                    0,
                    0,
                    rangeHeader, referer, task.getMethod(), task.getPostData(),
                    task.getUserAgent(), threadId);
        } catch (Exception e) {
            handleError(result, e, 0, task.getFilePath());
        }
        return result;
    }

    /**
     * Ends the probe: it releases the response, copies the error code onto the task and calls
     * onFinished unless cancelled.
     */
    private void finish(RequestResult result) {
        StringUtils.release(result.response);
        task.setErrorCode(result.errorCode);
        if (running && listener != null) {
            listener.onFinished(task);
        }
    }

    /**
     * Marks the segment FAILED and, only while running, turns the exception into result.errorCode.
     * A DownloadException maps its own code only if none is set yet, and socket errors overwrite
     * the code.
     */
    private void handleError(RequestResult result, Exception e, long bufferLength, String dir) {
        downloadState = DownloadStatus.FAILED;
        if (running) {
            if (e instanceof DownloadException) {
                if (result.errorCode == 0) {
                    result.errorCode = com.google.android.gcm.AppUtils.taskErrorCode(((DownloadException) e).getErrorCode());
                }
            } else if (e instanceof SocketTimeoutException) {
                result.errorCode = 815;
            } else if (e instanceof SocketException) {
                result.errorCode = 814;
            } else if (e instanceof IOException) {
                // Any I/O error sets errorFlag to 2, and the free space at dir picks the code: -1
                // gives 704, less than bufferLength or an out-of-space message gives 701, and a
                // write-failed message gives 706. Otherwise the existing code stays, or 604 if
                // there is none.
                errorFlag = 2;
                if (StorageInfo.getAvailableBytes(dir) == -1) {
                    result.errorCode = 704;
                } else if (StorageInfo.getAvailableBytes(dir) < bufferLength
                        || e.toString().contains("ENOSPC")
                        || e.toString().contains("No space left on device")) {
                    result.errorCode = 701;
                } else if (e.toString().contains("write failed")) {
                    result.errorCode = 706;
                }
            }
            // A code of 416 also sets errorFlag to 2, whichever branch ran.
            if (result.errorCode == 416) {
                errorFlag = 2;
            }
            if (result.errorCode == 0) {
                result.errorCode = 604;
            }
        }
    }

    // Picks the read buffer size from the measured throughput.
    private static byte[] resizeBuffer(int avgSpeed, byte[] buffer) {
        // avgSpeed is bytes per millisecond (about KB/s): below 33 gives 16 KB, below 65 gives 64
        // KB, otherwise 128 KB. The array is kept if it is already that size. A new array holds no
        // old data, so callers resize only after writing. Example: 320000 bytes in 5000 ms gives
        // 64, so a 64 KB buffer.
        byte[] newBuffer = buffer;
        if (newBuffer == null) {
            newBuffer = null;
        } else if (avgSpeed < 33) {
            if (newBuffer.length != bufferSizesKb[0] * 1024) {
                newBuffer = new byte[bufferSizesKb[0] * 1024];
            }
        } else if (avgSpeed < 65) {
            if (newBuffer.length != bufferSizesKb[1] * 1024) {
                newBuffer = new byte[bufferSizesKb[1] * 1024];
            }
        } else if (newBuffer.length != bufferSizesKb[2] * 1024) {
            newBuffer = new byte[bufferSizesKb[2] * 1024];
        }
        return newBuffer;
    }

    /**
     * Creates the directory and a fresh empty target file, deleting any existing one. It returns
     * false with 702 if the directory can't be made, or 703 if the file can't be created. The file
     * name is appended to getFilePath with no separator added.
     */
    private boolean prepareFile(RequestResult result) {
        boolean created = false;
        File dir = new File(task.getFilePath());
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                result.errorCode = 702;
                return false;
            }
        }
        File file = new File(task.getFilePath() + task.getFileName());
        if (file.exists()) {
            file.delete();
        }
        try {
            file.createNewFile();
            created = true;
        } catch (Exception e) {
            result.errorCode = 703;
        }
        return created;
    }

    /**
     * Streams the whole response into the file for servers without range support; the file is
     * opened without a seek, so writes start at offset 0.
     */
    private void downloadWithoutRange() {
        RequestResult result = (initialResult != null) ? initialResult : new RequestResult();
        // A new request, with no Range header, is made only when initialResult gave no response.
        if (result.response == null) {
            result = request(null, threadId);
        }
        // A failed connection is reported once through onThreadStatus with its code (604 if none
        // was set), or with STOPPED state when cancelled.
        if (result.response == null) {
            downloadState = DownloadStatus.FAILED;
            if (result.errorCode == 0) {
                result.errorCode = 604;
            }
            if (!running) {
                downloadState = DownloadStatus.STOPPED;
            }
            if (listener != null) {
                listener.onThreadStatus(task, this, result.errorCode);
            }
            StringUtils.release(result.response);
            return;
        }
        byte[] buffer = new byte[bufferSizesKb[0] * 1024];
        try {
            task.setMimeType(result.response.getHeader("Content-Type"));
            downloadState = DownloadStatus.DOWNLOADING;
            if (listener != null) {
                listener.onThreadStatus(task, this, 0);
            }
            this.input = result.response.openInputStream();
            file = new RandomAccessFile(
                    task.getFilePath() + task.getFileName(), "rw");
            // sessionBytes starts from the written count, so after each write progressBytes can
            // simply copy it.
            sessionBytes.set(progressBytes.get());
            int lastRead = 0;
            int totalRead = 0;
            long speedTimer = System.currentTimeMillis();
            int bytesSinceSpeedUpdate = 0;
            boolean hasMore = true;
            // Runs until the file size is reached or, when getFileSize is -1, until end of stream.
            while (running && (task.getFileSize() > progressBytes.get() || task
                    .getFileSize() == -1) && hasMore) {
                lastRead = 0;
                totalRead = 0;
                // Fills the whole buffer before writing and stops early only at end of stream or
                // on cancel.
                while (running) {
                    lastRead = input.read(buffer, totalRead, buffer.length
                            - totalRead);
                    if (-1 != lastRead) {
                        totalRead += lastRead;
                        sessionBytes.addAndGet(lastRead);
                    }
                    if (!(totalRead != buffer.length && lastRead != -1)) {
                        break;
                    }
                }
                if (lastRead == -1) {
                    hasMore = false;
                }
                // A fill that read nothing skips the write; after end of stream hasMore is false,
                // which ends the outer loop.
                if (totalRead == 0) {
                    continue;
                }
                errorFlag = 0;
                file.write(buffer, 0, totalRead);
                progressBytes.set(sessionBytes.get());
                bytesDownloaded = bytesDownloaded + totalRead;
                bytesSinceSpeedUpdate += totalRead;
                // Every 300 KB, the speed is bytes over elapsed ms (at least 1 ms) and picks the
                // next buffer size.
                if (bytesSinceSpeedUpdate > speedReportThreshold) {
                    long currentTime = System.currentTimeMillis();
                    long timeDelta = currentTime - speedTimer;
                    if (timeDelta <= 0) {
                        timeDelta = 1;
                    }
                    int speedKbPerSec = (int) (bytesSinceSpeedUpdate / timeDelta);
                    buffer = resizeBuffer(speedKbPerSec, buffer);
                    speedTimer = currentTime;
                    bytesSinceSpeedUpdate = 0;
                }
                // The loop also ends once this segment has written rangeEnd - rangeStart bytes.
                if (task.getFileSize() == progressBytes.get()
                        || bytesDownloaded == rangeEnd - rangeStart) {
                    break;
                }
            }
            // Reached with no exception even when cancelled; the finally block then changes the
            // state to STOPPED.
            downloadState = DownloadStatus.COMPLETED;
            result.errorCode = 0;
        } catch (Exception e) {
            handleError(result, e, buffer.length, task.getFilePath());
        } catch (OutOfMemoryError oom) {
            downloadState = DownloadStatus.FAILED;
            result.errorCode = 906;
        } finally {
            // Cleanup and the single final status report run for success, failure and cancellation
            // alike.
            closeFile();
            StringUtils.release(input);
            StringUtils.release(result.response);
            if (!running) {
                downloadState = DownloadStatus.STOPPED;
            }
            if (listener != null) {
                listener.onThreadStatus(task, this, result.errorCode);
            }
        }
    }

    /**
     * Downloads the inclusive range, reconnecting with a Range header from the next missing byte
     * whenever a stream ends, and needs every response to be 206.
     */
    private void downloadWithRange() {
        RequestResult result = (initialResult != null) ? initialResult : new RequestResult();
        byte[] buffer = new byte[bufferSizesKb[0] * 1024];
        // Computed before the try so the finally block can compare against it even if opening the
        // file fails.
        long totalBytesWanted = (rangeEnd - rangeStart) + 1;
        try {
            file = new RandomAccessFile(task.getFilePath() + task.getFileName(), "rw");
            // seekToResumePoint may move rangeStart back, so totalBytesWanted is recomputed after
            // it and seekReady stays false meanwhile.
            seekReady = false;
            seekToResumePoint();
            totalBytesWanted = (rangeEnd - rangeStart) + 1;
            sessionBytes.set(progressBytes.get());
            seekReady = true;
            // false once the current connection is used up and a new request is needed
            boolean keepConnection = true;
            while (running && (bytesDownloaded < totalBytesWanted)) {
                StringBuffer rangeHeader = new StringBuffer();
                // Resume offset example: rangeStart 1000, bytesDownloaded 500 and rangeEnd 1999
                // give bytes=1500-1999.
                long rangeFrom = rangeStart + bytesDownloaded;
                long rangeTo = rangeEnd;
                rangeHeader.append("bytes=").append(rangeFrom).append('-');
                rangeHeader.append(rangeTo);
                // The first pass reads initialResult's response if present; otherwise it requests,
                // tries once more, and aborts through DownloadException if both fail.
                if (result.response == null) {
                    result = request(rangeHeader.toString(), threadId);
                    if (result.response == null) {
                        rangeHeader = new StringBuffer();
                        rangeHeader.append("bytes=").append(rangeFrom).append('-').append(rangeTo);
                        result = request(rangeHeader.toString(), threadId);
                    }
                    if (result.response == null) {
                        throw new DownloadException();
                    }
                    url = result.response.getUrl().toString();
                    // The Cookie header that was sent is kept, and later calls to request reuse
                    // it.
                    cookie = result.response.getRequestHeader("Cookie");
                } else if (!keepConnection) {
                    StringUtils.release(result.response);
                    result = request(rangeHeader.toString(), threadId);
                    if (result.response == null) {
                        throw new DownloadException();
                    }
                    url = result.response.getUrl().toString();
                    cookie = result.response.getRequestHeader("Cookie");
                }
                // Any status but 206 fails the segment. A status outside 400..600 also sets 608,
                // while an HTTP error status leaves errorCode as the request set it.
                if (result.responseCode != 206) {
                    if (result.responseCode < 400 || result.responseCode > 600) {
                        result.errorCode = 608;
                    }
                    throw new IOException("response code is not 206 error.");
                }
                downloadState = DownloadStatus.DOWNLOADING;
                if (listener != null) {
                    listener.onThreadStatus(task, this, 0);
                }
                input = result.response.openInputStream();
                // --- Download loop ---
                long timerStart = System.currentTimeMillis();
                long prevBytes = bytesDownloaded;
                long nowBytes;
                long dl;
                int currentSpeed;
                if (task.getMimeType() == null) {
                    task.setMimeType(result.response.getHeader("Content-Type"));
                }
                boolean hasMore = true;
                int lastRead = 0;
                int totalRead = 0;
                while (running && hasMore) {
                    lastRead = 0;
                    totalRead = 0;
                    do {
                        // Each read is capped so rangeBytesWritten never passes totalBytesWanted:
                        // with 100000 wanted, 90000 read and a 16 KB buffer, it asks for 10000
                        // bytes.
                        int readLen = buffer.length - totalRead;
                        if (rangeBytesWritten + readLen > totalBytesWanted) {
                            readLen = (int) (totalBytesWanted - rangeBytesWritten);
                        }
                        try {
                            lastRead = input.read(buffer, totalRead, readLen);
                            if (-1 == lastRead) {
                                hasMore = false;
                                break;
                            }
                        } catch (SocketTimeoutException e) {
                            result.errorCode = 815;
                            break;
                        }
                        totalRead += lastRead;
                        sessionBytes.addAndGet(lastRead);
                        rangeBytesWritten += lastRead;
                        if (totalRead >= buffer.length) {
                            break;
                        }
                        if (rangeBytesWritten >= totalBytesWanted) {
                            hasMore = false;
                            break;
                        }
                    } while (running);
                    // A fill that read nothing writes nothing; after end of stream hasMore is
                    // false, which ends this connection's loop.
                    if (totalRead == 0) {
                        continue;
                    }
                    // Writes continue from where seekToResumePoint left the file pointer (offset 0
                    // when rangeStart is 0), so successive connections append in order.
                    file.write(buffer, 0, totalRead);
                    progressBytes.addAndGet(totalRead);
                    bytesDownloaded = bytesDownloaded + totalRead;
                    // Finishing the range clears any code left from an earlier timeout before
                    // leaving.
                    if (bytesDownloaded >= totalBytesWanted) {
                        result.errorCode = 0;
                        break;
                    }
                    errorFlag = 0;
                    // A write that succeeds clears errorFlag before the speed check and buffer
                    // resize.
                    nowBytes = System.currentTimeMillis();
                    dl = nowBytes - timerStart;
                    if (dl <= 0) {
                        dl = 1;
                    }
                    currentSpeed = (int) ((bytesDownloaded - prevBytes) / dl);
                    buffer = resizeBuffer(currentSpeed, buffer);
                }
                // The stream ended or was cut short; if bytes remain, the next outer pass opens a
                // new connection.
                keepConnection = false;
            }
        } catch (Exception e) {
            handleError(result, e, buffer.length, task.getFilePath());
        } catch (OutOfMemoryError oom) {
            downloadState = DownloadStatus.FAILED;
            result.errorCode = 906;
        } finally {
            closeFile();
            StringUtils.release(input);
            StringUtils.release(result.response);
            // seekReady is restored even when seekToResumePoint threw.
            seekReady = true;
            // Final state: STOPPED if cancelled, COMPLETED if every byte arrived, otherwise left
            // as set, e.g. FAILED by handleError.
            if (!running) {
                downloadState = DownloadStatus.STOPPED;
            } else if (bytesDownloaded >= totalBytesWanted) {
                downloadState = DownloadStatus.COMPLETED;
            }
            if (listener != null) {
                listener.onThreadStatus(task, this, result.errorCode);
            }
        }
    }

    /**
     * Closes and drops the file, ignoring close errors, so every finally block can call it.
     */
    private void closeFile() {
        if (file != null) {
            try {
                file.close();
            } catch (Exception ignored) {
            }
            file = null;
        }
    }

    // Scans backwards from the resume point for the last non-zero byte written,
    // and moves the start of this segment back to it.
    private void seekToResumePoint() throws IOException {
        // A segment starting at 0 needs no change; the newly opened file is already at offset 0.
        if (rangeStart == 0) {
            return;
        }
        // segmentFloor, segmentSize(task) times threadId, is the lowest offset the segment may
        // move back to; a start equal to it only needs a seek.
        long segmentFloor = com.google.android.gcm.AppUtils.segmentSize(task) * threadId;
        if (rangeStart == segmentFloor) {
            file.seek(rangeStart);
            return;
        }
        long scanPos = rangeStart;
        long fileLen = file.length();
        // An empty file holds nothing of this segment, so the segment restarts at segmentFloor and
        // the progress since then is taken back.
        if (fileLen == 0) {
            file.seek(segmentFloor);
            progressBytes.addAndGet(-(rangeStart - segmentFloor));
            rangeStart = segmentFloor;
            return;
        }
        long readStart = scanPos;
        // The scan cannot start past the end of the file.
        if (readStart > fileLen) {
            readStart = fileLen;
        }
        boolean needMore = true;
        while (needMore) {
            // Scans backwards 16 KB at a time; a chunk that would cross segmentFloor is cut to end
            // there, and it is the last one.
            byte[] chunk = new byte[bufferSizesKb[0] * 1024];
            long chunkOffset = readStart - chunk.length;
            if (chunkOffset < segmentFloor) {
                chunk = new byte[(int) (readStart - segmentFloor)];
                chunkOffset = segmentFloor;
                needMore = false;
            }
            file.seek(chunkOffset);
            file.readFully(chunk);
            boolean found = false;
            // The last non-zero byte counts as the end of the written data; the segment resumes
            // just after it and the trailing zeros come off progressBytes. Example: chunkOffset
            // 1033616, i 10000 and rangeStart 1050000 give rangeStart 1043617 and subtract 6383.
            for (int i = chunk.length - 1; i >= 0; i--) {
                if (chunk[i] != 0) {
                    found = true;
                    file.seek(i + chunkOffset + 1);
                    progressBytes.addAndGet(-(rangeStart - chunkOffset - i - 1));
                    rangeStart = i + chunkOffset + 1;
                    break;
                }
            }
            if (found) {
                break;
            }
            // All zeros down to the floor: restart the segment from segmentFloor.
            if (!needMore) {
                file.seek(segmentFloor);
                progressBytes.addAndGet(-(rangeStart - segmentFloor));
                rangeStart = segmentFloor;
                break;
            }
            readStart -= chunk.length;
            // Reaching the floor without finding a non-zero byte also restarts from segmentFloor.
            if (readStart <= segmentFloor) {
                file.seek(segmentFloor);
                progressBytes.addAndGet(-(rangeStart - segmentFloor));
                rangeStart = segmentFloor;
                break;
            }
        }
    }

    /**
     * The int parameter limits offsets set here to Integer.MAX_VALUE.
     */
    public final void setRangeStart(int rangeStart) {
        this.rangeStart = rangeStart;
    }

    public final void setCookie(String cookie) {
        this.cookie = cookie;
    }

    final boolean isSeekReady() {
        return seekReady;
    }

    public final byte getThreadId() {
        return threadId;
    }

    final void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public final long getRangeStart() {
        return rangeStart;
    }

    public final long getRangeEnd() {
        return rangeEnd;
    }

    public final long getBytesDownloaded() {
        return bytesDownloaded;
    }

    /**
     * Since each ranged request starts at rangeStart + bytesDownloaded, clearing this makes the
     * next one start at rangeStart.
     */
    public final void resetBytesDownloaded() {
        this.bytesDownloaded = 0;
    }

    public final int getDownloadState() {
        return downloadState;
    }

    public final byte getErrorFlag() {
        return errorFlag;
    }

    /**
     * Clears running and interrupts the thread; loops stop at their next check, handleError stops
     * classifying, and the finally blocks report STOPPED.
     */
    final void cancel() {
        this.running = false;
        this.interrupt();
    }

    public final String getCookie() {
        return cookie;
    }

    @Override
    public final void run() {
        // A segment cancelled before it starts does nothing and reports nothing.
        if (!running) {
            return;
        }
        if (firstRequest) {
            task.setRunStartTime(System.currentTimeMillis());
            task.setCostTime(0);
            task.setState((byte) 100);
            // The probe asks for bytes 0..307199 (300 KB), so a 206 shows range support; if that
            // fails it retries with no Range.
            RequestResult result = request("bytes=0-307199", 0);
            if (result.response == null) {
                result = request(null, 0);
            }
            if (result.response == null) {
                finish(result);
                return;
            }
            try {
                if (result.response != null) {
                    // For download type 3, a 200 or 206 whose total size differs from the recorded
                    // size gives 607; retries are stopped and onResourceChanged fires after
                    // onFinished.
                    if (task.getDownloadType() == 3
                            && (206 == result.responseCode || 200 == result.responseCode)
                            && task.getFileSize() != com.google.android.gcm.AppUtils.totalSize(result.response)) {
                        result.errorCode = 607;
                        task.markRetriesExhausted();
                        finish(result);
                        if (listener != null) {
                            listener.onResourceChanged(task);
                        }
                        return;
                    }
                    // A 206 marks range support and takes the total size from the response.
                    if (206 == result.responseCode) {
                        task.setRangeSupport(true);
                        task.setFileSize(com.google.android.gcm.AppUtils.totalSize(result.response));
                    } else if (result.responseCode == 200) {
                        task.setFileSize(com.google.android.gcm.AppUtils.contentLength(result.response));
                        // A plain 200 for a task already marked as range-capable gives 608.
                        if (task.getRangeSupport()) {
                            result.errorCode = 608;
                            finish(result);
                            return;
                        }
                        task.setRangeSupport(false);
                    } else {
                        if (result.errorCode == 0) {
                            result.errorCode = 604;
                        }
                        finish(result);
                        return;
                    }
                    task.setState((byte) 101);
                    if (listener != null && running) {
                        listener.onPrepared(task);
                    }
                    // prepareFile deletes and recreates the target, so the probe always leaves an
                    // empty file.
                    if (!prepareFile(result)) {
                        task.markRetriesExhausted();
                        finish(result);
                        return;
                    }
                    // A negative path status aborts: -1 gives 704, -2 gives 701, and other
                    // negative values keep the current code; retries are stopped in every case.
                    int status = StorageInfo.checkPathStatus(task.getFilePath());
                    if (status < 0) {
                        if (status == -1) {
                            result.errorCode = 704;
                        } else if (status == -2) {
                            result.errorCode = 701;
                        }
                        task.markRetriesExhausted();
                        finish(result);
                        return;
                    }
                    if (task.getRangeSupport()) {
                        task.setErrorHandleType((byte) -2);
                    } else {
                        task.setErrorHandleType((byte) -1);
                    }
                    // Files up to 921600 bytes (900 KB) are never split, even with a 206; for
                    // example, 500000 bytes goes out as a single download. These returns skip
                    // finish, leaving the open response in result for the listener.
                    if (task.getFileSize() <= 921600) {
                        if (listener != null) {
                            listener.onDownloadReady(task, result, false, task.getRangeSupport(), running);
                        }
                        return;
                    }
                    // Larger files with a 206 ask for a split download; with a 200 they ask for a
                    // single one with range support false.
                    if (206 == result.responseCode) {
                        if (listener != null) {
                            listener.onDownloadReady(task, result, true, task.getRangeSupport(), running);
                        }
                        return;
                    }
                    if (200 == result.responseCode) {
                        if (listener != null) {
                            listener.onDownloadReady(task, result, false, false, running);
                        }
                        return;
                    }
                }
            } catch (Exception e) {
                // An unexpected exception becomes 999 if no code was set, and the probe then
                // finishes.
                if (result.errorCode == 0) {
                    result.errorCode = 999;
                }
            }
            finish(result);
        } else {
            downloadState = DownloadStatus.CONNECTING;
            // A range already covered (start at or past a positive end) is reported COMPLETED with
            // code 0 without connecting.
            if (rangeStart >= rangeEnd && rangeEnd > 0) {
                downloadState = DownloadStatus.COMPLETED;
                if (listener != null) {
                    listener.onThreadStatus(task, this, 0);
                }
                return;
            }
            // The mode follows the task's range support as set by the probe.
            if (!task.getRangeSupport()) {
                downloadWithoutRange();
            } else {
                downloadWithRange();
            }
        }
    }

    @Override
    public final String toString() {
        return "DownloadThread [url=" + task.getRawUrl() + ", threadId="
                + threadId + ", from=" + rangeStart + ", end=" + rangeEnd
                + ", taskSeq=" + task.getSeq() + "]";
    }
}
