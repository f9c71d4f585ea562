package unnamed;

import java.util.HashMap;

/**
 * An event's live values (EventTracker.putLong / putDouble / putLongValue / putExtra): numbers that
 * add up over repeated puts under one key, and extra strings. The upload text shows each key with
 * its total, and with its count when more than one was added.
 */
public final class DataStore {
    private final HashMap totals = new HashMap();
    private final HashMap counts = new HashMap();
    private final HashMap extras = new HashMap();

    public final HashMap getExtras() {
        return extras;
    }

    public final boolean isEmpty() {
        return totals.isEmpty() && extras.isEmpty();
    }

    /** Adds a LongValue, DoubleValue or Long to the key's total (a replacing LongValue resets it). */
    public static void put(DataStore store, String key, Object value) {
        if (store == null || key == null || value == null) {
            return;
        }
        Object old = store.totals.get(key);
        int oldCount = store.counts.containsKey(key) ? ((Integer) store.counts.get(key)).intValue() : 0;
        if (value instanceof LongValue) {
            LongValue v = (LongValue) value;
            boolean add = !v.replace && old instanceof Long;
            store.set(key, Long.valueOf(add ? ((Long) old).longValue() + v.value : v.value), (add ? oldCount : 0) + v.count);
        } else if (value instanceof DoubleValue) {
            DoubleValue v = (DoubleValue) value;
            boolean add = old instanceof Double;
            store.set(key, Double.valueOf(add ? ((Double) old).doubleValue() + v.value : v.value), (add ? oldCount : 0) + v.count);
        } else if (value instanceof Long) {
            boolean add = old instanceof Long;
            store.set(key, Long.valueOf(add ? ((Long) old).longValue() + ((Long) value).longValue() : ((Long) value).longValue()), oldCount + 1);
        }
    }

    /** Puts the key's current value in place of whatever it held. */
    public static void putCurrent(DataStore store, String key, Long value) {
        if (store != null && key != null && value != null) {
            store.set(key, value, 1);
        }
    }

    private void set(String key, Object total, int count) {
        totals.put(key, total);
        counts.put(key, Integer.valueOf(count));
    }

    @Override
    public final String toString() {
        StringBuilder text = new StringBuilder("{");
        for (Object key : totals.keySet()) {
            int count = ((Integer) counts.get(key)).intValue();
            text.append(text.length() > 1 ? ", " : "").append(key).append('=').append(totals.get(key));
            if (count > 1) {
                text.append('/').append(count);
            }
        }
        for (Object key : extras.keySet()) {
            text.append(text.length() > 1 ? ", " : "").append(key).append('=').append(extras.get(key));
        }
        return text.append('}').toString();
    }
}
