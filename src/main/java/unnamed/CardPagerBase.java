/*
 * Base pager that binds a shared model list into registered card holders, each holder taking as
 * many consecutive items as its getItemCount reports. setConfig must come before addCard, which
 * stamps each card with config.id and its slot position. setItems then binds page 0, and nextPage
 * moves on through showPage, which wraps around the list.
 */
package unnamed;

import com.uc.browser.core.homepage.card.view.BaseCard;
import com.uc.browser.core.homepage.card.view.CardItemHolder;

import java.util.ArrayList;

public abstract class CardPagerBase {
    protected ArrayList cardViews;
    protected ArrayList items;
    protected int index;
    /**
     * Total slots over all added holders, one page's worth.
     */
    private int itemCount;
    protected ApiTask config;

    public CardPagerBase() {
        this.cardViews = new ArrayList();
        this.items = new ArrayList();
        this.index = 0;
        this.itemCount = 0;
    }

    public int animateIn() {
        return CardResult.RESULT_IDLE;
    }

    public void showPage(int pageIndex) {
        // Nothing is bound when there are no items, and when every item fits in one page only page
        // 0 is shown.
        if (items.size() == 0 || (items.size() <= this.itemCount && pageIndex > 0)) {
            return;
        }
        int m, n;
        int cardViewCount = this.cardViews.size();
        this.index = pageIndex;
        for (m = 0, n = 0; n < cardViewCount; n++) {
            m += ((CardItemHolder)this.cardViews.get(n)).getItemCount();
        }
        int startIndex = pageIndex * m;
        int itemIndex = startIndex;
        for (int k = 0; k < cardViewCount; k++) {
            CardItemHolder holder = (CardItemHolder) this.cardViews.get(k);
            int count = holder.getItemCount();
            ArrayList<Object> tmp = new ArrayList<Object>();
            int p = itemIndex;
            while (p < itemIndex + count) {
                // Wraps around the list: with 5 items and 4 slots, page 1 starts at 4 and binds
                // items 4, 0, 1, 2.
                tmp.add(items.get(p % items.size()));
                p++;
            }
            holder.bindItems(tmp);
            itemIndex += count;

            for (BaseCard card : ((ArrayList<BaseCard>)holder.getItems())) {
                card.setSizeCode(startIndex % items.size());
                startIndex++;
            }
        }
    }

    public final void addCard(CardItemHolder holder) {
        this.cardViews.add(holder);
        // First slot of the new holder; the second of three-slot holders gets codes 3, 4, 5.
        int index = holder.getItemCount() * (this.cardViews.size() - 1);
        for (BaseCard card: ((ArrayList<BaseCard>)holder.getItems())) {
            card.setIndex(this.config.id);
            card.setSizeCode(index);
            index++;
        }
        this.itemCount += holder.getItemCount();
    }

    public void setItems(ArrayList models) {
        if (models == null) {
            return;
        }
        items.clear();
        items.addAll(models);
        this.showPage(0);
    }

    public final void setConfig(ApiTask config) {
        this.config = config;
    }

    public void reset() {
        for (CardItemHolder holder : (ArrayList<CardItemHolder>)cardViews) {
            holder.recycleItems();
        }
    }

    public final ArrayList getCardViews() {
        return cardViews;
    }

    public final ApiTask getConfig() {
        return config;
    }

    public final void nextPage() {
        showPage(index + 1);
    }

    /**
     * True when the items overflow a single page of slots.
     */
    public final boolean hasMore() {
        return items.size() > itemCount;
    }
}
