/*
 * Decides, as a lazily created singleton, whether the download-list ad may be requested.
 * isAdEligible combines the ad switch and ids in Constants, two installed-package flags and
 * current connectivity. InstalledAppsChecker writes the flags on a worker thread. They start
 * false, so no ad is eligible until that check has run.
 */
package unnamed;

import android.os.Build;
import android.text.TextUtils;

public class InstallSourceChecker {

    private static InstallSourceChecker instance;
    /**
     * Set by InstalledAppsChecker; both must be true for an ad.
     */
    boolean vendingInstalled;
    boolean facebookInstalled;

    public static InstallSourceChecker getInstance() {
        synchronized (InstallSourceChecker.class) {
            if (instance == null) {
                instance = new InstallSourceChecker();
            }
        }
        return instance;
    }

    private InstallSourceChecker() {
    }

    public final boolean isAdEligible() {
        boolean eligible = false;
        // Below API level 10 the result is always false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
            boolean configValid = false, appsInstalled = false;
            if (!Constants.advDownSwitch) {
                // 广告开关没打开
                configValid = false;
            } else {
                if (TextUtils.isEmpty(Constants.advDownPid)
                        || TextUtils.isEmpty(Constants.advFbAppId)) {
                    // 没有广告pid或 facebook app id
                    configValid = false;
                } else {
                    // The pid part before the first underscore must equal the app id: pid
                    // "123_456" with app id "123" passes, and a pid with no underscore fails.
                    int pos = Constants.advDownPid.indexOf("_");
                    if (pos < 0 || pos > Constants.advDownPid.length() - 1) { // "_"
                        configValid = false;
                    } else {
                        String placementId = Constants.advDownPid.substring(0,
                                pos);
                        if (!Constants.advFbAppId.equals(placementId)) {
                            configValid = false;
                        } else {
                            configValid = true;
                        }
                    }
                }
            }
            if (configValid) {
                // 同时需要：存在 facebook / google play检测过滤
                if (vendingInstalled && facebookInstalled) {
                    appsInstalled = true;
                }
            }
            if (appsInstalled) {
                if (NetworkUtils.isNetworkConnected()) {
                    eligible = true;
                }
            }
        }
        return eligible;
    }
}
