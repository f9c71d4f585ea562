package unnamed;

import android.content.SharedPreferences;
import android.os.Build;

import com.google.android.gcm.AppUtils;
import com.uc.platform.DeviceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

/**
 * The client parameters that URLs ask for with "uc_param_str=" followed by two-letter codes (ei, ni,
 * bi, pf, ...). The server can set a code's value for some hosts (putParam, from "cp_set_param");
 * those are kept in a preferences file and win over the values read from the device.
 */
public final class UcParamManager {
    private static UcParamManager instance;
    /** code -> {value, comma-separated hosts (empty: every host)} */
    private final HashMap params = new HashMap();

    public static synchronized UcParamManager getInstance() {
        if (instance == null) {
            instance = new UcParamManager();
            instance.loadFromStorage();
        }
        return instance;
    }

    /** The parts between separators, trimmed, without empty ones. */
    public static String[] splitAndStrip(String s, String separator) {
        ArrayList parts = new ArrayList();
        for (String p : AppUtils.split(s, separator)) {
            if (p.trim().length() > 0) {
                parts.add(p.trim());
            }
        }
        return (String[]) parts.toArray(new String[parts.size()]);
    }

    public final void putParam(String code, String value, String[] hosts) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; hosts != null && i < hosts.length; i++) {
            sb.append(i == 0 ? "" : ",").append(hosts[i]);
        }
        params.put(code, new String[] {value, sb.toString()});
    }

    public final void saveToStorage() {
        SharedPreferences.Editor editor = prefs().edit().clear();
        for (Iterator it = params.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry e = (Map.Entry) it.next();
            String[] v = (String[]) e.getValue();
            editor.putString((String) e.getKey(), v[0] + "\n" + v[1]);
        }
        editor.commit();
    }

    private void loadFromStorage() {
        for (Iterator it = prefs().getAll().entrySet().iterator(); it.hasNext(); ) {
            Map.Entry e = (Map.Entry) it.next();
            String[] v = AppUtils.split(String.valueOf(e.getValue()), "\n");
            params.put(e.getKey(), new String[] {v[0], v.length > 1 ? v[1] : ""});
        }
    }

    /** The value of code for a page on host: the server's value for that host, else the device's. */
    public final String getParamValue(String code, String host) {
        String[] v = (String[]) params.get(code);
        if (v != null && (v[1].length() == 0 || matchesHost(v[1], host))) {
            return v[0];
        }
        return deviceValue(code);
    }

    private static boolean matchesHost(String hosts, String host) {
        for (String h : AppUtils.split(hosts, ",")) {
            if (AppUtils.isHostInDomain(host, h.trim())) {
                return true;
            }
        }
        return false;
    }

    private static String deviceValue(String code) {
        DeviceInfo info = DeviceInfo.getInstance();
        if ("ei".equals(code)) {
            return AppUtils.md5(info.getDeviceIdCached());
        } else if ("ni".equals(code)) {
            return AppUtils.md5(info.getSubscriberId());
        } else if ("bi".equals(code)) {
            return AppConfig.getInstance().getBid();
        } else if ("pf".equals(code)) {
            return "android";
        } else if ("mi".equals(code)) {
            return Build.MODEL;
        } else if ("ve".equals(code)) {
            return AppConfig.getSettings().getClientVersion();
        } else if ("sv".equals(code)) {
            return Build.VERSION.RELEASE;
        } else if ("la".equals(code)) {
            return Locale.getDefault().getLanguage();
        } else if ("nt".equals(code) || "nw".equals(code)) {
            return NetworkUtils.getNetworkGeneration();
        } else if ("ss".equals(code)) {
            return AppUtils.screenWidth() + "x" + AppUtils.screenHeight();
        } else if ("sn".equals(code) || "si".equals(code)) {
            return AppConfig.getSettings().getSn();
        }
        return "";
    }

    /**
     * url (with suffix added when given) with its uc_param_str=CODES replaced by code=value pairs.
     */
    public final String injectParams(String url, String suffix) {
        if (url == null) {
            return null;
        }
        if (suffix != null) {
            url = url + suffix;
        }
        int i = url.indexOf("uc_param_str=");
        if (i < 0) {
            return url;
        }
        int end = url.indexOf('&', i);
        String codes = url.substring(i + 13, end < 0 ? url.length() : end);
        String host = LinkUtil.hostOf(url);
        StringBuilder sb = new StringBuilder();
        for (int c = 0; c + 1 < codes.length(); c += 2) {
            String code = codes.substring(c, c + 2);
            sb.append(sb.length() == 0 ? "" : "&").append(code).append('=')
                    .append(android.net.Uri.encode(AppUtils.isEmpty(getParamValue(code, host)) ? "" : getParamValue(code, host)));
        }
        return url.substring(0, i) + sb + (end < 0 ? "" : url.substring(end));
    }

    /** Adds every server-set parameter to v as {code, value}. */
    public final void collectParams(Vector v) {
        for (Iterator it = params.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry e = (Map.Entry) it.next();
            v.addElement(new Object[] {e.getKey(), ((String[]) e.getValue())[0]});
        }
    }

    /** The parameter packet a page sent, as the page state's extra parameters. */
    public final String importParamPacket(String packet, int ownerId) {
        return packet;
    }

    private static SharedPreferences prefs() {
        return AppUtils.appContext.getSharedPreferences("uc_params", 0);
    }
}
