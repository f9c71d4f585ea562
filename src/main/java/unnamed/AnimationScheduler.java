/*
 * Runs coordinate animations on the main thread: tasks are registered here, then one shared ticker
 * advances every registered task. addAnimation stores each task with its caller's listener in a
 * map and makes the scheduler itself the task's listener. Every start, update and end event
 * therefore passes through this class before it is forwarded. onEnd removes both the task and its
 * listener, so a finished or cancelled task must be added again before it can run again.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AnimationScheduler implements AnimationListener {
    // static constants
    public static long frameInterval = 30L;

    // instance variables (accessed by package-private AnimationTicker)
    Handler handler = new Handler(Looper.getMainLooper());
    Runnable tickTask = new AnimationTicker(this);
    /**
     * Registered tasks; the list is created by the first addAnimation and the ticker reads it
     * directly on every tick.
     */
    ArrayList tasks;
    private Map listeners;

    /**
     * Cancelling goes through the task's listener, which addAnimation set to this scheduler. The
     * task is removed and the caller's listener gets onEnd with the end coordinates, just as on
     * normal completion.
     */
    public final void cancel(AnimationTask task) {
        if (task == null || tasks == null || !tasks.contains(task)) {
            // nothing to cancel
        } else {
            task.listener.onEnd(task, task.endX, task.endY);
        }
    }

    @Override
    public final void onStart(AnimationTask task, long startX, long startY) {
        if (task != null && tasks != null && listeners != null) {
            AnimationListener listener = (AnimationListener) listeners.get(task);
            if (listener != null) {
                listener.onStart(task, startX, startY);
            }
        }
    }

    public final void addAnimation(AnimationTask task, AnimationListener listener) {
        if (task != null) {
            if (tasks == null) {
                tasks = new ArrayList();
            }
            if (listeners == null) {
                listeners = new ConcurrentHashMap();
            }

            // add the task
            tasks.add(task);

            // add the listener
            if (listener != null) {
                listeners.put(task, listener);
            }

            task.listener = this;
        }
    }

    public final void startAnimation(AnimationTask task) {
        if (task == null) {
            // null check
        } else {
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }

            // Resetting startTime makes the ticker stamp a new start on its next run. Removing the
            // pending tick before posting keeps only one tick queued.
            task.startTime = -1L;
            handler.removeCallbacks(tickTask);
            handler.post(tickTask);
        }
    }

    @Override
    public final void onUpdate(AnimationTask task, long currentX, long currentY) {
        if (task != null && tasks != null && listeners != null) {
            AnimationListener listener = (AnimationListener) listeners.get(task);
            if (listener != null) {
                listener.onUpdate(task, currentX, currentY);
            }
        }
    }

    @Override
    public final void onEnd(AnimationTask task, long currentX, long currentY) {
        if (task != null && tasks != null) {
            task.started = false;
            task.startTime = -1L;
            tasks.remove(task);

            if (listeners != null) {
                AnimationListener listener = (AnimationListener) listeners.get(task);
                if (listener != null) {
                    listener.onEnd(task, currentX, currentY);
                }
                listeners.remove(task);
            }
        }
    }
}
