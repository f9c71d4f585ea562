/*
 * Lets a popup view report a close or a chosen action back to its owner.
 */
package unnamed;

public interface PopupListener {
    void onDismiss();

    void onPopupAction(PopupAction popupAction);
}
