package unnamed;

/**
 * What ActivityQuickBase hands to AppContext.init and to ThemeResourceManager.addObserver.
 */
public interface QuickListener extends NavigatorListener, ThemeAware {
}
