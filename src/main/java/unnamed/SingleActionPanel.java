package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;

/**
 * One action's full-width button under the block it wraps; PopupManager stacks one per action.
 */
final class SingleActionPanel extends ActionButtonsPanel {
    SingleActionPanel(Context context, PopupListener listener, PopupAction action) {
        super(context, listener, new ArrayList(Collections.singletonList(action)));
    }
}
