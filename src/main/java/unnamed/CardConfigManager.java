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
   * The cap is derived from total memory once and stored; later calls return the stored value.
   * Total memory in MB: 384 gives 3, 3072 gives 10. When memory is unknown (-1), 3 is stored.
   */
  public static int getMaxCards() {
    int i = 3;
    int stored = PlatformPrefs.getMaxCardCount();
    if (stored == -1) {
      long l1 = StorageInfo.getTotalMemory();
      if (l1 != -1L) {
        long l2 = l1 / 1024L / 1024L;
        if (l2 < 128L) i = 0;
        else if (l2 < 256L) i = 2;
        else if (l2 < 512L) i = 3;
        else if (l2 < 1024L) i = 5;
        else if (l2 < 2048L) i = 8;
        else i = 10;
      }
      PlatformPrefs.setMaxCardCount(i);
    } else {
      i = stored;
    }
    return i;
  }

  /**
   * Ids the feed marks hidden are hidden only the first time they are seen. defaultHiddenIds
   * remembers them, so a card the user shows again is not re-hidden on the next refresh. Needs
   * hiddenIds to be loaded first.
   */
  private void loadDefaultHidden(ArrayList paramArrayList) {
    if (this.defaultHiddenIds == null) {
      this.defaultHiddenIds = new ArrayList();
      StringListBean listBean = new StringListBean();
      DataServiceStore store = DataServiceStore.createPlain();
      if (store.load("homepage_card_table", "homepage_card_table_default_hidden", listBean)) {
        Iterator localIterator1 = listBean.getStrings().iterator();
        while (localIterator1.hasNext()) {
          StringBean item = (StringBean) localIterator1.next();
          this.defaultHiddenIds.add(Integer.valueOf(item.getString()));
        }
      }
    }
    int i = 0;
    Iterator localIterator2 = paramArrayList.iterator();
    while (localIterator2.hasNext()) {
      Integer localInteger = (Integer) localIterator2.next();
      if (!this.defaultHiddenIds.contains(localInteger)) {
        this.hiddenIds.add(localInteger);
        this.defaultHiddenIds.add(localInteger);
        i = 1;
      }
    }
    // Persists only when a new id was found.
    if (i != 0)
      ThreadDispatcher.postToThread(3, new SaveAllHiddenCardsTask(this));
  }

  /**
   * Loads the saved hidden ids once, then merges default-hidden ids when a list is given. Returns
   * a copy, so callers cannot change the cache.
   */
  public final ArrayList getHiddenIds(ArrayList paramArrayList) {
    if (this.hiddenIds == null) {
      this.hiddenIds = new ArrayList();
      StringListBean listBean = new StringListBean();
      DataServiceStore store = DataServiceStore.createPlain();
      if (store.load("homepage_card_table", "homepage_card_table_hidden", listBean)) {
        Iterator localIterator = listBean.getStrings().iterator();
        while (localIterator.hasNext()) {
          StringBean item = (StringBean) localIterator.next();
          this.hiddenIds.add(Integer.valueOf(item.getString()));
        }
      }
    }
    if (paramArrayList != null)
      loadDefaultHidden(paramArrayList);
    return (ArrayList) this.hiddenIds.clone();
  }

  private CardConfigManager() {
  }

  public final boolean isInSortIds(Integer paramInteger) {
    return this.sortIds.contains(paramInteger);
  }

  public final ArrayList getSortIds() {
    return getHiddenIds(null);
  }

  public final void setHiddenIds(ArrayList paramArrayList) {
    // An equal list is ignored. Otherwise the cache updates now and the write runs on thread 3.
    if ((paramArrayList != null) && (!paramArrayList.equals(this.hiddenIds))) {
      if (this.hiddenIds == null) this.hiddenIds = new ArrayList();
      else this.hiddenIds.clear();
      this.hiddenIds.addAll(paramArrayList);
      ThreadDispatcher.postToThread(3, new SaveHiddenCardsTask(paramArrayList));
    }
  }

  public final ArrayList getSortOrder() {
    if (this.sortIds == null) {
      this.sortIds = new ArrayList();
      StringListBean listBean = new StringListBean();
      DataServiceStore store = DataServiceStore.createPlain();
      if (store.load("homepage_card_table", "homepage_card_table_sort", listBean)) {
        Iterator localIterator = listBean.getStrings().iterator();
        while (localIterator.hasNext()) {
          StringBean item = (StringBean) localIterator.next();
          this.sortIds.add(Integer.valueOf(item.getString()));
        }
      }
    }
    // Returns a copy, as getHiddenIds does.
    return (ArrayList) this.sortIds.clone();
  }

  /**
   * Needs getSortOrder to have loaded sortIds first.
   */
  public final void hideCards(ArrayList paramArrayList) {
    ArrayList localArrayList = (ArrayList) this.sortIds.clone();
    localArrayList.removeAll(paramArrayList);
    setSortOrder(localArrayList);
  }

  public final void setSortOrder(ArrayList paramArrayList) {
    // Same rule as setHiddenIds, with the write on thread 0.
    if ((paramArrayList != null) && (!paramArrayList.equals(this.sortIds))) {
      if (this.sortIds == null) this.sortIds = new ArrayList();
      else this.sortIds.clear();
      this.sortIds.addAll(paramArrayList);
      ThreadDispatcher.postToThread(0, new SaveCardSortTask(paramArrayList));
    }
  }

  public static CardConfigManager getInstance() {
    if (instance == null) instance = new CardConfigManager();
    return instance;
  }
}
