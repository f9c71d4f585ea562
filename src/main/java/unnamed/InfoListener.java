package unnamed;

/**
 * Told of VideoPlayer information events (MediaPlayer.MEDIA_INFO_*; 901 carries the download rate).
 */
public interface InfoListener {
    boolean onInfo(int what, int extra);
}
