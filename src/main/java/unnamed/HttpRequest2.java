/*
 * Parses a URL once, at construction, into host, port and a path that includes the query, then
 * carries the method, headers and body of one HTTP request. Headers live in a map keyed by name,
 * so setting a name again replaces its value. estimateSize sums lengths taken from these fields,
 * and clear drops the headers and body and calls the attached Releasable.
 */
package unnamed;

import android.net.Uri;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Iterator;

public final class HttpRequest2
{
  private HashMap headers = new HashMap();
  private String method = "GET";
  private String host = null;
  private int port = 80;
  private String path = null;
  private byte[] body = null;
  private Releasable releaser = null;
  
  public HttpRequest2(String url) {
    URI uri;
    try {
      uri = new URI(url);
    } catch (URISyntaxException e) {
      uri = null;
      // Keeps the text before the failing index and percent-encodes the rest, leaving delimiters
      // such as % / ? = & : unescaped so the URL structure survives; a second parse failure
      // becomes an IllegalArgumentException.
      try {
        // percent-encode everything from the offending character on
        String encodedUrl = url.substring(0, e.getIndex()) + Uri.encode(url.substring(e.getIndex(), url.length()), "%@#$&+:?=;,/");
        
        uri = new URI(encodedUrl);
      }
      catch (URISyntaxException e2) {
        throw new IllegalArgumentException(e2);
      }
    }
    uri.getScheme();
    

    host = uri.getHost();
    // A relative or opaque string has no host, so the whole input is used as the host.
    if (host == null) {
      host = url;
    }
    
    port = uri.getPort();
    // URI reports -1 when no port is given, and 80 is used whatever the scheme is.
    if (port == -1) {
      port = 80;
    }
    
    path = uri.getPath();
    // An empty path, or a path equal to the whole URI string, becomes "/".
    if ((path == null) || (path.equalsIgnoreCase("")) || (path.equalsIgnoreCase(uri.toString())))
    {
      path = "/";
    }
    
    String query = uri.getQuery();
    if (query != null) {
      path = (path + "?" + query);
    }
  }
  
  public final String getHeader(String name) {
    return (String)headers.get(name);
  }
  

  public final HashMap getHeaders()
  {
    return headers;
  }
  
  public final void setReleaser(Releasable released) {
    releaser = released;
  }
  
  public final void setHeader(String name, String value) {
    headers.put(name, value);
  }
  
  public final void setBody(byte[] data) {
    body = data;
  }
  
  public final String getMethod()
  {
    return method;
  }
  
  public final void setMethod(String method) {
    this.method = method;
  }
  
  public final String getHost()
  {
    return host;
  }
  
  public final int getPort()
  {
    return port;
  }
  
  public final String getPath()
  {
    return path;
  }
  
  public final byte[] getBody()
  {
    return body;
  }
  
  /**
   * Returns 0 when host is null; otherwise adds a fixed overhead, the method and host lengths, and
   * each header's name and value lengths plus 2. For example, GET to host "a.com" with no headers
   * gives 11+3+4+5+3=26.
   */
  public final int estimateSize()
  {
    int size;

    if (host == null) {
      size = 0;
    } else {
      size = 11 + method.length() + 4 + host.length() + 3;
      Iterator it = headers.keySet().iterator();
      while (it.hasNext()) {
        String name = (String)it.next();
        String hv = (String)headers.get(name);
        size = size + name.length() + hv.length() + 2;
      }
    }
    
    return size;
  }
  
  /**
   * The method, host, path and releaser stay set, so only the headers and body are reset.
   */
  public final void clear()
  {
    headers.clear();
    if (releaser != null) {
      releaser.release();
    }
    if (body != null) {
      body = null;
    }
  }
}
