package unnamed;

public final class FloatEvaluator implements ValueEvaluator {

  @Override
  public final Object evaluate(float fraction, Object startValue, Object endValue) {
    float start = ((Number) startValue).floatValue();
    float end = ((Number) endValue).floatValue();
    return start + fraction * (end - start);
  }
}
