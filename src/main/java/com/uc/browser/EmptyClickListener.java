/*
 * Accepts view clicks and does nothing with them.
 */
package com.uc.browser;

import android.view.View;

final class EmptyClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View pView) {
    }
}
