/*
 * Linear interpolation between two Integers, truncated toward zero: fraction 0.5 from 1 to 4 gives
 * 2.5, returned as 2.
 */
package unnamed;

import android.animation.TypeEvaluator;

public final class IntEvaluator implements TypeEvaluator {

  @Override
  public final Object evaluate(float fraction, Object startValue, Object endValue) {
    int start = ((Integer) startValue).intValue();
    int end = ((Integer) endValue).intValue();
    return Integer.valueOf((int) (start + (fraction * (end - start))));
  }
}
