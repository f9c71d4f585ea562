/*
 * Contract for an item that reports whether it is enabled, alone or against a connection-status
 * map, and gives a label.
 */
package unnamed;

import java.util.Map;

public interface Status {
    boolean isEnabled();

    boolean isEnabledWith(Map connectStatus);

    String getLabel();
}
