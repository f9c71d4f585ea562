/*
 * Callbacks for upload start, bytes sent, the finished task, and errors.
 */
package com.uc.browser.upload;

public interface UploadEventListener {
    public void onUploadStart();

    public void onBytesSent(long bytesSent);

    public void onResult(UploadTask task);

    public void onError(String statusCode, String errorMsg);
}
