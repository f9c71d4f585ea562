/*
 * Accepts a numbered event with its payload for delivery to listeners.
 */
package unnamed;

public interface EventSink {

    public void dispatch(final int type, final Object data);
}
