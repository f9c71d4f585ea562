/*
 * Copies the drawable state of whichever changed last, the layout itself or one of its children,
 * onto every child's background, so pressing any part highlights the whole group.
 */
package com.uc.browser;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class HighLightRelativeLayout extends RelativeLayout {
    public HighLightRelativeLayout(final Context context, AttributeSet attributeSet) { 
        super(context, attributeSet);
    }
  
    private void propagateDrawableState(final int[] states) {
        int i=0;
        while (i < this.getChildCount()) {
            Drawable drawable = this.getChildAt(i).getBackground();
            if (drawable != null) {
                drawable.setState(states);
            }
            ++i;
        }
    }
    public void childDrawableStateChanged(final View view) {
        // A child's state, such as pressed, goes to all children's backgrounds, its own included,
        // before the normal handling runs.
        this.propagateDrawableState(view.getDrawableState());
        super.childDrawableStateChanged(view);
    }
   
    protected void drawableStateChanged() {
        this.propagateDrawableState(this.getDrawableState());
        super.drawableStateChanged();
    }
   
}
