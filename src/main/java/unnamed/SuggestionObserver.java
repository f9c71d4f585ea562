package unnamed;

/**
 * Told by SearchController when fresh keyword hints for the current query have arrived.
 */
public interface SuggestionObserver {
    void onSuggestionsUpdated();
}
