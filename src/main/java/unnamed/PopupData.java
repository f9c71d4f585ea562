/*
 * Describes one popup request, which PopupManager queues and showNext turns into a view.
 */
package unnamed;

import java.util.ArrayList;

public final class PopupData {
    /**
     * A value above 0 makes showNext schedule an automatic dismiss after that many seconds.
     */
    public int delaySeconds = 0;
    /**
     * showNext uses the pin layout for 3 or 4, one ActionButtonsPanel over all items for 1, and
     * one SingleActionPanel per item for 2; other values show the prompt alone.
     */
    public int displayMode = 0;
    public PopupContent content = null;
    public PopupNote note = null;
    public ArrayList items = new ArrayList();
    public int kind = 0;
}
