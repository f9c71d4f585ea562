package unnamed;

/**
 * Message ids the download dialogs send.
 */
public final class CommandIds {
    // sent or read by the other files
    public static final int DOWNLOAD = 2201;
    public static final int DOWNLOAD_ACTION_DONE = 2202;
    public static final int OPEN_URL = StatKeys.OPEN_URL;

    private CommandIds() {
    }
}
