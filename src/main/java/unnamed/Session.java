package unnamed;

/**
 * A session made by a ServiceFactory; LanguageManager keeps one and reuses it.
 */
public interface Session {
}
