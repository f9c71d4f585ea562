package unnamed;

import android.view.animation.Interpolator;

/**
 * A key point of an animated value: the fraction of the run it stands at, its value, and the
 * interpolator used on the way into it.
 */
public abstract class KeyPoint {
  float fraction;
  private Interpolator interpolator;

  public final Interpolator getInterpolator() {
    return this.interpolator;
  }

  public abstract Object getValue();

  public abstract KeyPoint copy();
}
