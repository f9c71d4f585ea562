/*
 * Starts a one-shot location request on the looper's thread. A message with what 0 carries the
 * manager, listener, timeout thread and provider name. Both timers get the same start time before
 * updates are requested and the watchdog thread starts.
 */
package com.uc.browser;

import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class LocationHandler extends Handler
{
  LocationHandler(Looper looper)
  {
    super(looper);
  }

  @Override
  public final void handleMessage(Message message)
  {
    if (message.what == 0)
    {
      Object[] args = (Object[])message.obj;
      LocationManager locationManager = (LocationManager)args[0];
      SingleLocationListener listener = (SingleLocationListener)args[1];
      LocationTimeoutThread timeoutThread = (LocationTimeoutThread)args[2];
      String provider = (String)args[3];
      long now = System.currentTimeMillis();
      listener.setStartTime(now);
      timeoutThread.setLastTime(now);
      locationManager.requestLocationUpdates(provider, 1000L, 0.0F, listener);
      timeoutThread.start();
    }
  }
}
