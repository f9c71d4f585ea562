/*
 * Receives an animation task's start, per-frame update and end, each with the task's current
 * coordinates.
 */
package unnamed;

public interface AnimationListener {
    public abstract void onStart(AnimationTask task, long currentX, long currentY);

    public abstract void onUpdate(AnimationTask task, long currentX, long currentY);

    public abstract void onEnd(AnimationTask task, long currentX, long currentY);
}
