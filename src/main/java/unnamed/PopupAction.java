/*
 * Describes one choice a popup offers; onPopupAction branches on type, and the class expected in
 * payload depends on that type.
 */
package unnamed;

public final class PopupAction {
    public Object payload = null;
    public int type;
    /**
     * For a DOWNLOAD_TASK primary action, PromptView shows this as the button label.
     */
    public String url;
}
