/*
 * Shows the pager's items one per card view, a page at a time, and keeps an optional dot indicator
 * in step with the current page. setItems replaces the model list, hides views with nothing to
 * show, and redisplays the current page through showPage, which wraps the page number around the
 * page count. animateIn fades every card out. config must be set before items or pages are shown,
 * because the page count divides by config.num.
 */
package unnamed;

import android.view.View;
import android.view.animation.AlphaAnimation;

import com.uc.browser.core.homepage.card.view.CardItemHolder;
import com.uc.browser.core.homepage.card.view.SplashIndexView;

import java.util.ArrayList;

public final class CardPager extends CardPagerBase {
    /**
     * Optional; when null, paging works without dots.
     */
    private SplashIndexView indicator;

    @Override
    public int animateIn() {
        // A single 20 ms opaque-to-transparent animation is shared by all card views.
        AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setDuration(20);

        ArrayList<View> views = new ArrayList<View>();
        for (CardItemHolder holder : (ArrayList<CardItemHolder>) this.getCardViews()) {
            // Cancels any running animation on the view before the fade is started.
            holder.getView().clearAnimation();
            views.add(holder.getView());
        }

        FadeListener listener = new FadeListener();
        fadeOut.setAnimationListener(listener);
        for (View view : views) {
            view.startAnimation(fadeOut);
        }

        return CardResult.RESULT_ANIMATING;
    }

    @Override
    public void showPage(int pageIndex) {
        if (items.size() == 0 || cardViews.size() == 0) {
            return;
        }
        int cardViewCount = cardViews.size();
        // Wraps into the page count: with 7 items and config.num 3 there are 3 pages, so page 4
        // becomes 1 and, with 3 card views, starts at item 3.
        index = pageIndex % ((items.size() + config.num - 1) / config.num);
        int startIndex = index * cardViewCount;
        for (int i = 0; i < cardViewCount; i++) {
            CardItemHolder holder = (CardItemHolder) cardViews.get(i);
            if (startIndex + i >= items.size()) {
                // Past the last item, a card that is already GONE stays collapsed; the others
                // become INVISIBLE and keep their space.
                if (holder.getView().getVisibility() != View.GONE) {
                    holder.getView().setVisibility(View.INVISIBLE);
                }
                continue;
            }
            ArrayList<Object> tmp = new ArrayList<Object>();
            tmp.add(items.get(startIndex + i));
            holder.bindItems(tmp);
            holder.getView().setVisibility(View.VISIBLE);
        }
        if (indicator != null) {
            indicator.setIndex(index);
        }
    }

    public void setIndicator(SplashIndexView indicator) {
        this.indicator = indicator;
    }
	
	@Override
    public void setItems(ArrayList models) {
        if (models == null) {
            return;
        }
        else {
			items.clear();
            items.addAll(models);

            // An empty list with an indicator hides the dots and every card.
            if (indicator != null && items.size() == 0) {
                indicator.setVisibility(View.GONE);
                for (int i = 0; i < cardViews.size(); i++) {
                    ((CardItemHolder) cardViews.get(i)).getView().setVisibility(View.GONE);
                }
                return;
            }

            int pageCount = (items.size() + config.num - 1) / config.num;
            if (pageCount <= 1) {
                if (indicator != null) {
                    indicator.setVisibility(View.GONE);
                }

                // On a single page, cards after the last item are collapsed, e.g. 2 items with
                // config.num 3 hides card 2; cardViews must hold config.num holders.
                if (config.num > items.size()) {
                    for (int i = items.size(); i < config.num; i++) {
                        ((CardItemHolder) cardViews.get(i)).getView().setVisibility(View.GONE);
                    }
                }
            }
            else {
                if (indicator != null) {
                    indicator.setVisibility(View.VISIBLE);
                    indicator.setPageCount(pageCount);
                }
            }

            // Redisplays the current page, which showPage wraps into the new page count.
            this.showPage(index);
        }
    }
	
	@Override
    public void reset() {
        super.reset();
        if (indicator != null) {
            indicator.refreshDots();
        }
    }
}
