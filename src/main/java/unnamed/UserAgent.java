/*
 * Builds the user-agent and device-description strings from Build fields, the LanguageSettings
 * locale tag, app settings and NetworkUtils state. The Mozilla-style agent is built once, passed
 * through UrlEncoder mode 3 and cached. getMobileUserAgent appends a client suffix to it and
 * caches the result too, while getUserAgent and getDeviceInfo rebuild their strings on every call.
 * The remaining helpers each forward to UrlEncoder.encode with NetworkUtils.appContext and their
 * own mode number.
 */
package unnamed;

import android.os.Build;

import com.dzebb.handler.UrlEncoder;
import com.uc.browser.ActivityBrowser;
import com.uc.platform.SystemInfo;

public final class UserAgent {
    /**
     * Filled in by getDeviceInfo; while both sizes are 0, the display metrics have not been read
     * yet.
     */
    private static int screenWidth = 0;
    private static int screenHeight = 0;
    private static String mozillaUserAgent = null;
    private static String mobileUserAgent = null;

    /**
     * For example, release "4.0", locale tag "zh-hk" and model "Nexus One" give "ExampleWap/2.0
     * (MIDP-2.0; U; Adr 4.0; zh-HK; Nexus_One) U2/1.0.0 ExampleClient/<fullVersion> U2/1.0.0
     * Mobile". An empty release becomes "1.0", and a null locale tag is appended as the text
     * "null".
     */
    public static String getUserAgent() {
        StringBuffer ua = new StringBuffer();
        ua.append("ExampleWap/2.0");
        StringBuffer systemInfo = new StringBuffer();
        systemInfo.append(" (MIDP-2.0; U; Adr ");
        String androidOs = android.os.Build.VERSION.RELEASE;
        if (androidOs != null && androidOs.length() > 0)
            systemInfo.append(androidOs);
        else
            systemInfo.append("1.0");
        systemInfo.append("; ");
        systemInfo.append(getCountryCode()).append("; ");
        String phoneModel = android.os.Build.MODEL;

        if (phoneModel.length() > 0)
            systemInfo.append(phoneModel.replaceAll(" ", "_"));
        ua.append(systemInfo.append(")").toString());
        ua.append(" U2/1.0.0 ExampleClient/" + BrowserController.fullVersion + " U2/1.0.0 Mobile");
        return ua.toString();
    }

    // Looks the name up and falls back to the default when nothing is found.
    public static String getStringOrDefault(String sName, String sDefaultString) {
        String ret = WhiteListManager.getInstance().findUrlRule(sName);
        return com.google.android.gcm.AppUtils.isEmpty(ret) ? sDefaultString : ret;
    }

    /**
     * The screen size comes from appContext's display metrics. The same width*height is written
     * into both pi and ss.
     */
    public static final String getDeviceInfo(boolean basicWebKit) {
        // Metrics are read only while both sizes are 0, so NetworkUtils.appContext must be
        // non-null on the first call.
        if (screenHeight == 0 && screenWidth == 0) {
            screenHeight = NetworkUtils.appContext.getResources().getDisplayMetrics().heightPixels;
            screenWidth = NetworkUtils.appContext.getResources().getDisplayMetrics().widthPixels;
        }
        String userAgent;
        String userProfile;
        // basicWebKit picks the WebKit text for re() and leaves up() empty; otherwise both carry
        // U2/1.0.0.
        if (basicWebKit) {
            userAgent = "AppleWebKit/528.5+ (KHTML, like Gecko)";
            userProfile = "";
        } else {
            userAgent = "U2/1.0.0";
            userProfile = "U2/1.0.0";
        }
        StringBuffer deviceInfoUserAgent = new StringBuffer();
        // Output is a run of key(value); pairs such as "pf(Linux);la(zh-HK);re(U2/1.0.0);…". pm,
        // nm and im are written as 1 or 0, and im is 1 when the image quality setting is 0.
        deviceInfoUserAgent.append("pf(Linux);la(")
                .append(getCountryCode())
                .append(");re(")
                .append(userAgent)
                .append(");dv(")
                .append(SystemInfo.getModel())
                .append(");pr(ExampleClient/")
                .append(BrowserController.fullVersion)
                .append(");ov(")
                .append(Build.VERSION.RELEASE)
                .append(");pi(")
                .append(screenWidth)
                .append("*")
                .append(screenHeight)
                .append(");ss(")
                .append(screenWidth)
                .append("*")
                .append(screenHeight)
                .append(");up(")
                .append(userProfile)
                .append(");er(")
                .append("U")
                .append(");bt(")
                .append(BrowserController.vendorCode)
                .append(");pm(")
                .append(AppConfig.getInstance().isPmEnabled() ? 1 : 0)
                .append(");nm(")
                .append(ActivityBrowser.isNightMode() ? "1" : "0")
                .append(");im(")
                .append(AppConfig.getSettings().getImageQuality() == 0 ? 1 : 0)
                .append(");sr(");
        // AppConfig.load runs after the pm and im reads but before getSrValue and the dn read.
        AppConfig.load();
        // nt carries the NetworkUtils.getNetworkStatus code: 0, 1, 2 or 99.
        deviceInfoUserAgent.append(AppConfig.getSrValue())
                .append(");nt(")
                .append(NetworkUtils.getNetworkStatus())
                .append(");dn(")
                .append(com.google.android.gcm.AppUtils.networkName(AppConfig.getSettings().getDn()))
                .append(");ai(")
                .append(BrowserController.getFacebookAppId())
                .append(");");
        return deviceInfoUserAgent.toString();
    }

    /**
     * Appends " ExampleClient/<fullVersion> Mobile" to the encoded Mozilla agent; it is cached on
     * the first call, so later version or locale changes are not picked up.
     */
    public static String getMobileUserAgent() {
        if (mobileUserAgent == null) {
            StringBuffer ua = new StringBuffer().append(getMozillaUserAgent());
            StringBuffer suffix = new StringBuffer();
            suffix.append(' ').append("ExampleClient/").append(BrowserController.fullVersion).append(' ').append("Mobile");
            ua.append(suffix.toString());
            mobileUserAgent = ua.toString();
        }
        return mobileUserAgent;
    }

    /**
     * Same fallback rule as getStringOrDefault, but the lookup goes through findUaRule.
     */
    public static String getStringOrDefault2(String sName, String sDefaultString) {
        String ret = WhiteListManager.getInstance().findUaRule(sName);
        return com.google.android.gcm.AppUtils.isEmpty(ret) ? sDefaultString : ret;
    }

    /**
     * Builds "Mozilla/5.0 (Linux; U; Android <release>; <locale>; <model> Build/<id>)
     * AppleWebKit/528.5+ … Safari/525.20.1" once. The cached and returned value is the UrlEncoder
     * mode-3 result, not this plain text.
     */
    public static String getMozillaUserAgent() {
        if (mozillaUserAgent == null) {
            StringBuffer mozilla = new StringBuffer();
            StringBuffer systemInfo = new StringBuffer();
            systemInfo.append(" (Linux; U; Android ");
            String androidOs = android.os.Build.VERSION.RELEASE;
            if (androidOs != null && androidOs.length() > 0)
                systemInfo.append(androidOs);
            else
                systemInfo.append("1.0");
            systemInfo.append("; ");
            systemInfo.append(getCountryCode()).append("; ");
            String phoneModel = android.os.Build.MODEL;
            if (phoneModel.length() > 0)
                systemInfo.append(phoneModel.replaceAll(" ", "_"));
            systemInfo.append(" Build/").append(android.os.Build.ID);
            mozilla.append("Mozilla/5.0").append(systemInfo.append(")").toString()).append(' ').append("AppleWebKit/528.5+ (KHTML, like Gecko) Version/3.1.2 Mobile Safari/525.20.1");
            mozillaUserAgent = getEncodedUserAgent(mozilla.toString());
        }
        return mozillaUserAgent;
    }


    /**
     * Modes 0, 1 and 6 pass null input, so their result depends only on the context and the mode.
     */
    public static String getDeviceId() {
        return UrlEncoder.encode(null, NetworkUtils.appContext, 0);
    }


    /**
     * True only when the feature flag equals exactly 1.
     */
    public static boolean isFeatureEnabled() {
        boolean x;

        x = AppConfig.getInstance().getFeatureFlag() == 1;
        return x;

    }

    /**
     * Only a two-part tag is rebuilt with its second part uppercased. A one-part tag such as "en"
     * or a three-part tag is returned as getLocaleTag gives it, and null stays null.
     */
    public static String getCountryCode() {
        StringBuffer countryCode = new StringBuffer();
        if (LanguageSettings.getLocaleTag() != null) {
            String[] arrayTag = LanguageSettings.getLocaleTag().split("-");// e.g. zh-hk becomes zh-HK
            if (arrayTag.length == 2) {
                arrayTag[arrayTag.length - 1] = arrayTag[arrayTag.length - 1].toUpperCase();
                return countryCode.append(arrayTag[0]).append("-").append(arrayTag[1]).toString();
            }
        }

        return LanguageSettings.getLocaleTag();
    }


    public static String getPlatformInfo(String encodeInfo) {
        return UrlEncoder.encode(encodeInfo, NetworkUtils.appContext, 2);
    }

    public static String getChannelId() {
        return UrlEncoder.encode(null, NetworkUtils.appContext, 1);
    }


    public static String getChannelInfo(String encodeInfo) {
        return UrlEncoder.encode(encodeInfo, NetworkUtils.appContext, 4);
    }


    public static String getRuntimeInfo() {
        return UrlEncoder.encode(null, NetworkUtils.appContext, 6);
    }


    public static String getEncodedUserAgent(String encodeInfo) {
        return UrlEncoder.encode(encodeInfo, NetworkUtils.appContext, 3);
    }


    public static String getEncodedInfo(String encodeInfo) {
        return UrlEncoder.encode(encodeInfo, NetworkUtils.appContext, 5);
    }


    public static String getEncodedValue(String encodeInfo) {
        return UrlEncoder.encode(encodeInfo, NetworkUtils.appContext, 7);
    }
}
