package unnamed;

/**
 * Receives a single result: a status code, the URL that answered (null when the request failed)
 * and the message.
 */
public interface DataCallback {
  void onData(int statusCode, String answeredUrl, BaseStruct message);
}
