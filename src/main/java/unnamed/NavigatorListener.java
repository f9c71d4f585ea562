package unnamed;

/**
 * Told by ViewStackNavigator when a view transition starts (a view shown without animation, or at
 * the end of a push animation). The activities hand themselves in through AppContext.init.
 */
public interface NavigatorListener {
    void onTransitionStart();
}
