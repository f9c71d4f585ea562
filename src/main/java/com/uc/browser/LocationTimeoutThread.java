/*
 * Watches a single location request and cancels it when no fix arrives within 30 seconds of the
 * time set by setLastTime. It polls every 200 ms until stopRunning is called, normally by the
 * listener on its first fix, or until the timeout passes. A timed-out "gps" request is replaced by
 * a new network request posted through the owner's handler.
 */
package com.uc.browser;

import android.location.LocationManager;
import android.os.Message;

final class LocationTimeoutThread extends Thread
{
  private LocationReporter owner;
  /**
   * LocationHandler sets this just before start. While it is 0, the first check already counts as
   * timed out.
   */
  private long lastTime = 0L;

  private int timeoutMs;
  private LocationManager locationManager = null;
  /**
   * Volatile because stopRunning is called from the listener's thread while run polls the flag.
   */
  private volatile boolean running = true;
  private SingleLocationListener listener = null;
  private String provider = null;

  public LocationTimeoutThread(LocationReporter owner, LocationManager locationManager, SingleLocationListener listener, String provider)
  {
    this.owner = owner;
    this.locationManager = locationManager;
    this.listener = listener;
    this.provider = provider;
    this.timeoutMs = 30000;
  }

  public final void stopRunning()
  {
    this.running = false;
  }

  public final void setLastTime(long lastTime)
  {
    this.lastTime = lastTime;
  }

  @Override
  public final void run()
  {
    try
    {
      do
      {
        if (!this.running)
        {
          return;
        }
        try
        {
          Thread.sleep(200L);
        }
        catch (Exception e)
        {
        }
      }
      while (System.currentTimeMillis() - this.lastTime <= this.timeoutMs);
      this.locationManager.removeUpdates(this.listener);
      // A timed-out GPS request falls back to the network provider.
      if ("gps".equals(this.provider) && this.locationManager.isProviderEnabled("network"))
      {
        SingleLocationListener networkListener = new SingleLocationListener(this.owner, this.locationManager);
        LocationTimeoutThread networkThread = new LocationTimeoutThread(this.owner, this.locationManager, networkListener, "network");
        networkListener.setTimeoutThread(networkThread);
        this.owner.handler.sendMessage(Message.obtain(null, 0, new Object[] { this.locationManager, networkListener, networkThread, "network" }));
      }
    }
    catch (Exception e)
    {
    }
  }
}
