/*
 * Wraps an AnimationListener so that each start, repeat and end callback is handed to the main
 * looper as a task object, put at the front of its queue. listener is checked when the task is
 * posted and again when it runs.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.view.animation.Animation;

/**
 * 动画效果线程监听器
 */
public final class MainThreadAnimationListener implements
        Animation.AnimationListener {
    /**
     * Package-private so the three task classes can read it when they run.
     */
    Animation.AnimationListener listener;
    /**
     * Bound to the main looper whatever thread builds this object, so the wrapped listener always
     * runs on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public MainThreadAnimationListener(Animation.AnimationListener listener) {
        this.listener = listener;
    }

    public final void onAnimationEnd(Animation animation) {
        if (listener != null) {
            // Even when called on the main thread, the wrapped call is deferred rather than run
            // now. Front-of-queue posting runs it before messages already waiting.
            handler.postAtFrontOfQueue(new AnimationEndTask(this, animation));
        }
    }

    public final void onAnimationRepeat(Animation animation) {
        if (listener != null) {
            handler.postAtFrontOfQueue(new AnimationRepeatTask(this, animation));
        }
    }

    public final void onAnimationStart(Animation animation) {
        if (listener != null) {
            handler.postAtFrontOfQueue(new AnimationStartTask(this, animation));
        }
    }
}
