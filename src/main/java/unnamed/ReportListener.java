package unnamed;

/**
 * Told how a request ended (HttpClientFactory, UsManager.fetchUs, the page loader).
 */
public interface ReportListener {
    /** status: the error code, -1 when no connection was made. */
    void onError(int status);

    /** status: what the result is (0 a page, 5 decoded data); data: the result itself. */
    void onResult(int status, Object data);

    /** The request is being tried again. */
    default void onRetry() {
    }
}
