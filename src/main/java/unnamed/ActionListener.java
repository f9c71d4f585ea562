/*
 * Callback for numbered events; returning true stops the event going on to later listeners.
 */
package unnamed;

public interface ActionListener {
    
    boolean handleEvent(int code, Object data);
}
