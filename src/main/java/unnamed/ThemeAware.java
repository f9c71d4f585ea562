package unnamed;

/**
 * Told by ThemeResourceManager when the theme (day or night skin) has been switched, so it can
 * fetch its colours and drawables again. Registered with ThemeResourceManager.addObserver.
 */
public interface ThemeAware {
    void onThemeChanged();
}
