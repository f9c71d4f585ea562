package unnamed;

/**
 * Told of a VideoPlayer error; the code is the platform player's detail code (MediaPlayer.MEDIA_ERROR_IO
 * and so on), or its error kind when it gives no detail. True when the error was handled.
 */
public interface ErrorListener {
    boolean onError(int code);
}
