/*
 * Gathers operator codes, cell ids, a location fix and nearby Wi-Fi access points into the static
 * fields of CellInfo, then asks TabManager2 to refresh from them. refreshLocation is the entry
 * point. It reads cell codes through readCellInfo, optionally posts a network location request to
 * handler, and optionally records access points through scanWifi. A fix arrives later on its own,
 * when the listener calls storeLocation. Values that are missing or "-1" are written as "0".
 * readCellInfo and scanWifi use the activity captured by the constructor, so they need a context
 * that was an ActivityBrowser.
 */
package com.uc.browser;

import android.content.Context;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import java.util.List;

import unnamed.AppConfig;
import unnamed.CellInfo;
import unnamed.NetworkUtils;
import unnamed.TabManager2;

public final class LocationReporter {
    /**
     * Non-null only when the static probe below succeeds; readCellInfo reads CDMA cell data only
     * while it is set.
     */
    private static EmptyHolder cellHelper;
    /**
     * Stays null when the constructor's context is not an ActivityBrowser, and refreshLocation
     * then returns at once.
     */
    private ActivityBrowser activity;
    /**
     * Bound to the main looper, so each location request is registered on the main thread
     * whichever thread posts it. LocationTimeoutThread also posts its fallback request here.
     */
    final Handler handler;

    static {
        // Probe for the CDMA classes; stays null when they fail to verify.
        try {
            cellHelper = new EmptyHolder();
        } catch (VerifyError e) {
        }
    }

    public LocationReporter(Context context) {
        this.handler = new LocationHandler(Looper.getMainLooper());

        // A context of another type throws ClassCastException here; the catch swallows it and
        // leaves activity null.
        try {
            this.activity = ((ActivityBrowser)context);
        } catch (Exception e) {
            // ignored
        }
    }

    /**
     * Writes a fix and its cell codes into CellInfo, then notifies TabManager2. The listener
     * passes coordinates as whole multiples of 1/360000 degree, and refreshLocation passes "0" for
     * both when the network provider is off.
     */
    public static void storeLocation(String lon, String lat, String mcc, String mnc, String lac, String cid)
    {
      CellInfo.mcc = mcc;
      CellInfo.mnc = mnc;
      CellInfo.areaCode = lac;
      CellInfo.cellId = cid;
      CellInfo.longitude = lon;
      CellInfo.latitude = lat;
      TabManager2.getInstance().updateCellInfo();
    }

    /**
     * Sets all six Wi-Fi fields to "0". The last four copy wifiMac1 after it is assigned, so they
     * all get the same value.
     */
    public static void resetDefaults()
    {
      CellInfo.wifiMac1 = "0";
      CellInfo.wifiSignal1 = "0";
      CellInfo.wifiMac2 = CellInfo.wifiMac1;
      CellInfo.wifiMac3 = CellInfo.wifiMac1;
      CellInfo.wifiSignal2 = CellInfo.wifiMac1;
      CellInfo.wifiSignal3 = CellInfo.wifiMac1;
    }

    /**
     * Returns {mcc, mnc, area code, cell id} as strings, each "0" when it cannot be read. The
     * operator string gives mcc from its first three characters and mnc from the next two, e.g.
     * "12345" gives "123" and "45".
     */
    final String[] readCellInfo()
    {
      String[] cellInfo = new String[4];
      // If there is no TelephonyManager, all four slots are returned as null rather than "0",
      // because this return skips the normalizing loop at the end.
      TelephonyManager telephonyManager = (TelephonyManager)activity.getSystemService("phone");
      if (telephonyManager == null)
      {
        return cellInfo;
      }
      // Reads up to four times and stops as soon as no slot equals "-1". A null slot does not
      // count as "-1", so only an id reported as -1 causes another read.
      int retry = 0;
      while (retry < 4)
      {
        try
        {
          String operator = telephonyManager.getNetworkOperator();
          if (operator != null && operator.length() >= 5)
          {
            cellInfo[0] = operator.substring(0, 3);
            cellInfo[1] = operator.substring(3, 5);
          }
          try
          {
            // Phone type 2 is CDMA. The area code is the network id and the cell id is the
            // base-station id, with 0 when there is no cell location. This branch needs the CDMA
            // probe to have succeeded.
            if ((telephonyManager.getPhoneType() == 2) && (cellHelper != null))
            {
              CellLocation networkLocation = telephonyManager.getCellLocation();
              cellInfo[2] = String.valueOf(networkLocation != null ? ((CdmaCellLocation)networkLocation).getNetworkId() : 0);
              CellLocation stationLocation = telephonyManager.getCellLocation();
              cellInfo[3] = String.valueOf(stationLocation != null ? ((CdmaCellLocation)stationLocation).getBaseStationId() : 0);
            }
            else if (telephonyManager.getPhoneType() == 1)
            {
              // Phone type 1 is GSM. Area code and cell id come from the GSM location, or stay
              // null when there is none; any other phone type also leaves slots 2 and 3 null.
              cellInfo[2] = (telephonyManager.getCellLocation() == null ? null : String.valueOf(((GsmCellLocation)telephonyManager.getCellLocation()).getLac()));
              cellInfo[3] = (telephonyManager.getCellLocation() == null ? null : String.valueOf(((GsmCellLocation)telephonyManager.getCellLocation()).getCid()));
            }
          }
          catch (Exception e)
          {
          }
          if (!"-1".equals(cellInfo[0]) && !"-1".equals(cellInfo[1]) && !"-1".equals(cellInfo[2]) && !"-1".equals(cellInfo[3]))
          {
            break;
          }
          retry++;
        }
        catch (Exception e)
        {
          // An exception outside the inner try ends the retries and keeps whatever was read so
          // far.
          break;
        }
      }
      // Normalizes every slot, so callers get "0" for a null, "-1" or blank value.
      for (int i = 0; i < 4; i++)
      {
        if ((cellInfo[i] == null) || ("-1".equals(cellInfo[i])) || (cellInfo[i].trim().length() == 0)) {
          cellInfo[i] = "0";
        }
      }
      return cellInfo;
    }

    /**
     * Records up to three access points and the current cell codes into CellInfo, then asks
     * TabManager2 to add a GPS record and refresh. Slots with no access point stay "0".
     */
    public final void scanWifi()
    {

        // Reads the results the system already holds. refreshLocation calls startScan only after
        // this method returns, so these results come from an earlier scan.
        List<ScanResult> scanResults = ((WifiManager)activity.getSystemService("wifi")).getScanResults();
        String mac1 = "0";
        String signal1 = "0";
        String mac2 = "0";
        String signal2 = "0";
        String mac3 = "0";
        String signal3 = "0";
        if ((scanResults != null) && (scanResults.size() > 0)) {
            // num counts stored entries and always equals i, because each pass either stores a
            // result and increments or leaves the loop.
            int num = 0;
            // Only the first three access points are kept.
            scan:
            for (int i = 0; i < scanResults.size(); i++) {
                // The MAC is the BSSID with colons removed, e.g. "0a:1b" gives "0a1b". The
                // signal is the level with the minus sign removed, e.g. -65 gives "65". A result
                // without a BSSID leaves both values null.
                ScanResult result = scanResults.get(i);
                WifiEntry wifiInfo = new WifiEntry();
                if (result.BSSID != null) {
                    wifiInfo.mac = result.BSSID.replaceAll(":", "").trim();
                    String signalStr = String.valueOf(result.level);
                    int pos = signalStr.indexOf("-");
                    if ((pos >= 0) && (signalStr.length() > pos + 1)) {
                        signalStr = signalStr.substring(pos + 1);
                    }
                    wifiInfo.signal = signalStr;
                }
                // Results 0 and 1 fill the first two slots. The third fills the last slot, and the
                // labeled break ends the loop there.
                switch (num) {
                case 0:
                    mac1 = wifiInfo.mac;
                    signal1 = wifiInfo.signal;
                    break;
                case 1:
                    mac2 = wifiInfo.mac;
                    signal2 = wifiInfo.signal;
                    break;
                default:
                    mac3 = wifiInfo.mac;
                    signal3 = wifiInfo.signal;
                    break scan;
                }
                num++;
            }
        }

        // Overwrites all four cell fields with the normalized codes. These are null only when the
        // phone service was unavailable.
        String[] cellInfo = readCellInfo();
        CellInfo.mcc = cellInfo[0];
        CellInfo.mnc = cellInfo[1];
        CellInfo.areaCode = cellInfo[2];
        CellInfo.cellId = cellInfo[3];
        CellInfo.wifiMac1 = mac1;
        CellInfo.wifiSignal1 = signal1;
        CellInfo.wifiMac2 = mac2;
        CellInfo.wifiSignal2 = signal2;
        CellInfo.wifiMac3 = mac3;
        CellInfo.wifiSignal3 = signal3;
        TabManager2.getInstance().addGpsRecord();
        TabManager2.getInstance().updateCellInfo();
    }

    /**
     * updateLocation starts an asynchronous network-provider fix; updateWifi scans Wi-Fi only when
     * NetworkUtils.isWifi() is true. Every exception is swallowed, so the method never throws.
     */
    public final void refreshLocation(boolean updateWifi,
            boolean updateLocation) {
        try {
            if (this.activity == null)
                return;
            TelephonyManager telephonyManager = (TelephonyManager) this.activity
                    .getSystemService("phone");
            if (telephonyManager == null)
                return;
            String[] cellInfo = readCellInfo();
            String mcc = cellInfo[0];
            String mnc = cellInfo[1];
            String areaCode = cellInfo[2];
            String cellId = cellInfo[3];

            // The update time is stamped before any request is made, even when both flags are
            // false.
            AppConfig.getInstance().setLocationUpdateTime(System.currentTimeMillis());

            if (updateLocation) {
                LocationManager locationManager = (LocationManager) this.activity
                        .getSystemService("location");
                // With the network provider off, no request is made and the cell codes are stored
                // with "0" coordinates right away.
                if (locationManager.isProviderEnabled("network")) {
                    SingleLocationListener listener = new SingleLocationListener(
                            this, locationManager);
                    LocationTimeoutThread timeoutThread = new LocationTimeoutThread(
                            this, locationManager, listener, "network");
                    // The listener holds the thread so that its first fix can stop the timeout
                    // watch. Both are handed to handler, which stamps their start times and starts
                    // the thread.
                    listener.setTimeoutThread(timeoutThread);
                    this.handler.sendMessage(Message.obtain(null, 0, new Object[] {
                            locationManager, listener, timeoutThread,
                            "network" }));
                } else {
                    storeLocation("0", "0", mcc, mnc, areaCode, cellId);
                }
            }
            // scanWifi writes CellInfo and notifies TabManager2 itself, before the new scan is
            // requested.
            if ((updateWifi) && (NetworkUtils.isWifi())) {
                WifiManager wifiManager = (WifiManager) this.activity
                        .getSystemService("wifi");
                scanWifi();
                wifiManager.startScan();
            }
            // Copies the cell codes read at the start into CellInfo when they are non-empty. It
            // then forces every CellInfo field, including coordinates and Wi-Fi slots, to "0" when
            // null, empty or "-1", and refreshes once.
            TabManager2 tabManager = TabManager2.getInstance();
            try {
                if ((mcc != null) && (mcc.length() > 0))
                    CellInfo.mcc = mcc;
                if ((mnc != null) && (mnc.length() > 0))
                    CellInfo.mnc = mnc;
                if ((areaCode != null) && (areaCode.length() > 0))
                    CellInfo.areaCode = areaCode;
                if ((cellId != null) && (cellId.length() > 0))
                    CellInfo.cellId = cellId;

                if ((CellInfo.mcc == null)
                        || (CellInfo.mcc.length() == 0)
                        || (CellInfo.mcc.equals("-1"))) {
                    CellInfo.mcc = "0";
                }

                if ((CellInfo.mnc == null)
                        || (CellInfo.mnc.length() == 0)
                        || (CellInfo.mnc.equals("-1"))) {
                    CellInfo.mnc = "0";
                }

                if ((CellInfo.areaCode == null)
                        || (CellInfo.areaCode.length() == 0)
                        || (CellInfo.areaCode.equals("-1"))) {
                    CellInfo.areaCode = "0";
                }

                if ((CellInfo.cellId == null)
                        || (CellInfo.cellId.length() == 0)
                        || (CellInfo.cellId.equals("-1"))) {
                    CellInfo.cellId = "0";
                }

                // The coordinates checked here are the ones stored earlier; a fix requested above
                // arrives later through the listener and storeLocation.
                if ((CellInfo.longitude == null)
                        || (CellInfo.longitude.length() == 0)
                        || (CellInfo.longitude.equals("-1"))) {
                    CellInfo.longitude = "0";
                }

                if ((CellInfo.latitude == null)
                        || (CellInfo.latitude.length() == 0)
                        || (CellInfo.latitude.equals("-1"))) {
                    CellInfo.latitude = "0";
                }

                if ((CellInfo.wifiMac1 == null)
                        || (CellInfo.wifiMac1.length() == 0)
                        || (CellInfo.wifiMac1.equals("-1"))) {
                    CellInfo.wifiMac1 = "0";
                }

                if ((CellInfo.wifiSignal1 == null)
                        || (CellInfo.wifiSignal1.length() == 0)
                        || (CellInfo.wifiSignal1.equals("-1"))) {
                    CellInfo.wifiSignal1 = "0";
                }

                if ((CellInfo.wifiMac2 == null)
                        || (CellInfo.wifiMac2.length() == 0)
                        || (CellInfo.wifiMac2.equals("-1"))) {
                    CellInfo.wifiMac2 = "0";
                }

                if ((CellInfo.wifiSignal2 == null)
                        || (CellInfo.wifiSignal2.length() == 0)
                        || (CellInfo.wifiSignal2.equals("-1"))) {
                    CellInfo.wifiSignal2 = "0";
                }

                if ((CellInfo.wifiMac3 == null)
                        || (CellInfo.wifiMac3.length() == 0)
                        || (CellInfo.wifiMac3.equals("-1"))) {
                    CellInfo.wifiMac3 = "0";
                }

                if ((CellInfo.wifiSignal3 == null)
                        || (CellInfo.wifiSignal3.length() == 0)
                        || (CellInfo.wifiSignal3.equals("-1"))) {
                    CellInfo.wifiSignal3 = "0";
                }

                tabManager.updateCellInfo();
            } catch (Exception e) {
            }
        } catch (Exception e) {
        }
    }
}
