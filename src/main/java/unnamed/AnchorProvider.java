/*
 * Supplies the screen point where a popup menu should appear.
 */
package unnamed;

import android.graphics.Point;

public interface AnchorProvider {
    public abstract Point getAnchorPoint();
}
