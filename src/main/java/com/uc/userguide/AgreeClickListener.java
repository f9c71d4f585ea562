/*
 * Forwards a click on the privacy agree button to the owning view's PrivacyCallback, passing
 * whether the view's checkbox is ticked.
 */
package com.uc.userguide;

import android.view.View;

final class AgreeClickListener implements View.OnClickListener {
    
    AgreeClickListener(FirstMarketingView tipsView) {
        this.view = tipsView;
    }

    private FirstMarketingView view;
    
    @Override
    public final void onClick(View v) {
        if (view.listener != null) {
            view.listener.onPrivacyAgreed(view.checkBox.isChecked());
        }
    }

}
