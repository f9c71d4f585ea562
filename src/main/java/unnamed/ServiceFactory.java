package unnamed;

/**
 * Makes the session that LanguageManager hands out.
 */
public interface ServiceFactory {
	Session createSession() throws LoadException;
}
