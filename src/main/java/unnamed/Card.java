/*
 * Base for homepage cards that report to a shared EventSink. initialize runs onLoad and then sends
 * code 1 with the card itself, and show sends code 11 with the view that createView returns.
 */
package unnamed;

public abstract class Card {
    private EventSink listener;

    /**
     * Does nothing until setListener has been called, which HomepageController.addCard does.
     */
    protected final void dispatch(final int type, final Object data) {
        if (this.listener != null) {
            this.listener.dispatch(type, data);
        }
    }

    final void setListener(final EventSink sink) {
        this.listener = sink;
    }

    public abstract Displayable createView();

    protected void onLoad() {
    }

    public void setVisible(boolean visible) {
    }

    protected void updateView() {
        this.dispatch(11, this.createView());
    }

    public void show() {
        this.updateView();
    }

    public final void initialize() {
        this.onLoad();
        this.dispatch(1, this);
    }
}
