/*
 * Runs one UploadTask on a worker thread: it may compress the file first, then uploads every
 * segment, records stats according to the outcome, and reports the task back through its callback.
 */
package com.uc.browser.upload;

import android.text.TextUtils;

import java.io.File;

import unnamed.FileUtils;
import unnamed.StatLogger;

/**
 * UploadTask.submit posts this runnable, so every start and every retry runs the whole sequence.
 */
final class UploadPrepareTask implements Runnable {
    private UploadTask task;

    UploadPrepareTask(UploadTask task) {
        super();
        this.task = task;
    }

    @Override
    public final void run() {
        // Holds the path from before compression, so it can be compared afterwards to tell whether
        // compression produced a new file.
        String prevPath = task.filePath;
        // The task's lock stops setPersistent from dropping the compressor while filePath and
        // totalSize are being swapped.
        synchronized(task.lock) {
            if(!TextUtils.isEmpty(task.filePath)) {
                if(task.cache != null) {
                    String newPath = ImageCompressor.compressImageFile(task.filePath);
                    task.filePath = newPath;
                    task.totalSize = ((long)FileUtils.getSize(new File(task.filePath)));
                    if(task.callback != null) {
                        task.callback.onError(prevPath, newPath);
                    }
                    if(!TextUtils.isEmpty(prevPath) && !TextUtils.isEmpty(task.filePath)) {
                        if(prevPath.equals(task.filePath)) {
                            StatLogger.recordStat("u_64");
                        }
                        else {
                            StatLogger.recordStat("u_62");
                        }
                    }
                }
                else {
                    StatLogger.recordStat("u_64");
                }
            }
            else if(task.memoryData != null) {
                StatLogger.recordStat("u_64");
            }
        }
        // Uploads outside the lock; onResult follows once uploadSegments returns, whether or not
        // the upload succeeded.
        task.uploadSegments();
        if(!TextUtils.isEmpty(prevPath) && !TextUtils.isEmpty(task.filePath)) {
            if(task.status == 0) {
                if(prevPath.equals(task.filePath)) {
                    StatLogger.recordStat("u_65");
                }
                else {
                    StatLogger.recordStat("u_63");
                }
            }
        }
        else if(task.memoryData != null && task.status == 0) {
            StatLogger.recordStat("u_65");
        }
        if(task.callback != null) {
            task.callback.onResult(task);
        }
    }
}
