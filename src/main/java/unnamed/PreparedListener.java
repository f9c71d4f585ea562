package unnamed;

/**
 * Told when a VideoPlayer has prepared its source and can start.
 */
public interface PreparedListener {
    void onPrepared(VideoPlayer player);
}
