/*
 * Runnable that applies one captured scroll offset to a ScrollState, letting CardContainer queue
 * updates it computes during layout.
 */
package unnamed;

final class ScrollUpdateTask implements Runnable {
    private ScrollState state;
    private int scrollY;
    
    ScrollUpdateTask(final ScrollState state, final int scrollY) {
        super();
        this.state = state;
        this.scrollY = scrollY;
    }

    public final void run() {
        state.updateState(scrollY);
    }
}
