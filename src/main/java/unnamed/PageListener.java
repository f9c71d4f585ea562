package unnamed;

/**
 * Listener the page engine keeps for a page and for its selection (WebPage.listener,
 * PageElement.selection); the engine only hands it on.
 */
public interface PageListener {
}
