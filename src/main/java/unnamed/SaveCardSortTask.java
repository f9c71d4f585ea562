/*
 * Saves the ids in order, as strings, under the sort key, where getSortOrder parses each one back
 * to an Integer.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

final class SaveCardSortTask implements Runnable {
  private ArrayList ids;

  SaveCardSortTask(ArrayList ids) {
    this.ids = ids;
  }

  @Override
  public final void run() {
    StringListBean listBean = new StringListBean();
    Iterator iterator = this.ids.iterator();
    while (iterator.hasNext()) {
      Integer id = (Integer) iterator.next();
      StringBean item = new StringBean();
      item.setString(String.valueOf(id));
      listBean.addString(item);
    }
    DataServiceStore store = DataServiceStore.createPlain();
    store.save("homepage_card_table", "homepage_card_table_sort", listBean);
  }
}
