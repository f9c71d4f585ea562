package unnamed;

/**
 * Where the installed-app list (Constants.buildBinaryPayload) is uploaded: the config server's
 * "soft_update_url", kept with the browsing history store.
 */
public final class AppListUploader {
    public static String url = "";

    private AppListUploader() {
    }
}
