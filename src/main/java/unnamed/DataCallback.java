package unnamed;

/**
 * Receives a single result: a status code, an error text and the message.
 */
public interface DataCallback {
  void onData(int statusCode, String errorMessage, BaseStruct message);
}
