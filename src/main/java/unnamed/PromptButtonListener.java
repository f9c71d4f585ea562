/*
 * Handles the prompt's button: it reports the primary action, or a plain close when the content or
 * its primary action is missing.
 */
package unnamed;

import android.view.View;

final class PromptButtonListener implements View.OnClickListener {
    private PromptView owner;

    PromptButtonListener(PromptView promptView) {
        this.owner = promptView;
    }

    @Override
    public final void onClick(View button) {
        if (this.owner.data == null || this.owner.data.primaryAction == null) {
            this.owner.listener.onDismiss();
        } else {
            this.owner.listener.onPopupAction(this.owner.data.primaryAction);
        }
    }
}
