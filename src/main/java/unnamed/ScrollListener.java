/*
 * Feeds scroll-view callbacks into CardLayout.updateScroll. Hiding reports an offset of minus
 * twice the content height, which puts every card beyond 1.6 heights and so collapses it.
 */
package unnamed;

import com.uc.browser.homepage.view.WidgetScrollListener;

final class ScrollListener implements WidgetScrollListener {

	ScrollListener(CardLayout layout) {
		this.owner = layout;
	}

	public final void onScrolled(final int i) {
		this.owner.updateScroll(i);
	}

	public final void onShown(final int i) {
		this.owner.updateScroll(i);
	}

	public final void onHidden() {
		this.owner.updateScroll(-this.owner.contentHeight << 1);
	}

	private CardLayout owner;
}
