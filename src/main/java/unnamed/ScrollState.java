/*
 * Three-state tracker for one card's span relative to the viewport, stepped with each scroll
 * offset. Entering state 1 calls onCollapse, entering 3 calls onExpand and entering 2 calls
 * setSelected(false). The thresholds, in multiples of contentHeight, differ for entering and
 * leaving a state, so a card near a boundary does not switch back and forth.
 */
package unnamed;

final class ScrollState {
    int bottom;
    private Displayable card;
    private CardLayout owner;
    int state;
    int top;

    ScrollState(final CardLayout owner, final Displayable card) {
        super();
        this.owner = owner;
        // Every new card starts in state 1.
        this.state = 1;
        this.card = card;
    }

    final void updateState(final int scrollY) {
        if (this.owner.contentHeight == 0) {
            return;
        }
        // Distance of the card from the visible area decides its state.
        float offsetFromView = (float) (this.top - scrollY);
        if (offsetFromView < 0) {
            offsetFromView = (float) (scrollY - this.bottom + this.owner.contentHeight);
        }
        switch (this.state) {
        // Under 1.5 heights the card expands, and within 1 height it goes straight on to state 2
        // after the expand call.
        case 1: {
            if (offsetFromView < 1.5 * ((float) this.owner.contentHeight)) {
                this.state = 3;
                this.card.onExpand();
                if (offsetFromView <= ((float) this.owner.contentHeight)) {
                    this.state = 2;
                    this.card.setSelected(false);
                    return;
                }
            }
            return;
        }
        // Holds until the card is beyond 1.1 heights; beyond 1.6 it passes through state 3 to
        // state 1, calling onExpand and then onCollapse.
        case 2: {
            if (offsetFromView <= 1.1 * ((float) this.owner.contentHeight)) {
                return;
            }
            this.state = 3;
            this.card.onExpand();
            if (offsetFromView <= 1.6 * ((float) this.owner.contentHeight)) {
                return;
            }
            this.state = 1;
            this.card.onCollapse();
            return;
        }
        // Between 1 and 1.6 heights the state holds.
        case 3: {
            if (offsetFromView <= ((float) this.owner.contentHeight)) {
                this.state = 2;
                this.card.setSelected(false);
                return;
            }
            if (offsetFromView <= 1.6 * ((float) this.owner.contentHeight)) {
                return;
            }
            this.state = 1;
            this.card.onCollapse();
            return;
        }
        }
    }
}
