/*
 * Holds what PromptView shows: a message, an icon and up to two actions.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public final class PopupContent {
    public Drawable icon = null;
    /**
     * Negative means there is no resource icon; PromptView uses this id only when icon is null and
     * the id is at least 0.
     */
    public int iconResId = -1;
    public PopupAction primaryAction = null;
    public CharSequence message = null;
    public PopupAction secondaryAction = null;
}
