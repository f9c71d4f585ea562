/*
 * Callback that receives an integer event code together with the Status it concerns.
 */
package unnamed;

public interface Listener {
    void onEvent(int event, Status status);
}
