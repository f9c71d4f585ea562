package unnamed;

import android.content.DialogInterface;

import java.util.List;

/**
 * Removes confirmed items from the store, then deletes their files through DeleteFilesTask.
 */
final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    private LocalVideoPage page;
    /**
     * DeleteFilesTask reads this list later, so it must not change after confirmation.
     */
    final List items;

    DeleteConfirmListener(LocalVideoPage localVideoPage, List list) {
        this.page = localVideoPage;
        this.items = list;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // A null or empty list removes nothing.
        if (this.items == null || this.items.isEmpty()) {
            return;
        }
        List items = LocalVideoManager.getStore().getItems();
        for (int size = this.items.size() - 1; size >= 0; size--) {
            LocalVideoItem localVideoItem = (LocalVideoItem) this.items.get(size);
            // Items not in the store are skipped. Removal is by the index of the first equal item.
            if (items.indexOf(localVideoItem) != -1) {
                items.remove(items.indexOf(localVideoItem));
            }
        }
        LocalVideoManager.getStore().replaceItems(items);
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
