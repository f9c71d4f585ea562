/*
 * Drives the simulated upload progress of an UploadProgressSimulator on the looper it is given,
 * reading and writing the simulator's package-private fields directly. MSG_RESET zeroes progress,
 * target and speed, sets the speed to 10, reports 0 and schedules the first MSG_UPDATE 500 ms
 * later. Each MSG_UPDATE adds one to progress, adjusts the speed for the current stage, then
 * reports the value and reschedules itself, stopping once progress is exactly 100.
 */
package com.uc.browser.upload;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class ProgressHandler extends Handler {
    public static final int MSG_RESET = 0;
    public static final int MSG_UPDATE = 1;

    private static final int INTERVAL = 500;

    private UploadProgressSimulator owner;

    ProgressHandler(UploadProgressSimulator owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_RESET:
                owner.speed = 0.0f;
                owner.target = 0;
                owner.progress = 0;
                // resetSpeed restores the accelerate and decelerate steps to 1 before the starting
                // speed of 10 is set.
                owner.resetSpeed();
                owner.speed = 10.0f;
                if (owner.listener != null) {
                    owner.listener.onProgress(owner.progress);
                }
                owner.handler.sendEmptyMessageDelayed(MSG_UPDATE, INTERVAL);
                break;

            case MSG_UPDATE:
                owner.progress ++;

                switch (owner.stage) {
                    // Start stage: speed climbs until progress passes 20, then falls.
                    case UploadState.STAGE_START:
                        if (owner.progress > 20) {
                            owner.decelerate();
                        } else {
                            owner.accelerate();
                        }
                        break;

                    // Below 20 the speed rises; from 20 to 59 it steers toward the target, rising
                    // below it, falling above it and resetting its steps when level; from 60 it
                    // falls, and progress is held at 99 so only a later stage can finish it.
                    case UploadState.STAGE_CREATE:
                        if (owner.progress < 20) {
                            owner.accelerate();
                        } else if (owner.progress < 60) {
                            if (owner.progress > owner.target) {
                                owner.decelerate();
                            } else if (owner.progress < owner.target) {
                                owner.accelerate();
                            } else {
                                owner.resetSpeed();
                            }
                        } else if (owner.progress < 99) {
                            owner.decelerate();
                        } else {
                            owner.progress = 99;
                        }
                        break;

                    // The transfer stage follows the same rules as the create stage.
                    case UploadState.STAGE_TRANSFER:
                        if (owner.progress < 20) {
                            owner.accelerate();
                        } else if (owner.progress < 60) {
                            if (owner.progress > owner.target) {
                                owner.decelerate();
                            } else if (owner.progress < owner.target) {
                                owner.accelerate();
                            } else {
                                owner.resetSpeed();
                            }
                        } else if (owner.progress < 99) {
                            owner.decelerate();
                        } else {
                            owner.progress = 99;
                        }
                        break;

                    case UploadState.STAGE_CONFIRM:
                        if (owner.progress > 99) {
                            owner.progress = 99;
                        } else if (owner.progress < 60) {
                            owner.accelerate();
                        } else if (owner.progress == 60) {
                            owner.speed /= 8.0f;
                            owner.resetSpeed();
                        } else if (owner.progress < 99){
                            owner.slowAccelerate();
                        }

                        if (owner.progress > 99) {
                            owner.progress = 99;
                        }
                        break;

                    case UploadState.STAGE_SUCCESS:
                        if (owner.progress < 100) {
                            owner.slowAccelerate();
                        } else {
                            owner.speed = 0.0f;
                        }
                        break;

                    case UploadState.STAGE_FAILURE:
                        break;
                }

                // Speed is the number of steps per second: a speed of 10 gives 100 ms and the
                // floor of 2 from decelerate gives 500 ms, while a speed of 0 gives -1, which
                // Handler treats as no delay.
                int interval = owner.speed == 0.0f ? -1 : (int) (1000.0f / owner.speed);
                // At exactly 100 nothing is reported or scheduled, so the loop ends; setStage also
                // cancels the loop for success and failure.
                if (owner.progress != 100) {
                    if (owner.listener != null) {
                        owner.listener.onProgress(owner.progress);
                    }
                    owner.handler.sendEmptyMessageDelayed(MSG_UPDATE, interval);
                } else if (owner.listener != null) {
                }
                break;

            default:
                super.handleMessage(msg);
                break;
        }
    }
}
