package com.uc.filemanager;

import java.io.File;

/**
 * Implemented by FileManagerPanel, where setFile records the file used on the next show.
 */
public interface FileManagerCallback {
	
    void setFile(File file);
    
    /**
     * Hides file manager layout if shown.
     * @return true if the layout was shown and has been hidden.
     */
    boolean hideIfShown();
}
