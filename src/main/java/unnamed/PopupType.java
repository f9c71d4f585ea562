package unnamed;

/**
 * Action types of a popup button (PopupAction.type), which PopupManager.onPopupAction acts on. An
 * action built under a sender's own name carries the type PopupManager handles for it; 0 (an
 * action given no type) only closes the popup.
 */
public final class PopupType {
    // handled by PopupManager.onPopupAction
    public static final int DOWNLOADED_FILE = 1;
    public static final int DOWNLOAD_TASK = 2;
    public static final int DOWNLOAD_LIST = 3;
    public static final int OPEN_PAGE = 4;
    public static final int RATE = 5;
    public static final int TRY_IT_FREE = 6;
    public static final int NOPE = 7;
    public static final int SEE_NEXT_TIME = 8;
    public static final int ENABLE_DOWNLOAD_MODE = 9;
    public static final int PIN_SITE = 10;
    public static final int PIN_SITE_GUIDE = 11;
    public static final int PIN_SHORTCUT = 12;
    public static final int NO_ACTION = 13;
    public static final int CLICK_LATER = 14;
    public static final int PIN_OPEN_URL = 15;
    public static final int FOLLOW_UP = 16;
    public static final int SHARE = 17;
    public static final int FEEDBACK = 18;
    public static final int RATING = 19;
    public static final int UPGRADE_FILE = 20;
    public static final int UPGRADE = 21;

    // the same actions under the names their senders use
    public static final int TYPE_OPEN = DOWNLOAD_LIST;
    public static final int TYPE_CONFIRM = DOWNLOAD_TASK;
    public static final int TYPE_CANCEL = NO_ACTION;
    public static final int CANCEL = NO_ACTION;
    public static final int FACEBOOK_DISMISS = NO_ACTION;
    public static final int SITE_DISMISS = NO_ACTION;
    public static final int TYPE_OPEN_URL = PIN_OPEN_URL;
    public static final int FEEDBACK_ENTRY = FEEDBACK;
    public static final int FACEBOOK_PIN = PIN_SITE;
    public static final int SITE_PIN = PIN_SHORTCUT;

    // restore the saved windows (RecoveryHandler), set as default browser (DefaultBrowserHandler)
    public static final int CONFIRM = 22;
    public static final int TYPE_OPEN_SETTINGS = 23;

    private PopupType() {
    }
}
