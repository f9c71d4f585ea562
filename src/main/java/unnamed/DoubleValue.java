package unnamed;

/**
 * A fractional stat value and how many times it was counted; it adds to the value before it.
 */
public final class DoubleValue {
    final double value;
    final int count;

    public DoubleValue(double value, int count) {
        this.value = value;
        this.count = count;
    }
}
