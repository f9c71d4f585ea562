package unnamed;

/**
 * Message ids the home-page data manager sends.
 */
public final class EventIds {
    // the grid reloads its icons when the navigation icon sync ends
    public static final int NAVI_SYNC_FINISHED = StatKeys.MSG_REFRESH_WIDGET_ICONS;

    private EventIds() {
    }
}
