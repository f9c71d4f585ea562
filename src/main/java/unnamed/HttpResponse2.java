/*
 * Collects one HTTP response from either of two sources: an Apache StatusLine and HttpEntity, or a
 * Body whose header callbacks fill the header list through HeaderCollector. The status code and
 * content length come from the Apache objects when these are set, and otherwise fall back to the
 * stored code or the Body length. Start and end times and a completion flag are only stored here,
 * for the caller to set and read.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.http.HttpEntity;
import org.apache.http.StatusLine;

public final class HttpResponse2
{
  /**
   * Stays -1 until a status line is set; getStatusCode then copies the line's code into this
   * field.
   */
  private int statusCode = -1;
  private Body body = null;
  /**
   * Package-visible so HeaderCollector can append to it. Entries are HttpHeader objects in arrival
   * order, and duplicate names are kept.
   */
  ArrayList headers = new ArrayList();
  private StatusLine statusLine = null;
  private HttpEntity entity = null;
  
  private boolean complete = false;
  private long startTime = 0L;
  private long endTime = 0L;
  
  public HttpResponse2() {}
  
  public final int getStatusCode() {
    if (statusLine != null) {
      statusCode = statusLine.getStatusCode();
    }
    return statusCode;
  }
  
  public final String getHeaderName(int index) {
    // The index must be in 0..size-1, or ArrayList throws; null comes back only for a null entry.
    HttpHeader header = (HttpHeader)headers.get(index);
    if (header != null) {
      return header.name;
    }
    return null;
  }
  
  public final String findHeader(String name) {
    if (name != null) {
      for (int i = 0; i < headers.size(); i++) {
        HttpHeader header = (HttpHeader)headers.get(i);
        // The match ignores case and the first header with that name wins, so later duplicates are
        // never returned.
        if (name.equalsIgnoreCase(header.name)) {
          return header.value;
        }
      }
    }
    return null;
  }
  
  public final void setStartTime(long time) {
    startTime = time;
  }
  
  public final void setBody(Body body) {
    this.body = body;
    // Headers from an earlier Body are dropped before the new listener is attached, so the list
    // holds only this body's headers.
    headers.clear();
    body.setHeaderListener(new HeaderCollector(this));
  }
  
  public final void setEntity(HttpEntity e) {
    entity = e;
  }
  
  public final void setStatusLine(StatusLine line) {
    statusLine = line;
  }
  
  public final void setComplete(boolean complete) {
    this.complete = complete;
  }
  
  public final int getHeaderCount() {
    return headers.size();
  }
  
  public final String getHeaderValue(int index) {
    HttpHeader header = (HttpHeader)headers.get(index);
    if (header != null) {
      return header.value;
    }
    return null;
  }
  
  public final void setEndTime(long t) {
    endTime = t;
  }
  
  public final int getHeadersSize() {
    int size = 0;
    Iterator it = headers.iterator();
    while (it.hasNext()) {
      HttpHeader h = (HttpHeader)it.next();
      // Each header counts its name length, its value length and 2; for example "Host" with
      // "a.com" adds 4+5+2=11.
      size = size + h.name.length() + h.value.length() + 2;
    }
    return size;
  }
  
  public final String getReasonPhrase() {
    if (statusLine != null) {
      return statusLine.getReasonPhrase();
    }
    return null;
  }
  
  public final InputStream getContent() throws IOException {
    if (entity != null) {
      return entity.getContent();
    }
    return null;
  }
  
  public final long getContentLength() {
    // The entity's length takes priority over the Body length, and with neither set the result is
    // 0.
    if (entity != null) {
      return entity.getContentLength();
    }
    if (body != null) {
      return body.getLength();
    }
    return 0L;
  }
  
  public final boolean isComplete() {
    return complete;
  }
  
  public final long getStartTime() {
    return startTime;
  }
  
  public final long getEndTime() {
    return endTime;
  }
}
