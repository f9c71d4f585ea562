package unnamed;

/**
 * Answer of a request. The card menu request (ConfigStore) answers through onError, onMessage and
 * onSuccess(MenuItem2, MenuOption); the feedback reply thread answers through onSuccess(String) and
 * onFailure. Each implementer writes the set its request uses.
 */
public interface ResultCallback
{

    /**
     * Receives the response status. 200 means the business code was not 1000.
     */
    public default void onError(int i) {
    }

    /**
     * Receives actionExt plus the option value for action type 1.
     */
    public default void onMessage(String s) {
    }

    /**
     * Called only after status 200 with business code 1000.
     */
    public default void onSuccess(MenuItem2 menuitem2, MenuOption menuoption) {
    }

    /**
     * Success receives a result message.
     */
    public default void onSuccess(String resultMessage) {
    }

    /**
     * Failure receives a failure message.
     */
    public default void onFailure(String failureMessage) {
    }
}
