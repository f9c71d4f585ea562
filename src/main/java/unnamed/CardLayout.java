/*
 * Lays out homepage card views in a vertical container inside a scroll view and tracks which of
 * them are attached. Cards are registered with addCard and ranked with setPosition, and a view
 * joins the container only through reinsertCard, which keeps visibleCards in descending rank
 * order. handleEvent reacts to numbered events from the shared dispatcher. Scroll callbacks from
 * ScrollListener drive updateScroll, which steps each card's ScrollState and reports coarse scroll
 * progress to the sink as code 16. states, visibleCards, cards and contentHeight are shared with
 * CardContainer and the task classes in the package.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import com.uc.browser.R;

import com.uc.browser.homepage.view.WidgetView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class CardLayout implements ActionListener {

    /**
     * Last layout mode read from ViewUtil; compared on each orientation change.
     */
    private int orientation;
    private Context context;
    /**
     * Last offset passed to updateScroll; starting at -1 lets the first real offset through.
     */
    private int scrollPos;
    /**
     * Last half-viewport step reported as code 16.
     */
    private int lastBucket;
    private EventSink sink;

    /**
     * Set by CardContainer after each layout; stays 0 until the first layout.
     */
    int contentHeight;

    private LinearLayout container;
    WidgetView scrollView;

    /**
     * ScrollState per visible card, created and pruned in CardContainer.onLayout.
     */
    Map states;
    /**
     * Attached cards, kept at the same indexes as the container's children.
     */
    ArrayList visibleCards;
    /**
     * Every registered card, attached or not.
     */
    ArrayList cards;
    /**
     * Rank per card from setPosition; cards without an entry count as 0.
     */
    private HashMap positions;

    public CardLayout(final Context context) {
        this.scrollPos = -1;
        this.lastBucket = 0;
        this.contentHeight = 0;
        this.orientation = -1;
        this.context = context;
        this.cards = new ArrayList();
        this.visibleCards = new ArrayList();
        this.positions = new HashMap();
        this.states = new HashMap();
        this.container = new CardContainer(this, this.context);
        this.orientation = ViewUtil.getLayoutMode();
        this.container.setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Repeated offsets are ignored. Each ScrollState is stepped first, then the offset is
     * bucketed: with contentHeight 800, offset 1000 gives 1000 / 400 = bucket 2, and code 16 goes
     * out only when the bucket changes. setSink must have run before the first change of bucket.
     */
    final void updateScroll(final int scrollPos) {
        if (scrollPos != this.scrollPos) {
            Iterator stateIter = this.states.entrySet().iterator();
            while (stateIter.hasNext()) {
                Map.Entry cardState = (Map.Entry) stateIter.next();
                ScrollState scroll = (ScrollState) cardState.getValue();
                if (scroll != null) {
                    scroll.updateState(scrollPos);
                }
            }

            this.scrollPos = scrollPos;
            if (this.contentHeight <= 0) return;
            // Report scrolling in steps of half the visible height.
            int currentBucket = ((int) (((float) scrollPos) / (((float) this.contentHeight) * 0.5f)));
            if (this.lastBucket == currentBucket) return;
            this.lastBucket = currentBucket;
            this.sink.dispatch(16, this.lastBucket);
        }
    }

    /**
     * Adds the view at the same index in the container and in visibleCards so the two stay
     * aligned, then applies the current layout mode. Width matches the parent and height wraps the
     * content. A card with no view is skipped.
     */
    private void insertCard(final Displayable w, final int index) {
        if (w.getView() == null) {
            return;
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        // Only HomeCardPresenter cards get the bottom margin.
        if (w instanceof HomeCardPresenter) {
            params.bottomMargin = this.context.getResources().getDimensionPixelSize(R.dimen.card_layout_bottom_margin);
        }
        this.container.addView(w.getView(), index, params);
        this.visibleCards.add(index, w);
        if (ViewUtil.getLayoutMode() == 1) {
            w.setLandscape();
            return;
        }
        w.setPortrait();
        return;
    }

    /**
     * Attaches a detached card before the first visible card with a lower rank, so higher ranks
     * come first and equal ranks keep arrival order. With visible ranks 5, 3, 0, a card ranked 3
     * goes in at index 2. A missing view, or one that already has a parent, is left alone.
     */
    final void reinsertCard(final Displayable card) {
        View view = card.getView();
        if (view == null || view.getParent() != null) {
            return;
        }
        int desiredPos = this.getPosition(card);
        int totalVisible = this.visibleCards.size();
        int i = 0;
        while (i < totalVisible) {
            Displayable visibleCard = (Displayable) this.visibleCards.get(i);
            if (this.getPosition(visibleCard) < desiredPos) {
                this.insertCard(card, i);
                return;
            }
            ++i;
        }
        this.insertCard(card, this.visibleCards.size());
        return;
    }

    /**
     * Acts only when ViewUtil reports a new mode. Every registered card, attached or not, gets
     * setLandscape for mode 1 and setPortrait otherwise, and the container stays vertical in both
     * cases.
     */
    public final void onOrientationChanged() {
        int newOrientation = ViewUtil.getLayoutMode();
        if (this.orientation != newOrientation) {
            this.orientation = newOrientation;
            if (newOrientation == 1) {
                this.container.setOrientation(LinearLayout.VERTICAL);
                Iterator cardIter = this.cards.iterator();
                while (cardIter.hasNext()) {
                    Displayable card = (Displayable) cardIter.next();
                    card.setLandscape();
                }
            } else {
                this.container.setOrientation(LinearLayout.VERTICAL);
                Iterator cardIter = this.cards.iterator();
                while (cardIter.hasNext()) {
                    Displayable card = (Displayable) cardIter.next();
                    card.setPortrait();
                }
            }
        }
        return;
    }

    /**
     * The view must be a WidgetView or the cast throws; null keeps the previous view.
     */
    public final void setScrollView(final ScrollView scrollView) {
        if (scrollView != null) {
            this.scrollView = (WidgetView) scrollView;
            this.scrollView.setOnScrollListener(new ScrollListener(this));
        }
    }

    /**
     * Only registers the card; its view is attached later, when code 11 leads to reinsertCard.
     */
    public final void addCard(final Displayable card) {
        this.cards.add(card);
    }

    /**
     * Ranks are stored only for registered cards, so addCard must come first.
     */
    public final void setPosition(final Displayable card, final int position) {
        if (this.cards.contains(card)) {
            this.positions.put(card, position);
        }
    }

    public final void setSink(final EventSink sink) {
        this.sink = sink;
    }

    /**
     * Returns true for the codes it handles, which stops the dispatcher from offering them to
     * later listeners; other codes return false.
     */
    public final boolean handleEvent(final int message, final Object data) {
        switch (message) {
        // reinsertCard later ignores the card if its view is already attached.
        case 11: {
            if (data instanceof Displayable) {
                Displayable card = (Displayable) data;
                if (this.cards.contains(card)) {
                    ThreadDispatcher.postToThread(2, new RelayoutTask(this, card));
                }
            }
            break;
        }
        // Detaching and then reattaching moves the card to the slot its current rank calls for.
        case 12: {
            if (data instanceof Displayable) {
                Displayable card = (Displayable) data;
                if (this.cards.contains(card) && this.visibleCards.contains(card)) {
                    this.container.removeView(card.getView());
                    this.visibleCards.remove(card);
                    this.reinsertCard(card);
                }
            }
            break;
        }
        // Both codes reapply the card's ScrollState and differ only in state 2, where 14 selects
        // the card.
        case 13:
        case 14: {
            if (data instanceof Displayable) {
                Displayable card = (Displayable) data;
                Runnable selectTask = new StateActionTask(this, card, message);
                if (ThreadDispatcher.isOnMainThread()) {
                    selectTask.run();
                } else {
                    ThreadDispatcher.postToThread(2, selectTask);
                }
            }
            break;
        }
        // Reports an offset of twice the content height above the top, the same value onHidden
        // uses.
        case 15: {
            this.updateScroll(-this.contentHeight << 1);
            break;
        }
        // Requires setScrollView to have been called.
        case 17: {
            this.scrollView.smoothScrollTo(0, 0);
            break;
        }
        default: {
            return false;
        }
        }
        return true;
    }

    public final int getPosition(final Displayable card) {
        int pos = 0;
        if (this.positions.containsKey(card)) {
            pos = ((Integer) this.positions.get(card)).intValue();
        }
        return pos;
    }

    public final View getView() {
        return this.container;
    }

    public final void scrollToTop() {
        this.scrollView.scrollTo(0, 0);
    }

    /**
     * Clears the card from every collection, including its ScrollState, so later layout and scroll
     * passes skip it.
     */
    public final void removeCard(final Displayable card) {
        if (card.getView() != null) {
            this.container.removeView(card.getView());
        }
        this.positions.remove(card);
        this.visibleCards.remove(card);
        this.cards.remove(card);
        this.states.remove(card);
    }
}
