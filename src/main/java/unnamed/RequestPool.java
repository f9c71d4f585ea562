/*
 * Keeps Request objects in lists keyed by host, and every method is synchronized on the pool so
 * that adds, lookups and cancellations do not interleave. Callers add and remove requests, look up
 * a usable request for a host, cancel everything for one host, or sweep out requests that are
 * neither ready nor finished. A host's entry is dropped when its list is empty after a sweep, and
 * always by cancelHost.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class RequestPool
{
  private HashMap requestsByHost = new HashMap();
  
  public RequestPool() {}
  
  public final synchronized Request findReadyRequest(String host)
  {
    ArrayList requests = (ArrayList)requestsByHost.get(host);
    if ((requests == null) || (requests.isEmpty())) {
      return null;
    }
    Iterator iterator = requests.iterator();
    while (iterator.hasNext())
    {
      Request request = (Request)iterator.next();
      // Returns the first request, in insertion order, that has state 2 and is ready; it returns
      // null when none does or the host is unknown.
      if ((request.getState() == 2) && (request.isReady())) {
        return request;
      }
    }
    return null;
  }
  



  public final synchronized void recycleIdle()
  {
    Iterator hostIterator = requestsByHost.keySet().iterator();
    while (hostIterator.hasNext())
    {
      String host = (String)hostIterator.next();
      ArrayList requests = (ArrayList)requestsByHost.get(host);
      if ((requests != null) && (!requests.isEmpty()))
      {
        ArrayList idleRequests = new ArrayList();
        Iterator requestIterator = requests.iterator();
        while (requestIterator.hasNext())
        {
          Request request = (Request)requestIterator.next();
          // Requests that are neither ready nor finished are cancelled and collected, then removed
          // with one removeAll after the loop, since removing them while iterating would throw
          // ConcurrentModificationException.
          boolean idle = (!request.isReady()) && (!request.isFinished());
          if (idle)
          {
            request.cancel();
            idleRequests.add(request);
          }
        }
        requests.removeAll(idleRequests);
      }
      requests = (ArrayList)requestsByHost.get(host);
      if (requests.isEmpty()) {
        // Removing through the key iterator is the only way to drop a map entry during this loop.
        hostIterator.remove();
      }
    }
  }
  
  public final synchronized void add(Request request)
  {
    // A request without a host is ignored, because the host is the map key.
    if ((request == null) || (request.getHost() == null)) {
      return;
    }
    ArrayList requests = (ArrayList)requestsByHost.get(request.getHost());
    if (requests == null)
    {
      requests = new ArrayList();
      requestsByHost.put(request.getHost(), requests);
    }
    requests.add(request);
  }
  
  public final synchronized void remove(Request request)
  {
    if ((request == null) || (request.getHost() == null)) {
      return;
    }
    ArrayList requests = (ArrayList)requestsByHost.get(request.getHost());
    if (requests != null) {
      // An emptied list stays in the map until recycleIdle or cancelHost removes it.
      requests.remove(request);
    }
  }
  
  public final synchronized void cancelHost(String host)
  {
    if (host == null) {
      return;
    }
    ArrayList requests = (ArrayList)requestsByHost.get(host);
    if ((requests != null) && (!requests.isEmpty()))
    {
      Iterator iterator = requests.iterator();
      while (iterator.hasNext())
      {
        Request request = (Request)iterator.next();
        // Finished requests are not cancelled, but every request is dropped along with the host
        // entry.
        if (!request.isFinished()) {
          request.cancel();
        }
      }
      requests.clear();
    }
    requestsByHost.remove(host);
  }
}
