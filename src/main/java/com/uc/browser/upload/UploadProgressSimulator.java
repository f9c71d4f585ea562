/*
 * Holds the state of a simulated upload progress that ProgressHandler advances on the main looper.
 * setStage with the start stage posts a reset that starts the update loop, while success and
 * failure cancel pending updates; setTarget raises progress to the target at once.
 */
package com.uc.browser.upload;

import android.os.Handler;
import android.os.Looper;

public final class UploadProgressSimulator {
    int target;
    int stage;

    int progress;
    float speed;
    
    private float accel = 1f;
    private float decel = 1f;

    Handler handler = new ProgressHandler(this, Looper.getMainLooper());

    ProgressListener listener;

    public UploadProgressSimulator(ProgressListener listener) {
        this.listener = listener;
    }

    final void accelerate() {
        if (decel != 1) {
            decel = 1;
        }
        // accel grows by 1% per call and is added to the speed: from a speed of 10, one call makes
        // accel 1.01 and the speed 11.01.
        accel += accel * 0.01f;
        speed += accel;
    }

    final void decelerate() {
        if (accel != 1) {
            accel = 1;
        }
        // The speed drops by decel, which then grows by 10%, and the speed never goes below 2.
        speed -= decel;
        decel += decel * 0.1f;

        if (speed < 2.0f) {
            speed = 2f;
        }
    }

    final void slowAccelerate() {
        if (decel != 1) {
            decel = 1;
        }
        accel += accel * 0.001f;
        speed += accel;
    }

    final void resetSpeed() {
        accel = 1f;
        decel = 1f;
    }

    public final void setTarget(int target) {
        this.target = target;
        if (progress < target) {
            progress = target;
        }
    }

    public final void setStage(int stage) {
        this.stage = stage;
        switch (this.stage) {
            case UploadState.STAGE_START:
                handler.sendEmptyMessage(ProgressHandler.MSG_RESET);
                break;
            case UploadState.STAGE_SUCCESS:
            case UploadState.STAGE_FAILURE:
                handler.removeMessages(ProgressHandler.MSG_UPDATE);
                break;
        }
    }
}
