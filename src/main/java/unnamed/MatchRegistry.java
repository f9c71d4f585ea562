/*
 * Process-wide singleton list of BannerItem entries, created on the first add. Lookups scan
 * linearly by getId, while addOrReplace dedupes by getKey.
 */
package unnamed;

import java.util.ArrayList;

public final class MatchRegistry {
  private ArrayList matches;
  private static MatchRegistry INSTANCE = new MatchRegistry();

  private MatchRegistry() {
  }

  private int indexOfMatch(int id) {
    if (matches == null) return -1;
    for (int i = 0; i < matches.size(); i++) {
      if (((BannerItem) matches.get(i)).getId() == id) {
        return i;
      }
    }
    return -1;
  }

  private BannerItem findMatch(int id) {
    int idx = indexOfMatch(id);
    return idx == -1 ? null : (BannerItem) matches.get(idx);
  }

  /**
   * Replaces the first item with an equal key in place, keeping its index; otherwise it appends.
   * It returns the index used, e.g. 2 for a new item added to a list of two.
   */
  public final int addOrReplace(BannerItem item) {
    if (matches == null) {
      matches = new ArrayList();
    }
    for (int i = 0; i < matches.size(); i++) {
      if (((BannerItem) matches.get(i)).getKey() == item.getKey()) {
        matches.set(i, item);
        return i;
      }
    }
    matches.add(item);
    return matches.size() - 1;
  }

  public final boolean contains(int id) {
    return indexOfMatch(id) != -1;
  }

  public final KeywordResponse getMatchData(int id) {
    BannerItem item = findMatch(id);
    return item != null ? item.getData() : null;
  }

  public final String getDisplayName(int id) {
    BannerItem item = findMatch(id);
    return item != null ? item.getDisplayName() : null;
  }

  public static final MatchRegistry getInstance() {
    return INSTANCE;
  }
}
