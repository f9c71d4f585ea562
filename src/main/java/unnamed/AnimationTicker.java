/*
 * Runs one animation frame for every registered task, then reschedules itself. A task's progress
 * is elapsed time divided by duration; the interpolator eases it and it is mapped linearly between
 * the start and end coordinates. Listeners get start on the first frame, updates on later frames,
 * and end once progress reaches 1. The next tick waits for the largest delay any unfinished task
 * needs, and ticking stops when none remain.
 */
package unnamed;

import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Iterator;

final class AnimationTicker implements Runnable {
    private AnimationScheduler owner;

    AnimationTicker(AnimationScheduler owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (owner.tasks == null) {
            // null check
        } else {
            // clone the tasks list
            ArrayList clone = (ArrayList) owner.tasks.clone();

            long interval = 0L;
            if (clone != null && !clone.isEmpty()) {
                interval = 0L;
                Iterator it = clone.iterator();
                while (it.hasNext()) {
                    AnimationTask task = (AnimationTask) it.next();
                    long now = System.currentTimeMillis();

                    if (task.startTime == -1L) {
                        task.startTime = now;
                    }

                    long elapsed = now - task.startTime;
                    float alpha;

                    // A zero duration finishes at once with alpha 1, unless the clock reads
                    // earlier than the start time.
                    if (task.duration != 0L) {
                        alpha = (float) elapsed / (float) task.duration;
                    } else if (now < task.startTime) {
                        alpha = 0.0F;
                    } else {
                        alpha = 1.0F;
                    }

                    long nextInterval;
                    if (alpha >= 1.0F) {
                        // animation finished
                        task.started = false;
                        if (task.listener != null) {
                            task.listener.onEnd(task, task.endX, task.endY);
                        }
                        nextInterval = 0L;
                    } else {
                        // in-progress update
                        if (!task.started) {
                            // The first frame only reports the start position; interpolation
                            // begins on the following tick.
                            task.currentX = task.startX;
                            task.currentY = task.startY;
                            if (task.listener != null) {
                                task.listener.onStart(task, task.currentX, task.currentY);
                            }
                            task.started = true;
                        } else {
                            if (task.interpolator == null) {
                                task.interpolator = new LinearInterpolator();
                            }
                            float interpolated = task.interpolator.getInterpolation(alpha);
                            // Example: startX 0, endX 200 and alpha 0.25 with the default linear
                            // interpolator give currentX 50.
                            task.currentX = (long) ((float) (task.endX - task.startX) * interpolated + (float) task.startX);
                            task.currentY = (long) ((float) (task.endY - task.startY) * interpolated + (float) task.startY);
                            if (task.listener != null) {
                                task.listener.onUpdate(task, task.currentX, task.currentY);
                            }
                        }

                        // The interval is AnimationScheduler.frameInterval, 30 ms by default. The
                        // first wait is shortened by the time already elapsed: with 10 ms elapsed
                        // it is 20 ms, and once 30 ms or more have passed it stays 30.
                        nextInterval = AnimationScheduler.frameInterval;
                        if (elapsed < AnimationScheduler.frameInterval) {
                            nextInterval = AnimationScheduler.frameInterval - elapsed;
                        }
                    }

                    // The largest need wins, so one postDelayed serves every task.
                    if (nextInterval > interval) {
                        interval = nextInterval;
                    }
                }
            }

            // The interval stays 0 when every task has finished or the list was empty, so ticking
            // stops until startAnimation posts again.
            if (interval > 0L) {
                // re-schedule
                owner.handler.removeCallbacks(owner.tickTask);
                owner.handler.postDelayed(owner.tickTask, interval);
            } else {
                owner.handler.removeCallbacks(owner.tickTask);
            }
        }
    }
}
