/*
 * Handles clicks on the prompt's message and reports the secondary action; PromptView attaches it
 * only when that action is non-null.
 */
package unnamed;

import android.view.View;

final class PromptTextListener implements View.OnClickListener {
    private PromptView owner;

    PromptTextListener(PromptView promptView) {
        this.owner = promptView;
    }

    @Override
    public final void onClick(View item) {
        this.owner.listener.onPopupAction(this.owner.data.secondaryAction);
    }
}
