package unnamed;

/**
 * Message ids the home-page data manager sends.
 */
public final class EventIds {
    // sent or read by the other files
    public static final int NAVI_SYNC_FINISHED = 2301;

    private EventIds() {
    }
}
