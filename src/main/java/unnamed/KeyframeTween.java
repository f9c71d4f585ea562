/*
 * Maps an animation fraction to a float from float keyframes, using the keyframes,
 * timeInterpolator and evaluator inherited from KeyframeSeries; when an evaluator is set, it
 * replaces the linear blend. Two keyframes take a cached fast path. With more keyframes, the pair
 * around the fraction is used, with the later keyframe's own interpolator. copy and clone both
 * build a fresh tween from copied keyframes.
 */
package unnamed;

import android.view.animation.Interpolator;

import java.util.ArrayList;

final class KeyframeTween extends KeyframeSeries {

  /**
   * Cleared once the two-keyframe branch caches its values; nothing here sets it again.
   */
  private boolean needsInit = true;
  private float endValue;
  private float delta;
  private float startValue;

  public KeyframeTween(FloatKeyPoint... keyframes) {
    super(keyframes);
  }

  /**
   * Copies each keyframe separately, so the new tween shares no keyframe with this one and starts
   * with an empty cache.
   */
  private KeyframeTween copyAnimation() {
    ArrayList keys = this.keyframes;
    int size = this.keyframes.size();
    FloatKeyPoint[] frames = new FloatKeyPoint[size];
    for (int i = 0; i < size; i++) {
      frames[i] = (FloatKeyPoint) ((KeyPoint) keys.get(i)).copy();
    }
    return new KeyframeTween(frames);
  }

  @Override
  public final KeyframeSeries copy() {
    return this.copyAnimation();
  }

  @Override
  public final Object getValue(float fraction) {
    return interpolateValue(fraction);
  }

  public final float interpolateValue(float fraction) {
    float result;
    Interpolator interpolator;

    // With two keyframes, the series-wide timeInterpolator reshapes the fraction, which then spans
    // the whole range: values 10 to 30 at fraction 0.25 give 15.
    if (this.keyframeCount == 2) {
      if (this.needsInit) {
        this.needsInit = false;
        this.startValue = ((FloatKeyPoint) this.keyframes.get(0)).value;
        this.endValue = ((FloatKeyPoint) this.keyframes.get(1)).value;
        this.delta = this.endValue - this.startValue;
      }

      if (this.timeInterpolator != null) {
        fraction = this.timeInterpolator.getInterpolation(fraction);
      }

      if (this.evaluator == null) {
        result = this.startValue + (fraction * this.delta);
      } else {
        Float start = this.startValue;
        Float end = this.endValue;
        Number evaluated = (Number) this.evaluator.evaluate(fraction, start, end);
        result = evaluated.floatValue();
      }
    } else if (fraction <= 0.0F) {
      FloatKeyPoint k2 = (FloatKeyPoint) this.keyframes.get(0);
      FloatKeyPoint k1 = (FloatKeyPoint) this.keyframes.get(1);
      float x1 = k1.value;
      float x0 = k2.value;
      float y1 = k1.fraction;
      float y0 = k2.fraction;
      interpolator = k1.getInterpolator();
      if (interpolator != null) {
        fraction = interpolator.getInterpolation(fraction);
      }
      float intervalFraction = (fraction - y0) / (y1 - y0);
      if (this.evaluator == null) {
        result = x0 + (intervalFraction * (x1 - x0));
      } else {
        Number evaluated = (Number) this.evaluator.evaluate(
            intervalFraction, x0, x1);
        result = evaluated.floatValue();
      }

    } else if (fraction >= 1.0F) {
      // At or past the end, the last two keyframes are extended forwards in the same way.
      FloatKeyPoint k2 =
          (FloatKeyPoint) this.keyframes.get(this.keyframeCount - 2);
      FloatKeyPoint k1 =
          (FloatKeyPoint) this.keyframes.get(this.keyframeCount - 1);
      float x1 = k1.value;
      float x0 = k2.value;
      float y1 = k1.fraction;
      float y0 = k2.fraction;
      interpolator = k1.getInterpolator();
      if (interpolator != null) {
        fraction = interpolator.getInterpolation(fraction);
      }
      float intervalFraction = (fraction - y0) / (y1 - y0);
      if (this.evaluator == null) {
        result = x0 + (intervalFraction * (x1 - x0));
      } else {
        Number evaluated = (Number) this.evaluator.evaluate(
            intervalFraction, x0, x1);
        result = evaluated.floatValue();
      }
    } else {
      // Walks forward to the first keyframe whose fraction exceeds the given one and interpolates
      // from the keyframe before it: keyframes 0, 0.5 and 1 with values 0, 10 and 30 give 20 at
      // fraction 0.75.
      FloatKeyPoint k2 = (FloatKeyPoint) this.keyframes.get(0);
      int i = 1;
      while (true) {
        // No keyframe lies beyond the fraction, so the last keyframe's value is returned
        // unchanged.
        if (i >= this.keyframeCount) {
          return ((Number) ((KeyPoint) this.keyframes
              .get(this.keyframeCount - 1)).getValue())
              .floatValue();
        }
        FloatKeyPoint k3 = (FloatKeyPoint) this.keyframes.get(i);
        if (fraction < k3.fraction) {
          float x1 = k3.value;
          float x0 = k2.value;
          float y1 = k3.fraction;
          float y0 = k2.fraction;
          // The later keyframe's interpolator gets the overall fraction, before it is rescaled to
          // the interval.
          interpolator = k3.getInterpolator();
          if (interpolator != null) {
            fraction = interpolator.getInterpolation(fraction);
          }
          float intervalFraction = (fraction - y0) / (y1 - y0);
          if (this.evaluator == null) {
            result = x0 + (intervalFraction * (x1 - x0));
            break;
          } else {
            Number evaluated = (Number) this.evaluator
                .evaluate(intervalFraction, x0, x1);
            return evaluated.floatValue();
          }
        }
        i++;
        k2 = k3;
      }
    }
    return result;
  }

  @Override
  public final Object clone() {
    return this.copyAnimation();
  }
}
