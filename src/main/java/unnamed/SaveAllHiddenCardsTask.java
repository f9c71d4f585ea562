package unnamed;

import java.util.Iterator;

/**
 * Writes both hidden lists as decimal strings, the form the loaders parse back. Reads the owner's
 * lists when it runs, so it saves their state at that moment, not when it was posted.
 */
final class SaveAllHiddenCardsTask implements Runnable {
  private CardConfigManager owner;

  SaveAllHiddenCardsTask(CardConfigManager manager) {
    this.owner = manager;
  }

  @Override
  public final void run() {
    StringListBean listBean = new StringListBean();
    Iterator localIterator2 = this.owner.hiddenIds.iterator();
    StringBean item;
    while (localIterator2.hasNext()) {
      Integer localInteger1 = (Integer) localIterator2.next();
      item = new StringBean();
      item.setString(String.valueOf(localInteger1));
      listBean.addString(item);
    }
    DataServiceStore store = DataServiceStore.createPlain();
    store.save("homepage_card_table", "homepage_card_table_hidden", listBean);

    listBean = new StringListBean();
    Iterator localIterator1 = this.owner.defaultHiddenIds.iterator();
    while (localIterator1.hasNext()) {
      Integer localInteger2 = (Integer) localIterator1.next();
      item = new StringBean();
      item.setString(String.valueOf(localInteger2));
      listBean.addString(item);
    }
    store.save("homepage_card_table", "homepage_card_table_default_hidden", listBean);
  }
}
