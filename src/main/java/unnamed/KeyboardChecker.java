package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewParent;

public final class KeyboardChecker {
    private static Rect displayFrame = new Rect();

    /**
     * Treats the keyboard as shown when the measured view is taller than the visible display
     * frame. The topmost parent is found again from the given view on every call.
     */
    public static boolean isKeyboardShown(View view) {
        // find the root of the view hierarchy of the given view
        ViewParent anchorParent = null;
        if (view != null) {
            ViewParent current = view.getParent();
            while (true) {
                ViewParent parent = current == null ? null : current.getParent();
                if (parent == null) {
                    break;
                }
                current = parent;
            }
            anchorParent = current;
        }
        // When the topmost parent is not a View, the view passed in is measured instead.
        if (anchorParent instanceof View) {
            view = (View) anchorParent;
        }
        if (view == null) {
            return false;
        }
        view.getWindowVisibleDisplayFrame(displayFrame);
        return view.getHeight() > displayFrame.height();
    }
}
