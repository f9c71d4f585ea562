/*
 * Accepts at most one location fix for a request and then unregisters itself. The first
 * onLocationChanged stops the timeout thread. If that fix came within 30 seconds of the start
 * time, it converts the coordinates and stores them, with freshly read cell codes, through
 * LocationReporter.storeLocation.
 */
package com.uc.browser;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

final class SingleLocationListener
  implements LocationListener
{
  private long startTime;
  private LocationReporter owner;

  /**
   * Set after the first callback, so any later call stores nothing.
   */
  private boolean done;

  private int timeoutMs;
  private LocationManager locationManager = null;
  private LocationTimeoutThread timeoutThread = null;

  public SingleLocationListener(LocationReporter owner, LocationManager locationManager)
  {
    this.owner = owner;
    this.startTime = 0L;
    this.done = false;
    this.locationManager = null;
    this.timeoutThread = null;
    this.locationManager = locationManager;
    this.startTime = System.currentTimeMillis();
    this.timeoutMs = 30000;
  }

  public final void setStartTime(long startTime)
  {
    this.startTime = startTime;
  }

  public final void setTimeoutThread(LocationTimeoutThread timeoutThread)
  {
    this.timeoutThread = timeoutThread;
  }

  @Override
  public final void onLocationChanged(Location location)
  {
    if (this.timeoutThread != null)
      this.timeoutThread.stopRunning();
    if (!this.done && System.currentTimeMillis() - this.startTime <= this.timeoutMs && location != null)
    {
      // Degrees are scaled by 360000 and truncated toward zero, e.g. 1.5 gives "540000" and -0.5
      // gives "-180000".
      String lon = String.valueOf((int)(location.getLongitude() * 360000.0D));
      String lat = String.valueOf((int)(location.getLatitude() * 360000.0D));
      // A one-character result, such as "7" from a value under 10 units, becomes "0", and so does
      // "-1".
      String lonValue = "-1".equals(lon) || lon == null || lon.trim().length() == 1 ? "0" : lon;
      String latValue = !"-1".equals(lat) && lat != null && lat.trim().length() != 1 ? lat : "0";
      String[] cellInfo = this.owner.readCellInfo();
      LocationReporter.storeLocation(lonValue, latValue, cellInfo[0], cellInfo[1], cellInfo[2], cellInfo[3]);
    }
    this.done = true;
    this.locationManager.removeUpdates(this);
  }

  @Override
  public final void onProviderDisabled(String provider)
  {
  }

  @Override
  public final void onProviderEnabled(String provider)
  {
  }

  @Override
  public final void onStatusChanged(String provider, int status, Bundle extras)
  {
  }
}
