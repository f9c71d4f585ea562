/*
 * Handles the confirm button of the rename dialog. It joins the trimmed text with the kept
 * extension and checks the result in order: empty, unchanged, name already taken, isWritableIn,
 * then byte length. On the first failure it shows a toast and does not dismiss. A name that passes
 * is renamed on a background thread, the dialog is closed and the visible row is updated at once.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

final class RenameClickListener implements DialogInterface.OnClickListener {
    private EditText nameInput;
    private LocalVideoItem item;
    private String originalName;
    private String directory;
    private String suffix;
    private LocalVideoPage page;

    RenameClickListener(LocalVideoPage page, EditText nameInput, String suffix, String originalName, String directory, LocalVideoItem item) {
        this.page = page;
        this.nameInput = nameInput;
        this.suffix = suffix;
        this.originalName = originalName;
        this.directory = directory;
        this.item = item;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Spaces are trimmed before the extension is added, so an entry of only spaces counts as
        // empty.
        String typedName = this.nameInput.getText().toString().trim();
        String newName = typedName + this.suffix;
        if (typedName == null || typedName.length() == 0) {
            Toast.makeText(LocalVideoPage.context, ThemeResourceManager.getInstance().getString(380), Toast.LENGTH_LONG).show();
        } else if (this.originalName != null && !this.originalName.equals(newName)) {
            if (FileUtils.fileExists(this.directory + newName)) {
                Toast.makeText(LocalVideoPage.context, ThemeResourceManager.getInstance().getString(650), Toast.LENGTH_LONG).show();
            } else if (!FileUtils.isWritableIn(newName)) {
                Toast.makeText(LocalVideoPage.context, ThemeResourceManager.getInstance().getString(446), Toast.LENGTH_LONG).show();
            } else if (newName.getBytes().length >= 240) {
                Toast.makeText(LocalVideoPage.context, ThemeResourceManager.getInstance().getString(709), Toast.LENGTH_SHORT).show();
            } else {
                ThreadDispatcher.execute(new RenameFileTask(this.item, this.directory + newName, newName));
                dialogInterface.dismiss();
                if (this.page.tabLayout != null) {
                    if (this.page.tabLayout.isCurrentEditing()) {
                        this.page.tabLayout.hideCurrentEdit();
                    }
                    // The shown name changes only when the layout exists, before the background
                    // rename has finished. The stored uri changes only if that rename succeeds.
                    this.item.setName(newName);
                    this.page.tabLayout.updateVideo(this.item);
                }
            }
        } else {
            dialogInterface.dismiss();
        }
    }
}
