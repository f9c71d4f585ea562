package unnamed;

/**
 * A key point holding a float.
 */
public final class FloatKeyPoint extends KeyPoint {
  float value;

  public FloatKeyPoint(float fraction, float value) {
    this.fraction = fraction;
    this.value = value;
  }

  @Override
  public final Object getValue() {
    return this.value;
  }

  @Override
  public final KeyPoint copy() {
    return new FloatKeyPoint(this.fraction, this.value);
  }
}
