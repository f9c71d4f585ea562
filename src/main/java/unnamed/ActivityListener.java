package unnamed;

/**
 * What ActivityBrowser hands to AppContext.init: told when the navigator starts a view transition.
 */
public interface ActivityListener extends NavigatorListener {
}
