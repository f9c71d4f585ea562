package unnamed;

/**
 * Told when a VideoPlayer has played its source to the end.
 */
public interface CompletionListener {
    void onCompletion();
}
