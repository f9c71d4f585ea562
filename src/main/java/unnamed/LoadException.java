package unnamed;

/**
 * A ServiceFactory could not make its session.
 */
public class LoadException extends Exception {
}
