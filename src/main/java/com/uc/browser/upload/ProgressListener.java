package com.uc.browser.upload;

/**
 * Called on the main thread; it receives 0 on reset and never 100.
 */
public interface ProgressListener {
    /**
     * 进度条改变 callback
     * @param progress 进度值
     */
    void onProgress(int progress);
}
