package unnamed;

/**
 * The server clock as last synced (SyncUploadCallback): the server time at the sync and how far
 * the local clock was ahead of it.
 */
public final class SyncClock {
    private static final SyncClock instance = new SyncClock();
    private long time;
    private long drift;

    public static SyncClock getInstance() {
        return instance;
    }

    public final synchronized void setTime(long time) {
        this.time = time;
    }

    public final synchronized void setDrift(long drift) {
        this.drift = drift;
    }
}
