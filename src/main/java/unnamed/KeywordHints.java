/*
 * Holds the suggestion strings returned for one keyword and answers cache lookups. It copies the
 * stored hints, or filters them by substring, into a caller's vector, capped at
 * Constants.associationCount. It also compares keywords for an exact match or for containment.
 */
package unnamed;

import java.util.Vector;

public final class KeywordHints {
    // instance variables
    private String keyword = "";
    private Vector results = new Vector();

    // constructor
    public KeywordHints(String keyword) {
        this.keyword = keyword;
    }

    public final void add(String keyword) {
        // Empty strings are dropped, so they never appear as suggestions.
        if (!StringUtils.isEmpty(keyword)) {
            results.add(keyword);
        }
    }

    public final void copyResults(Vector out) {
        // The output is cleared first, so it ends up empty when there are no stored results.
        out.clear();
        if (results == null || results.size() <= 0) {
            // empty guard
        } else {
            // Copies at most Constants.associationCount entries.
            for (int i = 0; i < results.size() && i < Constants.associationCount; i++) {
                out.add(results.elementAt(i));
            }
        }
    }

    public final void filterResults(Vector out, String filter) {
        out.clear();
        if (results == null || results.size() <= 0) {
            // empty guard
        } else {
            // The cap counts scanned entries, not matches: with a cap of 5, only the first five
            // stored hints are tested.
            for (int i = 0; i < results.size() && i < Constants.associationCount; i++) {
                if (((String) results.elementAt(i)).contains(filter)) {
                    out.add(results.elementAt(i));
                }
            }
        }
    }

    public final boolean hasResults() {
        return !StringUtils.isEmpty(keyword) && results != null && !results.isEmpty();
    }

    public final String getKeyword() {
        return this.keyword;
    }

    public final boolean matchesKeyword(String keyword) {
        return !StringUtils.isEmpty(keyword) && !StringUtils.isEmpty(this.keyword) && keyword.equals(this.keyword);
    }

    /**
     * Returns the length of whichever keyword contains the other. It returns -1 if neither
     * contains the other or either is empty. Example: stored "cric" and query "cricket" give 4.
     */
    public final int overlapLength(String keyword) {
        int length = -1;

        if (StringUtils.isEmpty(keyword) || StringUtils.isEmpty(this.keyword)) {
            return length;
        }

        if (this.keyword.contains(keyword)) {
            length = keyword.length();
        } else if (keyword.contains(this.keyword)) {
            length = this.keyword.length();
        }
        return length;
    }
}
