/*
 * Reapplies a card's current ScrollState to the card. State 1 calls onCollapse, state 3 calls
 * onExpand, and state 2 sets selection to true only for action 14. A card with no ScrollState,
 * such as one not yet laid out, is left untouched.
 */
package unnamed;

final class StateActionTask implements Runnable {
    private int action;
    private Displayable card;
    private CardLayout owner;    
    
    StateActionTask(final CardLayout owner, final Displayable card, final int action) {
        super();
        this.owner = owner;
        this.card = card;
        this.action = action;
    }

    public final void run() {
        ScrollState scrollState = ((ScrollState) this.owner.states.get(this.card));
        if (scrollState != null) {
            switch (scrollState.state) {
            case 1: {
                this.card.onCollapse();
                return;
            }
            case 2: {
                if (this.action == 14) {
                    this.card.setSelected(true);
                    return;
                }
                this.card.setSelected(false);
                return;
            }
            case 3: {
                this.card.onExpand();
                return;
            }
            }
        }
    }
}
