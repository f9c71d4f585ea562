package unnamed;

import java.util.ArrayList;

public final class CardListUpdater extends CardPagerBase {
  @Override
  public final void setItems(ArrayList paramArrayList) {
    // A null list keeps the current items; otherwise the current page is redrawn.
    if (paramArrayList != null) {
      this.items.clear();
      this.items.addAll(paramArrayList);
      showPage(this.index);
    }
  }
}
