package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Stores the sort order in list order as decimal strings, which getSortOrder loads back.
 */
final class SaveCardSortTask implements Runnable {
  private ArrayList ids;

  SaveCardSortTask(ArrayList paramArrayList) {
    this.ids = paramArrayList;
  }

  @Override
  public final void run() {
    StringListBean listBean = new StringListBean();
    Iterator localIterator = this.ids.iterator();
    while (localIterator.hasNext()) {
      Integer localInteger = (Integer) localIterator.next();
      StringBean item = new StringBean();
      item.setString(String.valueOf(localInteger));
      listBean.addString(item);
    }
    DataServiceStore store = DataServiceStore.createPlain();
    store.save("homepage_card_table", "homepage_card_table_sort", listBean);
  }
}
