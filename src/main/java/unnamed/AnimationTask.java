/*
 * Mutable state for one animation: start and end coordinates, duration in milliseconds,
 * interpolator and progress flags. A startTime of -1 means the ticker has not yet stamped it.
 */
package unnamed;

import android.view.animation.Interpolator;

public final class AnimationTask {
    // these are accessed directly by AnimationScheduler
    public AnimationListener listener;
    public long startX = 0L;
    public long endX = 0L;
    public long startY = 0L;
    public long endY = 0L;
    public long duration;
    public long currentX;
    public long currentY;
    public long startTime = -1L;
    public Interpolator interpolator;
    public boolean started;
}
