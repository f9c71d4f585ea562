package unnamed;

public abstract class ListenerHolder extends ViewMetrics {
    
    private PageView listener;
    
    public final void setListener(PageView callback) {
        this.listener = callback;
    }
    
    /**
     * Calls isBusy and discards its result. Does nothing when no listener is set.
     */
    public final void notifyListener() {
        if (listener != null) {
            listener.isBusy();
        }
    }
    
    public final PageView getListener() {
        return listener;
    }
    
}
