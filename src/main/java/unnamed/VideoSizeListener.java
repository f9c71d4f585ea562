package unnamed;

/**
 * Told when a VideoPlayer learns or changes the size of its video.
 */
public interface VideoSizeListener {
    void onVideoSizeChanged(VideoPlayer player, int width, int height);
}
