/*
 * Linear interpolation between two Numbers taken as floats: fraction 0.25 from 0 to 8 gives 2.0.
 */
package unnamed;

import android.animation.TypeEvaluator;

public final class FloatEvaluator implements TypeEvaluator {

  @Override
  public final Object evaluate(float fraction, Object startValue, Object endValue) {
    float start = ((Number) startValue).floatValue();
    float end = ((Number) endValue).floatValue();
    return start + fraction * (end - start);
  }
}
