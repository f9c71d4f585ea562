/*
 * Callbacks about a Request: one for its removal, one with a flag, and one plain.
 */
package unnamed;

public abstract interface RequestListener
{
  public abstract void onRequestRemoved(Request request);
  
  public abstract void onRequestWithFlag(Request request, boolean flag);
  
  public abstract void onRequest(Request request);
}
