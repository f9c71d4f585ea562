package unnamed;

/**
 * Runs on a worker thread for AD_CHECK_APPS and fills both flags of the shared checker.
 */
final class InstalledAppsChecker implements Runnable {
    private InstallSourceChecker checker;

    InstalledAppsChecker(InstallSourceChecker checker) {
        this.checker = checker;
    }

    @Override
    public final void run() {
        // If this is null, both flags keep their previous values.
        if (com.google.android.gcm.a.d != null) {
            checker.vendingInstalled = DeviceUtil.isPackageInstalled(com.google.android.gcm.a.d, "com.android.vending");
            checker.facebookInstalled = DeviceUtil.isPackageInstalled(com.google.android.gcm.a.d, "com.facebook.katana");
        }
    }
}
