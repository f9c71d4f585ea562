/*
 * Runnable that reattaches a card through CardLayout.reinsertCard, skipping it if the card was
 * unregistered between posting and running.
 */
package unnamed;

final class RelayoutTask implements Runnable {
    private Displayable card;
    private CardLayout owner;
    
    RelayoutTask(final CardLayout owner, final Displayable card) {
        super();
        this.owner = owner;
        this.card = card;
    }

    public final void run() {
        if (this.owner.cards.contains(this.card)) {
            this.owner.reinsertCard(this.card);
        }
    }
}
