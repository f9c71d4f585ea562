package unnamed;

/**
 * Facts about this build and the download entry the page window uses.
 */
public final class AppEnvironment {

    private AppEnvironment() {
    }

    /** This build is the international edition (Facebook, Play market, cricket sites). */
    public static boolean isInternational() {
        return true;
    }

    /**
     * Hands a download to DownloadManager as its DOWNLOAD_REQUEST {infos, user choice, download
     * type, indicator}; infos[0] is the address and infos[3] the file name.
     */
    public static void startDownload(String[] infos, int userSelect, byte downloadType, int indicator) {
        CommandDispatcher.post(MessageIds.DOWNLOAD_REQUEST, new Object[] {infos, Integer.valueOf(userSelect),
                Byte.valueOf(downloadType), Integer.valueOf(indicator)});
    }
}
