package unnamed;

import android.animation.TypeEvaluator;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The key points of one animated value, in order of fraction; a subclass works out the value at
 * any fraction of the run.
 */
public abstract class KeyframeSeries {
  int keyframeCount;
  ArrayList keyframes;
  Interpolator timeInterpolator;
  TypeEvaluator evaluator;

  public KeyframeSeries(KeyPoint... keyframes) {
    this.keyframeCount = keyframes.length;
    this.keyframes = new ArrayList(Arrays.asList(keyframes));
  }

  public abstract KeyframeSeries copy();

  public abstract Object getValue(float fraction);
}
