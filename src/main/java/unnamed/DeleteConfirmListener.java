/*
 * Handles the confirm button of the delete prompt. It removes the chosen items from the store's
 * item list on the calling thread, hands file deletion to a background DeleteFilesTask, and then
 * leaves edit mode and refreshes the current tab before closing the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import java.util.List;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    private LocalVideoPage page;
    /**
     * Package-visible so that DeleteFilesTask can read this same list after the dialog has closed.
     */
    final List items;

    DeleteConfirmListener(LocalVideoPage page, List items) {
        this.page = page;
        this.items = items;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        if (this.items == null || this.items.isEmpty()) {
            return;
        }
        List storeItems = LocalVideoManager.getStore().getItems();
        // Each chosen item is found in the store list by indexOf, which uses equals, and only that
        // first match is removed. Items that are not found are skipped.
        for (int i = this.items.size() - 1; i >= 0; i--) {
            LocalVideoItem localVideoItem = (LocalVideoItem) this.items.get(i);
            if (storeItems.indexOf(localVideoItem) != -1) {
                storeItems.remove(storeItems.indexOf(localVideoItem));
            }
        }
        // The item list is replaced here, before the background task runs. The save only happens
        // at the end of that task.
        LocalVideoManager.getStore().replaceItems(storeItems);
        ThreadDispatcher.execute(new DeleteFilesTask(this));
        if (this.page.tabLayout != null) {
            if (this.page.tabLayout.isCurrentEditing()) {
                this.page.tabLayout.hideCurrentEdit();
            }
            this.page.tabLayout.refreshCurrentTab();
        }
        dialogInterface.dismiss();
    }
}
