package unnamed;

import android.view.animation.Animation;

final class AnimationStartTask implements Runnable {
    private Animation paramAnimation;
    private MainThreadAnimationListener paramListener;

    AnimationStartTask(MainThreadAnimationListener ListenerEx,
                       Animation paramAnimation) {
        this.paramListener = ListenerEx;
        this.paramAnimation = paramAnimation;
    }

    public final void run() {
        // Checked again because the listener may change between posting and running.
        if (this.paramListener.listener != null)
            this.paramListener.listener.onAnimationStart(this.paramAnimation);
    }
}
