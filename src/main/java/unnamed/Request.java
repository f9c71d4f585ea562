package unnamed;

/**
 * A request to one host as RequestPool keeps it: its state (2 while it is issued), whether it is
 * ready to be reused, whether it is finished, and how to cancel it.
 */
public interface Request {
  String getHost();

  int getState();

  boolean isReady();

  boolean isFinished();

  void cancel();
}
