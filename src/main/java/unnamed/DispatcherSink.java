/*
 * EventSink bound to one EventDispatcher. Each event is wrapped and appended to the dispatcher's
 * queue, then the oldest queued event is offered to listeners in registration order until one
 * returns true. Off the main thread the same work is posted through ThreadDispatcher.
 */
package unnamed;

import java.util.Iterator;

final class DispatcherSink implements EventSink {

	DispatcherSink(EventDispatcher dispatcher) {
		this.dispatcher = dispatcher;
	}

	public final void dispatch(final int code, final Object data) {
		if (ThreadDispatcher.isOnMainThread()) {
			Event event = new Event(code, data);
			this.dispatcher.events.add(event);

			if (this.dispatcher.events.size() > 0) {
				Event evt = (Event) this.dispatcher.events.remove(0);
				Iterator iterator = this.dispatcher.listeners.iterator();
				while (iterator.hasNext()) {
					ActionListener listener = (ActionListener) iterator.next();
					// A listener that returns true consumes the event, and later listeners never
					// see it.
					if (listener.handleEvent(evt.code, evt.data)) {
						break;
					}
				}
			}
			return;
		}
		ThreadDispatcher.postToThread(2, new Runnable() {
			public final void run() {
				Event event = new Event(code, data);
				DispatcherSink.this.dispatcher.events.add(event);
				if (DispatcherSink.this.dispatcher.events.size() > 0) {
					Event evt = (Event) DispatcherSink.this.dispatcher.events.remove(0);
					Iterator iterator = DispatcherSink.this.dispatcher.listeners.iterator();
					while (iterator.hasNext()) {
						ActionListener listener = (ActionListener) iterator.next();
						if (listener.handleEvent(evt.code, evt.data)) {
							break;
						}
					}
				}
			}
		});
	}

	final EventDispatcher dispatcher;
}
