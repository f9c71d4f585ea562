/*
 * Vertical LinearLayout that refreshes scroll tracking after each layout pass. For every visible
 * card of its CardLayout it gives a ScrollState the card's top and bottom in container coordinates
 * and queues a state update for the current offset. It then drops states of cards no longer
 * visible and stores the scroll view's measured height as the content height.
 */
package unnamed;

import android.content.Context;
import android.widget.LinearLayout;

import java.util.Iterator;
import java.util.Map;

final class CardContainer extends LinearLayout {

	private CardLayout owner;

	CardContainer(final CardLayout layout, final Context context) {
		super(context);

		this.owner = layout;
	}

	protected final void onLayout(final boolean isLayoutChanged, final int left, final int top, final int right, final int bottom) {
		super.onLayout(isLayoutChanged, left, top, right, bottom);

		// Recompute the vertical span of every visible card.
		int yPosition = 0;
		int currentScrollY = this.owner.scrollView.getScrollY();
		Iterator iterator = this.owner.visibleCards.iterator();
		while (iterator.hasNext()) {
			Displayable cardView = (Displayable) iterator.next();
			ScrollState scrollState = (ScrollState) this.owner.states.get(cardView);
			if (scrollState == null) {
				scrollState = new ScrollState(this.owner, cardView);
				this.owner.states.put(cardView, scrollState);
			}

			// Cards are stacked in order, so heights 200 and 300 give spans 0–200 and 200–500.
			scrollState.top = yPosition;
			scrollState.bottom = cardView.getHeight() + yPosition;
			yPosition = scrollState.bottom;
			// Every card is updated with the scroll offset read once before the loop.
			ThreadDispatcher.postToThread(2, new ScrollUpdateTask(scrollState, currentScrollY));
		}

		// Entries are removed through the iterator so the map is not changed behind the loop.
		for (final Iterator removeIter = this.owner.states.entrySet().iterator(); removeIter.hasNext();) {
			Map.Entry stateEntry = (Map.Entry) removeIter.next();
			Displayable viewObj = (Displayable) stateEntry.getKey();
			if (!this.owner.visibleCards.contains(viewObj)) removeIter.remove();
		}

		// updateScroll and ScrollState use this as the viewport size and skip their work while it
		// is still 0.
		this.owner.contentHeight = this.owner.scrollView.getMeasuredHeight();
	}
}
