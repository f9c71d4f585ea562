/*
 * Runnable that MainThreadAnimationListener posts to the main looper to pass one onAnimationEnd
 * call, with its Animation, to the listener that owner wraps.
 */
package unnamed;

import android.view.animation.Animation;

final class AnimationEndTask implements Runnable {
    private Animation animation;
    private MainThreadAnimationListener owner;

    AnimationEndTask(MainThreadAnimationListener owner,
                     Animation animation) {
        this.owner = owner;
        this.animation = animation;
    }

    public final void run() {
        // owner.listener is read when the task runs, not when it was posted, so if it is null by
        // then the call is dropped.
        if (this.owner.listener != null)
            this.owner.listener.onAnimationEnd(this.animation);
    }
}
