package unnamed;

/**
 * Message ids the old page engine and the search dialog send to the window controller.
 */
public final class UiMessages {
    // sent or read by the other files
    public static final int CHECK_UPDATE = 2101;
    public static final int DOWNLOAD_SAVED = 2102;
    public static final int FACEBOOK_UPLOAD = StatKeys.UPLOAD_BEGIN;
    public static final int LOAD_END = StatKeys.FEEDBACK_CHECK_PAGE;
    public static final int LOAD_START = 2105;
    public static final int NEW_DOWNLOAD = MessageIds.NEW_DOWNLOAD;
    public static final int NOTIFY = 2106;
    public static final int OPEN_APP_LINK = 2107;
    public static final int SEARCH_DIALOG_SHOWN = 2108;
    public static final int SHOW_DOWNLOADS = MessageIds.SHOW_DOWNLOAD_MANAGER;

    private UiMessages() {
    }
}
