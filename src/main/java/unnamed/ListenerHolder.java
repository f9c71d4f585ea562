/*
 * Holds one optional ViewDelegate callback; notifyListener calls its isBusy and does nothing while
 * no callback is set.
 */
package unnamed;

public abstract class ListenerHolder extends ViewMetrics {
    
    private ViewDelegate listener;
    
    public final void setListener(ViewDelegate callback) {
        this.listener = callback;
    }
    
    public final void notifyListener() {
        if (listener != null) {
            listener.isBusy();
        }
    }
    
    public final ViewDelegate getListener() {
        return listener;
    }
    
}
