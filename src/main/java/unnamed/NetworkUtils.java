/*
 * Classifies the current Android connection from NetworkInfo into strings and integer codes: WiFi,
 * mobile wap or net access points named in the extra info, and radio generation. Two separately
 * set static contexts are used. context (setContext) drives getConnectedNetworkInfo, which most
 * queries go through. appContext (setAppContext) drives the proxy lookups and getNetworkStatus.
 * Access point names are matched against the trimmed, lowercased extra info. getNetworkType and
 * getNetworkCode also set the shared isWap flag, so isWapMode reports whichever of them ran last.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.telephony.TelephonyManager;

public final class NetworkUtils {
    /**
     * Public and read directly by UserAgent; while it is null, the proxy getters return null and
     * -1 and getNetworkStatus returns 99.
     */
    public static Context appContext = null;
    private static Context context = null;

    private static String[] networkOperatorNames = {"\"CMCC\"",
        "\"CMCC-EDU\"",
        "\"ChinaUnicom\"",
        "\"ChinaNet\"",
        "\"CMCC-Starbucks\""};

    private static String proxyHost = null;
    private static int proxyPort = -1;
    /**
     * False until getNetworkType or getNetworkCode runs; getNetworkDetail and getNetworkStatus
     * leave it unchanged.
     */
    private static boolean isWap = false;




    public static void clearAppContext(){
        appContext = null;
    }

    public static void setContext(Context ctx) {
        context = ctx;
    }

    /**
     * Any non-mobile type, including a disconnected fallback from getConnectedNetworkInfo, is
     * reported as "wifi". Mobile names are tested in order; for example, extra info " CMWAP "
     * becomes "cmwap", returns "cmwap" and sets isWap true. An unmatched mobile network returns
     * null.
     */
    public static String getNetworkType() {
        NetworkInfo networkInfo = getConnectedNetworkInfo();
        if (networkInfo != null){
            int networkType = networkInfo.getType();
            String extranInfo = networkInfo.getExtraInfo();
            extranInfo = extranInfo == null ? "" : extranInfo.trim().toLowerCase();
            if (networkType != ConnectivityManager.TYPE_MOBILE) {
                isWap = false;
                return "wifi";
            } else {
                if (extranInfo.contains("cmwap")) {
                    isWap = true;
                    return "cmwap";
                } else if (extranInfo.contains("cmnet")) {
                    isWap = false;
                    return "cmnet";
                } else if (extranInfo.contains("uniwap")) {
                    isWap = true;
                    return "uniwap";
                } else if (extranInfo.contains("uninet")) {
                    isWap = false;
                    return "uninet";
                } else if (extranInfo.contains("3gwap")) {
                    isWap = true;
                    return "3gwap";
                } else if (extranInfo.contains("3gnet")) {
                    isWap = false;
                    return "3gnet";
                } else if (extranInfo.contains("ctwap")) {
                    isWap = true;
                    return "ctwap";
                } else if (extranInfo.contains("ctnet")) {
                    isWap = false;
                    return "ctnet";
                } else {
                    isWap = false;
                    return null;
                }
            }
        }
        return null;
    }

    public static void setAppContext(Context context) {
        appContext = context;
    }

    public static boolean isNetworkConnected() {
        NetworkInfo networkInfo = getConnectedNetworkInfo();
        return (networkInfo != null) && networkInfo.isConnected();
    }

    /**
     * Returns 0 with no info and 1 for WiFi. Mobile gives 3 for a wap name, otherwise 2. Any other
     * type uses the same wap test but gives 1 when nothing matches. For example, mobile "uninet"
     * fails the wap test and the cmnet/ctnet/#777 test, and reaches the final branch, which gives
     * 2.
     */
    public static int getNetworkCode() {
        NetworkInfo networkInfo = getConnectedNetworkInfo();
        if (networkInfo != null){
            int networkType = networkInfo.getType();
            String extranInfo = networkInfo.getExtraInfo();
            extranInfo = extranInfo == null ? "" : extranInfo.trim().toLowerCase();
            if (networkType == ConnectivityManager.TYPE_WIFI){
                isWap = false;
                return 1;
            }else if (networkType == ConnectivityManager.TYPE_MOBILE){
                // A set proxy host counts as wap unless the extra info names one of the four net
                // access points.
                if (extranInfo.contains("cmwap")
                        || extranInfo.contains("uniwap")
                        || extranInfo.contains("3gwap")
                        || extranInfo.contains("ctwap")
                        || (getProxyHost() != null
                        && !extranInfo.contains("cmnet")
                        && !extranInfo.contains("ctnet")
                        && !extranInfo.contains("uninet")
                        && !extranInfo.contains("3gnet")))
                {
                    isWap = true;
                    return 3;
                }else if (extranInfo.contains("cmnet")
                        || extranInfo.contains("ctnet")
                        || extranInfo.contains("#777")){
                    // Both remaining mobile branches give 2 with isWap false.
                    isWap = false;
                    return 2;
                }else{
                    isWap = false;
                    return 2;
                }
            }else{
                if (extranInfo.contains("cmwap")
                        || extranInfo.contains("uniwap")
                        || extranInfo.contains("3gwap")
                        || extranInfo.contains("ctwap")
                        || (getProxyHost() != null
                        && !extranInfo.contains("cmnet")
                        && !extranInfo.contains("ctnet")
                        && !extranInfo.contains("uninet")
                        && !extranInfo.contains("3gnet")))
                {
                    isWap = true;
                    return 3;
                }else if (extranInfo.contains("cmnet")
                        || extranInfo.contains("ctnet")
                        || extranInfo.contains("#777")){
                    isWap = false;
                    return 2;
                }else{
                    isWap = false;
                    return 1;
                }
            }
        }

        return 0;
    }

    /**
     * Starts at 1, so WiFi falls through as 1; no info gives 0 and other non-mobile types give 6.
     * Mobile gives 3 for a wap name or an unexplained proxy, 2 for cmnet, uninet, ctnet or #777, 5
     * for 3gwap, 4 for 3gnet, and 6 otherwise. "3gwap" is not in the wap clause, so it reaches 5
     * only when no proxy host is set.
     */
    public static int getNetworkDetail(){
        NetworkInfo networkInfo = getConnectedNetworkInfo();
        int networkCode = 1;
        if (networkInfo == null) {
            return 0;
        }
        int networkType = networkInfo.getType();
        String extranInfo = networkInfo.getExtraInfo();
        extranInfo = extranInfo == null ? "" : extranInfo.trim().toLowerCase();
        if (networkType == ConnectivityManager.TYPE_MOBILE) {
            if (extranInfo.contains("cmwap")
                    || extranInfo.contains("uniwap")
                    || extranInfo.contains("ctwap")
                    || (getProxyHost() != null
                    && !extranInfo.contains("cmnet")
                    && !extranInfo.contains("ctnet")
                    && !extranInfo.contains("uninet")
                    && !extranInfo.contains("3gnet")))
            {
                networkCode = 3;
            }else if (extranInfo.contains("cmnet")
                    || extranInfo.contains("uninet")
                    || extranInfo.contains("ctnet")
                    || extranInfo.contains("#777")) {
                networkCode = 2;
            }else if (extranInfo.contains("3gwap")){
                networkCode = 5;
            }else if (extranInfo.contains("3gnet")){
                networkCode = 4;
            }else{
                networkCode = 6;
            }
        } else if (networkType != ConnectivityManager.TYPE_WIFI) {
            networkCode = 6;

        }
        return networkCode;
    }

    /**
     * True for WiFi, for mobile when getNetworkGeneration reports 3G or 4G, and for other types
     * when the subtype name is empty or "HSDPA". Each getNetworkGeneration call queries the
     * connection again.
     */
    public static boolean isHighSpeed(){
        boolean ret = false;
        NetworkInfo info = getConnectedNetworkInfo();
        if (info != null) {
            int networkType = info.getType();
            info.getSubtype();
            if(networkType == ConnectivityManager.TYPE_WIFI){
                ret = true;
            }else if (networkType == ConnectivityManager.TYPE_MOBILE
                    && (getNetworkGeneration().equals("3G") || getNetworkGeneration().equals("4G"))){
                ret = true;
            } else  {
                String subTypeName = info.getSubtypeName();
                if ("".equals(subTypeName)|| "HSDPA".equals(subTypeName))
                {
                    ret = true;
                }
            }
        }
        return ret;
    }

    public static boolean isWifi() {
        NetworkInfo info = getConnectedNetworkInfo();
        return (info != null) && (info.getType() == ConnectivityManager.TYPE_WIFI);
    }

    /**
     * Returns "-1" with no info and "WIFI" for WiFi. Every other type, mobile or not, is
     * classified by subtype, and unlisted subtypes give "0".
     */
    public static String getNetworkGeneration() {
        NetworkInfo info = getConnectedNetworkInfo();
        if (info == null) {
            return "-1";
        }
        if (ConnectivityManager.TYPE_WIFI == info.getType()) {
            return "WIFI";
        } else {
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                    return "2.5G";
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                    return "2.75G";
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case 12:
                case 14:
                case 15:
                    return "3G";
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return "2G";
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return "4G";
                default:
                    return "0";
            }
        }
    }

    /**
     * Queries Proxy.getHost on every call and replaces the cached value whenever it differs,
     * including a change to null, so the result is always the current host.
     */
    public static String getProxyHost() {
        if (appContext == null)
            return null;
        if(proxyHost == null || !proxyHost.equals(Proxy.getHost(appContext)))
            proxyHost = Proxy.getHost(appContext);
        return proxyHost;
    }

    /**
     * Same refresh rule as getProxyHost, applied to the proxy port.
     */
    public static int getProxyPort() {
        if (appContext == null)
            return -1;
        if(proxyPort != Proxy.getPort(appContext))
            proxyPort = Proxy.getPort(appContext);
        return proxyPort;
    }

    public static boolean isWapMode() {
        return isWap;
    }

    /**
     * Uses appContext and the active network directly, without getConnectedNetworkInfo's fallback
     * or a connected check. It returns 0 for wap (same test as getNetworkCode), 1 for a known net
     * name or #777, and 2 for WiFi. It returns 99 for no context, no info, an unmatched mobile
     * network or any other type.
     */
    public static int getNetworkStatus() {
        if (appContext == null)
            return 99;
        ConnectivityManager connectivity = (ConnectivityManager) appContext.getSystemService("connectivity");
        if(connectivity.getAllNetworkInfo()==null){
            return 99;
        }
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        int networkCode = 99;
        if (info == null) {
            return 99;

        } else {
            int type = info.getType();
            String extranInfo = info.getExtraInfo();
            extranInfo = extranInfo == null ? "" : extranInfo.trim().toLowerCase();
            if (type == ConnectivityManager.TYPE_MOBILE) {
                if (extranInfo.contains("cmwap")
                        || extranInfo.contains("uniwap")
                        || extranInfo.contains("3gwap")
                        || extranInfo.contains("ctwap")
                        || (getProxyHost() != null
                        && !extranInfo.contains("cmnet")
                        && !extranInfo.contains("ctnet")
                        && !extranInfo.contains("uninet")
                        && !extranInfo.contains("3gnet"))) {
                    networkCode = 0;
                } else if (extranInfo.contains("cmnet")
                        || extranInfo.contains("ctnet")
                        || extranInfo.contains("uninet")
                        || extranInfo.contains("3gnet")
                        || extranInfo.contains("#777")) {
                    networkCode = 1;
                }
                else {
                    networkCode = 99;
                }
            } else if (type == ConnectivityManager.TYPE_WIFI) {
                networkCode = 2;
            }
            return networkCode;
        }

    }

    /**
     * Maps generation strings to levels: 2G=1, 2.75G=2, 2.5G=3, 3G=4, WIFI=5, 4G=6; "-1", "0" and
     * anything else give 0.
     */
    public static int getNetworkLevel() {
        int level = 0;
        String networkGeneration = getNetworkGeneration();
        if ("2G".equals(networkGeneration)) {
            level = 1;
        } else if ("2.75G".equals(networkGeneration)) {
            level = 2;
        } else if ("2.5G".equals(networkGeneration)) {
            level = 3;
        } else if ("3G".equals(networkGeneration)) {
            level = 4;
        } else if ("4G".equals(networkGeneration)) {
            level = 6;
        } else if ("WIFI".equals(networkGeneration)) {
            level = 5;
        } else {
            level = 0;
        }
        return level;
    }


    /**
     * Compares by reference; this holds because getNetworkGeneration returns the literal "3G", and
     * equal string literals are interned to one object.
     */
    public static boolean is3G() {
        return getNetworkGeneration() == "3G";
    }

    /**
     * Prefers the active network if it is connected, otherwise the first connected entry of
     * getAllNetworkInfo. If nothing is connected it still returns the active info, which may be
     * null or disconnected.
     */
    private static NetworkInfo getConnectedNetworkInfo() {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return null;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        if ((info != null) && (info.isConnected())) {
            return info;
        }

        NetworkInfo[] allInfo = cm.getAllNetworkInfo();
        if (allInfo != null) {
            for (int i = 0; i < allInfo.length; i++) {
                if (allInfo[i] != null && allInfo[i].isConnected()) {
                    return allInfo[i];
                }
            }
        }
        return info;
    }
}
