/*
 * Uploads one file or in-memory image as a multipart body cut into numbered segments, posting each
 * segment to baseUrl plus a query built from the token, name, type and index. setUploadInfo must
 * run first, because it creates the boundary and sets status to failed. start picks the segment
 * size, and submit hands the task to an UploadPrepareTask on ThreadDispatcher, which may compress
 * the file and then calls uploadSegments. uploadedBytes and segmentIndex survive a failed run, so
 * a later submit resumes at the last accepted segment, and getResumeOffset reports that progress
 * to the controller.
 */
package com.uc.browser.upload;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import unnamed.AppConfig;
import unnamed.Constants;
import unnamed.FileHandle;
import unnamed.HttpUploader;
import unnamed.NetworkUtils;
import unnamed.StatLogger;
import unnamed.StringUtils;
import unnamed.ThreadDispatcher;
import unnamed.UploadProgressListener;

public final class UploadTask implements UploadProgressListener {
    private long uploadedBytes;
    private String baseUrl;
    private String uploadToken;
    private String title;
    /**
     * Guards cache and the swap of filePath and totalSize during compression.
     */
    Object lock = new Object();
    /**
     * Boundary line, sent before the file part and again after the last data to close the body.
     */
    private byte[] header;
    /**
     * When non-null, the file is compressed before upload.
     */
    ImageCompressor cache;
    /**
     * Bytes per request; set by start.
     */
    private int segmentSize;
    UploadEventListener callback;
    String filePath;
    private boolean inMemory;
    byte[] memoryData;
    private String mimeType;
    /**
     * Set to 1 by setUploadInfo and stays 1 until a full upload succeeds, then becomes 0.
     */
    int status;
    long totalSize;
    /**
     * Index sent with each segment; only start resets it.
     */
    private int segmentIndex;
    private String fileName;

    public UploadTask(String filePath, long totalSize, UploadEventListener callback) {
        this.filePath = filePath;
        this.inMemory = false;
        this.totalSize = totalSize;
        this.callback = callback;
        // Compression needs both the server switch and the user's compressed-transfer setting.
        this.setPersistent(Constants.uploadCompressSwitch && AppConfig.getSettings().isWapCompressTransit());
    }

    public UploadTask(byte[] memoryData, String fileName, long totalSize, UploadEventListener callback) {
        // For in-memory data, filePath holds the display name, so the empty-path checks in
        // UploadPrepareTask see a non-empty value.
        filePath = fileName;
        this.totalSize = totalSize;
        this.memoryData = memoryData;
        inMemory = true;
        this.callback = callback;
        this.setPersistent(Constants.uploadCompressSwitch && AppConfig.getSettings().isWapCompressTransit());
    }

    public final int getStatus() {
        return this.status;
    }

    // Methods from UploadProgressListener

    @Override 
    public final void onProgress(long bytes) {
        // Forwards the bytes reported during a segment request to the controller.
        if (this.callback != null) {
            this.callback.onBytesSent(bytes);
        }
    }

    // Other public methods

    public final void setUploadInfo(String title, String baseUrl, String token, String fileName, String mimeType) {
        this.title = title;
        this.baseUrl = baseUrl;
        uploadToken = token;
        this.fileName = fileName;
        this.mimeType = mimeType;
        header = com.google.android.gcm.AppUtils.boundaryLine();
        // Resets status to failed and both counters to zero, so calling this again restarts the
        // upload from the beginning.
        status = 1;
        uploadedBytes = 0;
        segmentIndex = 0;
    }

    /**
     * The controller calls this with false before a retry; it runs under the lock so it cannot
     * collide with the compression in UploadPrepareTask.
     */
    public final void setPersistent(boolean value) {
        Object object = this.lock;
        synchronized(object) {
            if(value) {
                if(this.cache == null) {
                    this.cache = new ImageCompressor();
                }
            }
            else {
                this.cache = null;
            }
        }
    }

    public final String getUrl() {
        return title;
    }

    public final void start() {
        StatLogger.recordStat("u_60");
        segmentIndex = 0;
        // The segment size is uploadSegSize times 1024, doubled when the network code is 1; for
        // example, 64 gives 65536 bytes, or 131072 when doubled.
        if(1 == NetworkUtils.getNetworkCode()) {
            segmentSize = Constants.uploadSegSize << 10 << 1;
        }
        else {
            segmentSize = Constants.uploadSegSize << 10;
        }
        this.submit();
    }

    /**
     * Reads and posts segments until the last one is sent or a segment fails uploadRetryCount
     * times. The local uploadedBytes counts the bytes read, to detect the end. The field grows
     * only after a segment is accepted, so a failed run leaves the resume offset at the last
     * accepted segment.
     */
    public final void uploadSegments() {
        long uploadedBytes = this.uploadedBytes;
        boolean uploading = false;
        int uploadedSegment = 0;
        int isLastSegment = 0;
        InputStream inputStream = null;
        ByteArrayInputStream byteArrayInputStream = null;
        FileHandle fileHandle = null;
        try {
            while(isLastSegment != 1) {
                new StringBuilder("fb_upload upload segment index =  ").append(this.segmentIndex);
                uploading = false;
                int segmentContentSize = this.segmentSize - this.header.length;
                if(this.inMemory) {
                    if(inputStream == null && this.memoryData != null) {
                        byteArrayInputStream = new ByteArrayInputStream(this.memoryData);
                        inputStream = new DataInputStream(byteArrayInputStream);
                        // On resume, skips the bytes already accepted; an offset of zero or the
                        // full size starts from the beginning.
                        if(this.uploadedBytes > 0 && this.uploadedBytes < this.totalSize) {
                            inputStream.skip(this.uploadedBytes);
                        }
                    }
                }
                else if(fileHandle == null) {
                    fileHandle = FileHandle.fromPath(this.filePath);
                    if(inputStream == null) {
                        inputStream = fileHandle.openInputStream();
                        if(this.uploadedBytes > 0 && this.uploadedBytes < this.totalSize) {
                            inputStream.skip(this.uploadedBytes);
                        }
                    }
                }
                byte[] fileHeader = null;
                // Only the first segment of each run carries the boundary and the file part
                // header, and uploadedSegment becomes non-zero to stop them repeating. For
                // example, with a 65536-byte segment, a 40-byte boundary and a 100-byte part
                // header, the first read asks for 65536 - 40 - 100 - 40 = 65356 file bytes,
                // leaving room for the closing boundary.
                if(uploadedSegment == 0) {
                    fileHeader = com.google.android.gcm.AppUtils.filePartHeader(this.filePath);
                    segmentContentSize -= fileHeader.length;
                    segmentContentSize -= this.header.length;
                    fileHeader = StringUtils.concat(this.header, fileHeader);
                    uploadedSegment = fileHeader.length;
                }
                byte[] readBuffer = com.google.android.gcm.AppUtils.readSegment(fileHeader, inputStream, segmentContentSize);
                long dataLength = 0;
                if(readBuffer != null) {
                    // The header bytes are subtracted so only file bytes count toward the total.
                    dataLength = (long) readBuffer.length - (fileHeader != null ? fileHeader.length : 0);
                    uploadedBytes += dataLength;
                    // The segment is the last one when all bytes have been read, judged by the
                    // data length for memory and by the file size for files; the closing boundary
                    // is then appended.
                    if((!this.inMemory || this.memoryData == null || uploadedBytes >= ((long) this.memoryData.length))
                            && (fileHandle == null || uploadedBytes >= fileHandle.getSize())) {
                        isLastSegment = 1;
                        readBuffer = StringUtils.concat(readBuffer, this.header);
                    }
                    else {
                        isLastSegment = 0;
                    }
                }
                String segmentFilename = com.google.android.gcm.AppUtils.segmentQuery(this.uploadToken, this.fileName, this.mimeType, this.segmentIndex, isLastSegment == 1);
                int attemptCount;
                // Makes up to uploadRetryCount attempts; after each failure, onUploadStart resets
                // the controller's sent count so the failed attempt's partial bytes are dropped.
                for(attemptCount = 0; attemptCount < Constants.uploadRetryCount && !new HttpUploader().upload(this.baseUrl + segmentFilename, readBuffer, this); attemptCount++) {
                    this.callback.onUploadStart();
                }
                // Every attempt failed, so the run stops with status still 1.
                if(attemptCount >= Constants.uploadRetryCount) {
                    break;
                }
                this.segmentIndex = this.segmentIndex + 1;
                uploading = true;
                if(readBuffer != null) {
                    this.uploadedBytes += dataLength;
                }
                StringUtils.clearBuffer();
            }
        }
        catch(Exception ex) {
            // an error ends the upload; the status stays failed
        }
        finally {
            // Success is recorded only when the last segment's request went through.
            if(uploading && 1 == isLastSegment) {
                this.status = 0;
            }
            if(inputStream != null) {
                try {
                    inputStream.close();
                }
                catch(IOException ex1) {
                }
            }
            if(byteArrayInputStream != null) {
                try {
                    byteArrayInputStream.close();
                }
                catch(IOException ex2) {
                }
            }
            if(fileHandle != null && !fileHandle.isNull()) {
                try {
                    fileHandle.release();
                }
                catch(IOException ex3) {
                }
            }
        }
    }

    public final void submit() {
        ThreadDispatcher.execute(new UploadPrepareTask(this));
    }

    public final long getResumeOffset() {
        // A finished task counts its full size; an unfinished task counts only its accepted bytes.
        return status == 0 ? totalSize : uploadedBytes;
    }
}
