/*
 * Replaces the items with a new list and shows the current index again; null leaves both
 * untouched.
 */
package unnamed;

import java.util.ArrayList;

public final class CardListUpdater extends CardPagerBase {
  @Override
  public final void setItems(ArrayList newItems) {
    if (newItems != null) {
      this.items.clear();
      this.items.addAll(newItems);
      showPage(this.index);
    }
  }
}
