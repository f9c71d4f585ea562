/*
 * Coordinates home-page cards. refresh builds presenters from NaviManager's frame configs, reusing
 * existing ones by id, and drops those with hidden ids. It then places the rest and an add-card
 * item through HomepageController, and places the sorted visible cards above them. handleEvent
 * moves a presenter into the visible ids (2002), out of them (2003), or removes it for good
 * (2004). visibleIds and removedIds mirror CardConfigManager's sort and hidden lists and are saved
 * back after changes. A daily status report lists each card's position. setListener must be called
 * before refresh or handleEvent.
 */
package unnamed;

import android.content.Context;

import com.uc.browser.ToastHelper;
import com.uc.platform.PlatformPrefs;

import java.util.ArrayList;
import java.util.Iterator;

public final class HomeCardManager implements ActionListener {
  private HomepageController listener;
  /**
   * Stays 0 until resetBaseOffset sets it to 1000. The slots below it hold refreshed cards and the
   * add item, and the slots above it hold the sorted visible cards.
   */
  private int baseOffset;
  Context context;
  private ArrayList visibleIds = new ArrayList();
  private ArrayList removedIds = new ArrayList();
  ArrayList cards = new ArrayList();
  /**
   * refresh sets this to the sort order size plus one, so 2002 places new cards just after the
   * sorted ones. For example, order [4, 9] fills 1001 and 1002, and the next shown card goes to
   * 1003.
   */
  private int addedCount = 0;
  private AddCardItem navCardItem;

  /**
   * Matching by frame id keeps an existing presenter across refreshes.
   */
  private HomeCardPresenter createOrFindCard(FrameConfig bundle) {
    Iterator iterator = this.cards.iterator();
    while (iterator.hasNext()) {
      HomeCardPresenter presenter = (HomeCardPresenter) iterator.next();
      if (presenter.getCardId() == bundle.frameId) {
        return presenter;
      }
    }
    return new HomeCardPresenter(this.context, bundle);
  }

  /**
   * Returns the first presenter with this id, or null; the add item is never found here.
   */
  private Card findCardById(Integer id) {
    Iterator iterator = this.cards.iterator();
    HomeCardPresenter card;
    while (true) {
      if (iterator.hasNext()) {
        card = (HomeCardPresenter) iterator.next();
        if (card.getCardId() != id.intValue())
          continue;
        return card;
      }
      card = null;
      break;
    }
    return card;
  }

  private void saveVisibleIds() {
    CardConfigManager.getInstance().setSortOrder(this.visibleIds);
  }

  private void reportCardStatus() {
    if (this.cards != null) {
      long lastReportTime = PlatformPrefs.getNaviCardStatTime();
      long now = System.currentTimeMillis();
      // 86400000 ms is 24 hours, so the report is sent at most once a day.
      if (now - lastReportTime >= 86400000L) {
        ArrayList ordered = new ArrayList(this.cards);
        int i;
        Card card;
        // Walks visibleIds from last to first and moves each card to the front. For example, cards
        // [A,B,C] with visible [C,A] go to [A,B,C], then [C,A,B].
        for (i = 0; i < this.visibleIds.size(); ++i) {
          card = findCardById((Integer) this.visibleIds.get(this.visibleIds.size() - 1 - i));
          if (ordered.contains(card)) {
            ordered.remove(card);
            ordered.add(0, card);
          }
        }
        i = ordered.size();
        for (int j = 0; j < i; ++j) {
          card = (Card) ordered.get(j);
          int cardId = card instanceof HomeCardPresenter ? ((HomeCardPresenter) card).getCardId() : 0;
          // Positions are reported 1-based in the order built above.
          StatReporter2.report("cbusi", EventTracker.create().setCategory("card").setAction("status").putString("_stcard", String.valueOf(cardId)).putString("_stpos", String.valueOf(j + 1)));
        }
        Iterator iterator = this.removedIds.iterator();
        while (iterator.hasNext()) {
          Integer hiddenId = (Integer) iterator.next();
          // Removed cards are reported with position 0.
          StatReporter2.report("cbusi", EventTracker.create().setCategory("card").setAction("status").putString("_stcard", String.valueOf(hiddenId)).putString("_stpos", "0"));
        }
        PlatformPrefs.setNaviCardStatTime(now);
      }
    }
  }

  public final void resetBaseOffset() {
    this.baseOffset = 1000;
  }

  public HomeCardManager(Context context) {
    this.context = context;
  }

  public final void destroy() {
    Iterator iterator = this.cards.iterator();
    while (iterator.hasNext()) {
      HomeCardPresenter presenter = (HomeCardPresenter) iterator.next();
      // Each presenter gets the same initialize call that removed cards receive.
      presenter.initialize();
    }
    this.cards.clear();
  }

  @Override
  public final boolean handleEvent(int code, Object data) {
    boolean handled = false;
    if (code == 2002) {
      int i;
      if ((data instanceof HomeCardPresenter)) {
        HomeCardPresenter presenter = (HomeCardPresenter) data;
        // Removing the id and then appending it makes the card the most recently shown.
        if (this.visibleIds != null)
          for (i = 0; i < this.visibleIds.size(); ++i) {
            if (((Integer) this.visibleIds.get(i)).intValue() != presenter.getCardId())
              continue;
            this.visibleIds.remove(i);
          }
        this.visibleIds.add(Integer.valueOf(presenter.getCardId()));
        presenter.setVisible(true);
        this.listener.placeCard(presenter, this.baseOffset + this.addedCount++);
        this.listener.getSink().dispatch(12, presenter);
        this.listener.scrollToTop();
        saveVisibleIds();
      }
      // The toast is shown even when data is not a presenter.
      new ToastHelper(this.context).showToast(ThemeResourceManager.getInstance().getString(504));
      handled = true;
    } else if (code == 2003) {
      int i;
      if ((data instanceof HomeCardPresenter)) {
        HomeCardPresenter presenter = (HomeCardPresenter) data;
        if (this.visibleIds != null)
          for (i = 0; i < this.visibleIds.size(); ++i) {
            if (((Integer) this.visibleIds.get(i)).intValue() != presenter.getCardId())
              continue;
            this.visibleIds.remove(i);
          }
        // i becomes the presenter's index in cards. baseOffset minus i matches the slot refresh
        // gave it when no hidden card came before it. For example, index 2 gives 998.
        i = 0;
        Iterator iterator = this.cards.iterator();
        while (true) {
          if ((iterator.hasNext()) && (presenter != (HomeCardPresenter) iterator.next())) {
            i++;
            continue;
          }
          presenter.setVisible(false);
          int slot = this.baseOffset - i;
          this.listener.placeCard(presenter, slot);
          this.listener.getSink().dispatch(12, presenter);
          saveVisibleIds();
          break;
        }
      }
      new ToastHelper(this.context).showToast(ThemeResourceManager.getInstance().getString(501));
    } else if ((code == 2004) && ((data instanceof HomeCardPresenter))) {
      HomeCardPresenter presenter = (HomeCardPresenter) data;
      // A repeated removal of the same card does nothing.
      if (!this.removedIds.contains(Integer.valueOf(presenter.getCardId()))) {
        this.removedIds.add(Integer.valueOf(presenter.getCardId()));
        presenter.initialize();
        this.cards.remove(presenter);
        if (this.removedIds != null)
          CardConfigManager.getInstance().setHiddenIds(this.removedIds);
      }
    }
    return handled;
  }

  public final void setListener(HomepageController listener) {
    this.listener = listener;
  }

  public final synchronized void refresh() {
    ImageCache2.getInstance();
    ImageCache2.warmUp();
    // Sized from the saved sort order, which the reload below puts in visibleIds.
    this.addedCount = (CardConfigManager.getInstance().getSortOrder().size() + 1);

    // Works on a copy of NaviManager's list.
    ArrayList cards = (ArrayList) NaviManager.getInstance().getCards().clone();
    if (cards != null) {
      ArrayList cardpresenters = new ArrayList();
      ArrayList ids = new ArrayList();
      Iterator frameconfigs = cards.iterator();
      while (frameconfigs.hasNext()) {
        FrameConfig bundle = (FrameConfig) frameconfigs.next();
        // 创建或者获取页面卡片
        HomeCardPresenter presenter = createOrFindCard(bundle);
        cardpresenters.add(presenter);
        // Configs flagged hidden are passed to getHiddenIds, which adds each one to the stored
        // hidden list the first time it is seen.
        if (bundle.hidden) ids.add(Integer.valueOf(bundle.frameId));
      }

      // 获取被隐藏的卡片ID和排序的卡片ID
      this.removedIds = CardConfigManager.getInstance().getHiddenIds(ids);
      this.visibleIds = CardConfigManager.getInstance().getSortOrder();

      // 替换卡片列表
      this.cards.clear();
      this.cards.addAll(cardpresenters);
      // Slots count down from baseOffset in list order.
      int slot = this.baseOffset;
      ArrayList removedpresenters = new ArrayList();
      // 放置卡片
      // 隐藏的会被移除，不加入显示列表
      Iterator presenters = this.cards.iterator();
      while (presenters.hasNext()) {
        HomeCardPresenter presenter = (HomeCardPresenter) presenters.next();
        // The int is autoboxed to Integer, so contains compares by value.
        if (this.removedIds.contains(presenter.getCardId())) {
          removedpresenters.add(presenter);
          presenter.initialize();
          // A hidden card still uses up a slot, so each kept card's slot is baseOffset minus its
          // index in the full list.
          slot--;
        } else {
          this.listener.addCard(presenter);
          this.listener.placeCard(presenter, slot--);
        }
      }

      // 移除被隐藏的卡片
      this.cards.removeAll(removedpresenters);

      if (NaviManager.getInstance().hasCards()) {
        // The add item is created once and only refreshed on later calls.
        if (this.navCardItem == null) {
          this.navCardItem = new AddCardItem(this, this.context);
        } else {
          this.navCardItem.updateText();
        }
        this.listener.addCard(this.navCardItem);
        this.listener.placeCard(this.navCardItem, slot);
      }

      // 按排序放置可见卡片
      for (int i = 0; i < this.visibleIds.size(); ++i) {
        Card card = findCardById((Integer) this.visibleIds.get(i));
        if (card == null) continue;
        card.setVisible(true);
        // Visible ids take slots baseOffset+1 upward in saved order, above the cards placed
        // earlier; ids without a presenter are skipped.
        this.listener.placeCard(card.createView(), this.baseOffset + i + 1);
      }
      // 上报卡片统计
      if (PlatformPrefs.isNewCardParsed()) {
        int cardsize = this.cards.size();
        StatReporter2.report("cbusi", EventTracker.create().setCategory("card").setAction("status").putString("_stcards", String.valueOf(cardsize)));

        reportCardStatus();
      }
    }
  }
}
