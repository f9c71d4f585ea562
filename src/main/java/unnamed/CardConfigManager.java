/*
 * Holds three home-card id lists: hidden ids, default-hidden ids and the sort order. Each one is
 * loaded lazily from "homepage_card_table" under its own key, and every stored string is parsed as
 * an Integer. Getters hand out clones. Setters replace the list in memory and post a background
 * save only when the new list differs. getMaxCards works out a card limit from total memory and
 * persists it. isInSortIds and hideCards read sortIds directly, so getSortOrder must have been
 * called first.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

import com.uc.platform.PlatformPrefs;
import com.uc.platform.StorageInfo;

public final class CardConfigManager {
  private static volatile CardConfigManager instance;
  ArrayList defaultHiddenIds;
  ArrayList hiddenIds;
  private ArrayList sortIds;

  /**
   * -1 means no value is stored yet. For example, 768 MB of total memory gives 5. If the memory
   * size is unknown, the default of 3 is kept. The result is saved, so later calls return the
   * stored value.
   */
  public static int getMaxCards() {
    int maxCards = 3;
    int stored = PlatformPrefs.getMaxCardCount();
    if (stored == -1) {
      long totalMemory = StorageInfo.getTotalMemory();
      if (totalMemory != -1L) {
        // Bytes are converted to megabytes, rounding down.
        long totalMb = totalMemory / 1024L / 1024L;
        if (totalMb < 128L) maxCards = 0;
        else if (totalMb < 256L) maxCards = 2;
        else if (totalMb < 512L) maxCards = 3;
        else if (totalMb < 1024L) maxCards = 5;
        else if (totalMb < 2048L) maxCards = 8;
        else maxCards = 10;
      }
      PlatformPrefs.setMaxCardCount(maxCards);
    } else {
      maxCards = stored;
    }
    return maxCards;
  }

  /**
   * A feed id that is not yet in the default list goes into both lists, so it hides its card once.
   * For example, feed [7] with default [] adds 7 to both. After the user unhides it, 7 is still in
   * the default list and is not hidden again.
   */
  private void loadDefaultHidden(ArrayList feedHiddenIds) {
    if (this.defaultHiddenIds == null) {
      this.defaultHiddenIds = new ArrayList();
      StringListBean listBean = new StringListBean();
      DataServiceStore store = DataServiceStore.createPlain();
      if (store.load("homepage_card_table", "homepage_card_table_default_hidden", listBean)) {
        Iterator iterator = listBean.getStrings().iterator();
        while (iterator.hasNext()) {
          StringBean item = (StringBean) iterator.next();
          this.defaultHiddenIds.add(Integer.valueOf(item.getString()));
        }
      }
    }
    int found = 0;
    Iterator idIterator = feedHiddenIds.iterator();
    while (idIterator.hasNext()) {
      Integer id = (Integer) idIterator.next();
      if (!this.defaultHiddenIds.contains(id)) {
        this.hiddenIds.add(id);
        this.defaultHiddenIds.add(id);
        found = 1;
      }
    }
    // Both lists are saved only when a new id was merged.
    if (found != 0)
      ThreadDispatcher.postToThread(3, new SaveAllHiddenCardsTask(this));
  }

  public final ArrayList getHiddenIds(ArrayList feedHiddenIds) {
    if (this.hiddenIds == null) {
      this.hiddenIds = new ArrayList();
      StringListBean listBean = new StringListBean();
      DataServiceStore store = DataServiceStore.createPlain();
      if (store.load("homepage_card_table", "homepage_card_table_hidden", listBean)) {
        Iterator iterator = listBean.getStrings().iterator();
        while (iterator.hasNext()) {
          StringBean item = (StringBean) iterator.next();
          this.hiddenIds.add(Integer.valueOf(item.getString()));
        }
      }
    }
    if (feedHiddenIds != null)
      loadDefaultHidden(feedHiddenIds);
    // Changes the caller makes to the returned clone do not alter hiddenIds.
    return (ArrayList) this.hiddenIds.clone();
  }

  private CardConfigManager() {
  }

  public final boolean isInSortIds(Integer id) {
    return this.sortIds.contains(id);
  }

  public final ArrayList getHiddenIds() {
    return getHiddenIds(null);
  }

  public final void setHiddenIds(ArrayList ids) {
    // equals compares the lists element by element, so an identical list skips the write, while a
    // null hiddenIds always counts as different.
    if ((ids != null) && (!ids.equals(this.hiddenIds))) {
      if (this.hiddenIds == null) this.hiddenIds = new ArrayList();
      else this.hiddenIds.clear();
      this.hiddenIds.addAll(ids);
      ThreadDispatcher.postToThread(3, new SaveHiddenCardsTask(ids));
    }
  }

  public final ArrayList getSortOrder() {
    if (this.sortIds == null) {
      this.sortIds = new ArrayList();
      StringListBean listBean = new StringListBean();
      DataServiceStore store = DataServiceStore.createPlain();
      if (store.load("homepage_card_table", "homepage_card_table_sort", listBean)) {
        Iterator iterator = listBean.getStrings().iterator();
        while (iterator.hasNext()) {
          StringBean item = (StringBean) iterator.next();
          this.sortIds.add(Integer.valueOf(item.getString()));
        }
      }
    }
    return (ArrayList) this.sortIds.clone();
  }

  public final void hideCards(ArrayList ids) {
    // Removes every occurrence of the given ids from a copy of the order, then persists the result
    // through setSortOrder.
    ArrayList remaining = (ArrayList) this.sortIds.clone();
    remaining.removeAll(ids);
    setSortOrder(remaining);
  }

  public final void setSortOrder(ArrayList ids) {
    if ((ids != null) && (!ids.equals(this.sortIds))) {
      if (this.sortIds == null) this.sortIds = new ArrayList();
      else this.sortIds.clear();
      this.sortIds.addAll(ids);
      ThreadDispatcher.postToThread(0, new SaveCardSortTask(ids));
    }
  }

  /**
   * The instance is created on the first call.
   */
  public static CardConfigManager getInstance() {
    if (instance == null) instance = new CardConfigManager();
    return instance;
  }
}
