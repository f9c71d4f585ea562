/*
 * Default filter of scanPath: accepts non-hidden directories, and files that pass isVideoFile
 * unless the text from their last dot is ".uvideo" in any case. Null and hidden entries are
 * rejected.
 */
package unnamed;

import java.io.File;
import java.io.FileFilter;
import java.util.Locale;

final class VideoFileFilter implements FileFilter {

    @Override
    public final boolean accept(File file) {
        String absolutePath;
        int dotIndex;
        boolean uVideo;
        boolean accepted = true;
        if (file != null && !file.isHidden()) {
            if (!file.isDirectory()) {
                absolutePath = file.getAbsolutePath();
                dotIndex = absolutePath.lastIndexOf(".");
                if (dotIndex >= 0) {
                    uVideo = ".uvideo".equals(absolutePath.substring(dotIndex).toLowerCase(Locale.ENGLISH));
                } else {
                    uVideo = false;
                }
                if (uVideo || !MediaScanTask.isVideoFile(file)) {
                    accepted = false;
                }
            }
        } else {
            accepted = false;
        }
        return accepted;
    }
}
