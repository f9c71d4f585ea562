/*
 * Returns search suggestions from a cache of up to 10 keyword results, and fetches through a
 * RequestQueue when the cache has no exact answer. Without an exact match, search answers at once
 * from the cached keyword that overlaps the query most. Later results reach deliverResult, which
 * caches them and refreshes the shared filtered vector before notifying the observer. search
 * returns that same filtered instance, so later deliveries change its contents.
 */
package unnamed;

import java.util.Vector;

public final class SearchController {
    // instance variables
    private SuggestionObserver listener = null;
    private RequestQueue queue = new RequestQueue(this);
    private Vector cache = new Vector();
    private Vector filtered = new Vector();

    private long lastUpdateTime = 0L;
    private String currentQuery = "";

    // constructor
    public SearchController(SuggestionObserver listener) {
        this.listener = listener;
    }

    public final Vector search(String query) {
        // Returns null and queues nothing when the query is empty, the count is zero or less, or
        // the address is empty.
        if (StringUtils.isEmpty(query)
                || Constants.associationCount <= 0
                || StringUtils.isEmpty(Constants.associationUrl)) {
            return null;
        }

        currentQuery = query;
        KeywordHints exact = null;

        // try to find exact match in cache
        if (cache != null && !cache.isEmpty() && !StringUtils.isEmpty(query)) {
            for (int i = 0; i < cache.size(); i++) {
                KeywordHints hint = (KeywordHints) cache.elementAt(i);
                if (hint != null && hint.hasResults() && hint.matchesKeyword(query)) {
                    exact = hint;
                    break;
                }
            }
        }

        boolean hasResults = false;

        if (exact != null) {
            // exact match found
            lastUpdateTime = System.currentTimeMillis();
            exact.copyResults(filtered);
            hasResults = true;
        } else {
            // try partial match
            if (cache != null && !cache.isEmpty() && !StringUtils.isEmpty(query)) {
                int bestIndex = -1;
                int bestOverlap = -1;
                for (int i = 0; i < cache.size(); i++) {
                    KeywordHints hint = (KeywordHints) cache.elementAt(i);
                    if (hint != null && hint.hasResults()) {
                        int overlap = hint.overlapLength(query);
                        // Entries whose keyword neither contains nor is contained in the query
                        // score -1 and are never chosen; ties keep the earliest entry. Example:
                        // with cached "ind" and "indi", the query "india" picks "indi" with
                        // overlap 4.
                        if (overlap > bestOverlap) {
                            bestOverlap = overlap;
                            bestIndex = i;
                        }
                    }
                }
                exact = bestIndex >= 0 ? (KeywordHints) cache.elementAt(bestIndex) : null;
            } else {
                exact = null;
            }

            if (exact != null) {
                exact.filterResults(filtered, query);
            }

            if (filtered != null && filtered.size() > 0) {
                lastUpdateTime = System.currentTimeMillis();
                hasResults = true;
            } else {
                hasResults = false;
            }

            // request hints for this query
            if (exact == null || !exact.matchesKeyword(query)) {
                queue.enqueue(query);
            }
        }

        return hasResults ? filtered : null;
    }

    public final void reset() {
        currentQuery = "";
        filtered.clear();
        queue.cancel();
    }

    public final void deliverResult(KeywordHints hints) {
        if (hints == null || !hints.hasResults()) {
            return;
        }

        if (cache == null) {
            cache = new Vector();
        }

        // The cache keeps the ten newest results, dropping the oldest first.
        if (cache.size() >= 10) {
            cache.removeElementAt(0);
        }
        cache.add(hints);

        // Within 200 ms of showing suggestions, a result for a different keyword is cached but not
        // shown, so an older response does not replace fresh suggestions.
        if (System.currentTimeMillis() - lastUpdateTime < 200L
                && !currentQuery.equals(hints.getKeyword())) {
            return;
        }

        // The result is filtered by the current query, which may differ from its own keyword.
        hints.filterResults(filtered, currentQuery);
        listener.onSuggestionsUpdated();
    }

    public final void clearQuery() {
        currentQuery = "";
    }
}
