/*
 * Finishes ClipboardPopup.hide: when the hide animation ends it makes the content INVISIBLE (4)
 * and dismisses the dialog. The other two callbacks do nothing.
 */
package unnamed;

import android.view.animation.Animation;

final class HideAnimationListener
    implements android.view.animation.Animation.AnimationListener
{

    HideAnimationListener(ClipboardPopup clipboardpopup)
    {
        parent = clipboardpopup;
    }

    @Override
    public final void onAnimationEnd(Animation animation)
    {
        parent.contentLayout.setVisibility(4);
        parent.dismiss();
    }

    @Override
    public final void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public final void onAnimationStart(Animation animation)
    {
    }

    private ClipboardPopup parent;
}
