/*
 * Holds HTTP connection settings with fixed defaults, and only the read and idle timeouts can be
 * changed later; neither setter checks the value it is given.
 */
package unnamed;

public final class HttpConfig
{
  /**
   * No setter exists for this flag, so isEnabled always returns true.
   */
  private boolean enabled = true;
  /**
   * No setter exists here either, so getBufferSize always returns 8192.
   */
  private int bufferSize = 8192;
  private int connectTimeout = 30000;
  private int readTimeout = 120000;
  private int idleTimeout = 5000;
  
  public HttpConfig() {}
  
  public final void setReadTimeout(int time) { readTimeout = time; }
  

  public final boolean isEnabled()
  {
    return enabled;
  }
  
  public final int getBufferSize()
  {
    return bufferSize;
  }
  
  public final void setIdleTimeout(int time) {
    idleTimeout = time;
  }
  
  public final int getConnectTimeout()
  {
    return connectTimeout;
  }
  
  public final int getReadTimeout()
  {
    return readTimeout;
  }
  
  public final int getIdleTimeout()
  {
    return idleTimeout;
  }
}
