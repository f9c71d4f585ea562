/*
 * Writes both of CardConfigManager's lists, hiddenIds and defaultHiddenIds, to homepage_card_table
 * under their keys. It reads the lists as they stand when it runs.
 */
package unnamed;

import java.util.Iterator;

final class SaveAllHiddenCardsTask implements Runnable {
  private CardConfigManager owner;

  SaveAllHiddenCardsTask(CardConfigManager manager) {
    this.owner = manager;
  }

  @Override
  public final void run() {
    StringListBean listBean = new StringListBean();
    Iterator hiddenIterator = this.owner.hiddenIds.iterator();
    StringBean item;
    while (hiddenIterator.hasNext()) {
      Integer id = (Integer) hiddenIterator.next();
      item = new StringBean();
      item.setString(String.valueOf(id));
      listBean.addString(item);
    }
    DataServiceStore store = DataServiceStore.createPlain();
    store.save("homepage_card_table", "homepage_card_table_hidden", listBean);

    // A fresh bean keeps the second key from also getting the hidden ids.
    listBean = new StringListBean();
    Iterator defaultIterator = this.owner.defaultHiddenIds.iterator();
    while (defaultIterator.hasNext()) {
      Integer id = (Integer) defaultIterator.next();
      item = new StringBean();
      item.setString(String.valueOf(id));
      listBean.addString(item);
    }
    store.save("homepage_card_table", "homepage_card_table_default_hidden", listBean);
  }
}
