package unnamed;

/**
 * Success receives a result message and failure receives a failure message.
 */
public interface ResultCallback {
    void onSuccess(String resultMessage);

    void onFailure(String failureMessage);
}
