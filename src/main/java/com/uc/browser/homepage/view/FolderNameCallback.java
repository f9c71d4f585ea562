/*
 * Receives the panel and the new name when a folder is renamed.
 */
package com.uc.browser.homepage.view;

public interface FolderNameCallback {
    void onFolderRenamed(FolderPanel folderPanel, String name);
}
