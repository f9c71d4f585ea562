/*
 * Pairs an event code with its payload while it waits in EventDispatcher's queue.
 */
package unnamed;

final class Event {
    Object data;
    int code;

    Event(final int code, final Object data) {
        super();
        this.code = code;
        this.data = data;
    }
}
