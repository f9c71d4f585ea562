/*
 * Saves only the hidden ids, as strings, under homepage_card_table_hidden; the default-hidden key
 * is not written here.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

final class SaveHiddenCardsTask implements Runnable {
  private ArrayList ids;

  SaveHiddenCardsTask(ArrayList ids) {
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
    store.save("homepage_card_table", "homepage_card_table_hidden", listBean);
  }
}
