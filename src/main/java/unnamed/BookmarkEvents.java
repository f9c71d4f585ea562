package unnamed;

/**
 * Key and window-action hooks a view hands to its controller (ViewInitialLoading, the bookmark
 * dialogs, the privacy page). Every AppContext controller is one.
 */
public interface BookmarkEvents {
    /** A key went up in the view; true when it was handled. */
    boolean onKeyPressed(int keyCode);

    /** A window action such as ViewUtil2.EVENT_BACK. */
    void onWindowAction(byte action);
}
