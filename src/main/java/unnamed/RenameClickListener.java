package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Confirms a rename. suffix is the extension cut off in the dialog and is appended to the typed
 * name.
 */
final class RenameClickListener implements DialogInterface.OnClickListener {
    private EditText nameInput;
    private LocalVideoItem item;
    private String originalName;
    private String directory;
    private String suffix;
    private LocalVideoPage page;

    RenameClickListener(LocalVideoPage localVideoPage, EditText editText, String str, String str2, String str3, LocalVideoItem localVideoItem) {
        this.page = localVideoPage;
        this.nameInput = editText;
        this.suffix = str;
        this.originalName = str2;
        this.directory = str3;
        this.item = localVideoItem;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        String trim = this.nameInput.getText().toString().trim();
        String str = trim + this.suffix;
        if (trim == null || trim.length() == 0) {
            Toast.makeText(LocalVideoPage.context, ThemeResourceManager.getInstance().getString(380), 1).show();
        } else if (this.originalName != null && !this.originalName.equals(str)) {
            if (FileUtils.fileExists(this.directory + str)) {
                Toast.makeText(LocalVideoPage.context, ThemeResourceManager.getInstance().getString(650), 1).show();
            } else if (!FileUtils.isWritableIn(str)) {
                Toast.makeText(LocalVideoPage.context, ThemeResourceManager.getInstance().getString(446), 1).show();
            } else if (str.getBytes().length >= 240) {
                Toast.makeText(LocalVideoPage.context, ThemeResourceManager.getInstance().getString(709), 0).show();
            } else {
                // The view is updated before the rename runs, and stays updated even if the rename
                // then fails. The item's name is set only when a layout exists.
                ThreadDispatcher.execute(new RenameFileTask(this.item, this.directory + str, str));
                dialogInterface.dismiss();
                if (this.page.tabLayout != null) {
                    if (this.page.tabLayout.isCurrentEditing()) {
                        this.page.tabLayout.hideCurrentEdit();
                    }
                    this.item.setName(str);
                    this.page.tabLayout.updateVideo(this.item);
                }
            }
        } else {
            dialogInterface.dismiss();
        }
    }
}
