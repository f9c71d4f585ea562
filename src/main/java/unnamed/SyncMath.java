package unnamed;

/**
 * The arithmetic of the server clock sync (SyncUploadCallback).
 */
public final class SyncMath {
    /** The largest local-clock lead kept, in ms (one day). */
    private static final long MAX_DRIFT = 24L * 60 * 60 * 1000;

    private SyncMath() {
    }

    /** The one-way share of a round trip: half of it. */
    public static long scale(long roundTrip) {
        return roundTrip / 2;
    }

    public static long maxDrift() {
        return MAX_DRIFT;
    }
}
