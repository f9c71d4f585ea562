package unnamed;

/**
 * The platform's own decoder (android.media.MediaPlayer): the player used when the Apollo decoder
 * is not supported for a video or cannot be loaded.
 */
public final class SystemPlayer extends VideoPlayer {
}
