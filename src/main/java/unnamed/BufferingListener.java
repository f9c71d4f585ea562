package unnamed;

/**
 * Told how much of a streamed source a VideoPlayer has buffered, in percent.
 */
public interface BufferingListener {
    void onBufferingUpdate(int percent);
}
