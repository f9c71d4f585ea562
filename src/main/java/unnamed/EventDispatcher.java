/*
 * Holds the ordered listeners and the pending event queue that DispatcherSink reads; getSink
 * creates one sink lazily and returns that same sink on later calls.
 */
package unnamed;

import java.util.ArrayList;

public final class EventDispatcher {
    private DispatcherSink sink;

    ArrayList listeners;
    ArrayList events;

    public EventDispatcher() {
        this.listeners = new ArrayList();
        this.events = new ArrayList();
    }

    final void addListener(final ActionListener listener) {
        // Null and repeated listeners are ignored, so no listener appears twice in the list.
        if (listener != null && !this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
        return;
    }

    final EventSink getSink() {
        if (this.sink == null) {
            this.sink = new DispatcherSink(this);
        }
        return this.sink;
    }
}
