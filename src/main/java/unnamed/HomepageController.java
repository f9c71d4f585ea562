/*
 * Owns a CardLayout and an EventDispatcher and ties Card objects to them. The dispatcher offers
 * each event first to the layout, then to this controller, which unregisters a card on code 1.
 * Orientation changes from EventCenter are forwarded to the layout. reorderCards sorts the
 * registered cards by layout rank and shows them in turn, handing the rest to a later posted pass
 * when one card is slow.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.Iterator;

public final class HomepageController implements ActionListener, EventListener {

	private CardLayout homepage;
	private ArrayList cards;
	private EventDispatcher dispatcher = new EventDispatcher();

	public HomepageController(final Context context) {
		this.homepage = new CardLayout(context);

		// The layout is registered first, so it sees every event before this controller.
		this.dispatcher.addListener(this.homepage);
		this.dispatcher.addListener(this);

		this.cards = new ArrayList();
		this.homepage.setSink(this.dispatcher.getSink());

		EventCenter.getInstance();
		EventCenter.addListener(this, EventKind.ORIENTATION_CHANGED);
	}

	/**
	 * Takes cards from the front of the list and shows only those still registered. Once a single
	 * show takes more than 15 ms, the rest of the same list goes to a posted pass: cards taking 5,
	 * 20 and 5 ms show the first two now and the third in the next pass.
	 */
	private void loadCards(final ArrayList disposeCards) {
		while (disposeCards.size() != 0) {

			long dt = System.currentTimeMillis();
			Card card = (Card) disposeCards.remove(0);
			if (this.cards.contains(card)) {

					new StringBuilder().append("load a card ").append(card.getClass().getName()).toString();

				card.show();

				// Spread loading over several passes when a card takes longer than 15 ms.
				if (System.currentTimeMillis() - dt > 15) {
					final ArrayList p_disposeCards = disposeCards;
					ThreadDispatcher.postToThread(2, new Runnable() {
						public final void run() {
							loadCards(p_disposeCards);
						}
					});
					return;
				}
			}
		}
		return;
	}

	public final EventSink getSink() {
		return this.dispatcher.getSink();
	}

	public final void attachLayout(ScrollView scrollView) {
		this.homepage.setScrollView(scrollView);
	}

	/**
	 * Later layout lookups for this card go through createView, so they find it only if createView
	 * returns the same or an equal Displayable each time.
	 */
	public final void addCard(Card card) {
		if (card != null && !this.cards.contains(card)) {
			card.setListener(this.dispatcher.getSink());
			this.cards.add(card);
			this.homepage.addCard(card.createView());
		}
	}

	/**
	 * The rank is kept only if the view was registered through addCard.
	 */
	public final void placeCard(Displayable card, int pos) {
		this.homepage.setPosition(card, pos);
	}

	public final void addListener(ActionListener listener) {
		this.dispatcher.addListener(listener);
	}

	/**
	 * Orientation events without a payload are ignored.
	 */
	public final void onEvent(final Event2 msgEvent) {
		if (msgEvent.type == EventKind.ORIENTATION_CHANGED) {
			if (msgEvent.payload != null) {
				this.homepage.onOrientationChanged();
			}
		}
	}

	/**
	 * data must be a Card or null for code 1. Code 1 returns true even when nothing was removed;
	 * every other code returns false.
	 */
	public final boolean handleEvent(final int message, Object data) {
		boolean match = true;
		if (message == 1) {
			Card card = (Card) data;
			if (card != null && this.cards.contains(card)) {
					new StringBuilder().append("unregist a card ").append(card.getClass().getName()).toString();
				this.homepage.removeCard(card.createView());
				this.cards.remove(card);
			}
		} else {
			match = false;
		}
		return match;
	}

	public final View getView() {
		return this.homepage.getView();
	}

	public final void scrollToTop() {
		this.homepage.scrollToTop();
	}

	/**
	 * Insertion sort by descending rank, where each card goes before the first placed card with a
	 * lower rank and ties keep registration order. Ranks 0, 5, 5 give the order second, third,
	 * first.
	 */
	public final void reorderCards() {
		ArrayList orderedCards = new ArrayList();
		Iterator cardIterator = this.cards.iterator();
		while (cardIterator.hasNext()) {
			Card currentCard = (Card) cardIterator.next();

			boolean insertAtCandidate = false;
			for (int i = 0; i < orderedCards.size(); i++) {

				Card existingCard = (Card) orderedCards.get(i);
				int existingPosition = this.homepage.getPosition(existingCard.createView());
				int currentPosition = this.homepage.getPosition(currentCard.createView());
				if (currentPosition <= existingPosition) {
					continue;
				}

				orderedCards.add(i, currentCard);
				insertAtCandidate = true;
				break;
			}

			if (!insertAtCandidate) {
				orderedCards.add(currentCard);
				continue;
			}
		}
		loadCards(orderedCards);
	}
}
