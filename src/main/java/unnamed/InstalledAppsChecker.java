package unnamed;

/**
 * Runs on a worker thread for AD_CHECK_APPS and fills both flags of the shared checker, then has
 * the shown download tab activated again (FacebookAdController).
 */
final class InstalledAppsChecker implements Runnable {
    private InstallSourceChecker checker;

    InstalledAppsChecker(InstallSourceChecker checker) {
        this.checker = checker;
    }

    @Override
    public final void run() {
        // If this is null, both flags keep their previous values.
        if (com.google.android.gcm.AppUtils.appContext != null) {
            checker.vendingInstalled = DeviceUtil.isPackageInstalled(com.google.android.gcm.AppUtils.appContext, "com.android.vending");
            checker.facebookInstalled = DeviceUtil.isPackageInstalled(com.google.android.gcm.AppUtils.appContext, "com.facebook.katana");
        }
        // The download list may have been activated before this answer: it is weighed again on the
        // main thread, so its ad still loads.
        CommandDispatcher.getHandler().post(new Runnable() {
            public void run() {
                EventCenter.getInstance().dispatch(EventCenter.createEvent(EventKind.TAB_ACTIVATED, Boolean.TRUE));
            }
        });
    }
}
