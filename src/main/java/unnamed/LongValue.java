package unnamed;

/**
 * A whole-number stat value and how many times it was counted; replace makes it take the place of
 * the value before it instead of adding to it (DataStore.put).
 */
public final class LongValue {
    final long value;
    final int count;
    final boolean replace;

    public LongValue(long value, int count, boolean replace) {
        this.value = value;
        this.count = count;
        this.replace = replace;
    }
}
