package unnamed;

/**
 * Receives the stat keys a VideoPlayer counts while it plays.
 */
public interface StatsListener {
    void onStat(String key);
}
