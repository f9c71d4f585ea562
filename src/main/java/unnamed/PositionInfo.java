package unnamed;

import android.graphics.Point;

/**
 * Holds an arbitrary payload together with a point position.
 */
public final class PositionInfo {
    public Object data;
    public Point position;
}
