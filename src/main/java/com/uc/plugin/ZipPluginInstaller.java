/*
 * Validates a plugin package from an open stream whose type byte has already been read, then
 * unpacks the zip body into a directory. isValid must run first, because it moves the shared
 * stream past the header to the zip data that extractZip reads next. isValid(File) runs the full
 * sequence: it checks the header, clears a staging directory next to the target, extracts into it,
 * deletes the old target and renames staging onto it. On each failure it removes the staging
 * directory.
 */
package com.uc.plugin;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

final class ZipPluginInstaller extends PluginChecker {

    /**
     * Name of the staging directory next to the target; for a target at dir/flash the staging
     * directory is dir/~TMP~.
     */
    private static String tempDirName = "~TMP~";
    /**
     * The caller opens and closes this stream; isValid moves it past the header and extractZip
     * reads the rest.
     */
    private FileInputStream stream = null;
    private Context context = null;

    public ZipPluginInstaller(FileInputStream fis, Context ctx) {
        stream = fis;
        context = ctx;
    }

    /**
     * Cuts the entry name down to its last path segment, so res/drawable/icon.png is written as
     * extractDir/icon.png. If the file already exists, createNewFile returns false without an
     * error, and the FileOutputStream then overwrites it.
     */
    private static boolean extractResource(File extractDir, InputStream input, ZipEntry resourceEntry) {
        String nameFull = resourceEntry.getName();
        String fileName = nameFull.substring(nameFull.lastIndexOf("/") + 1);
        File extractFile = new File(extractDir.getPath() + "/" + fileName);
        boolean result = false;
        try {
            extractFile.createNewFile();
            result = true;
        } catch(IOException e) {
            return false;
        }

        FileOutputStream output = null;
        byte[] buff = new byte[10240];
        try {
            output = new FileOutputStream(extractFile);
            // extract
            do {
                // On a ZipInputStream, read returns -1 at the end of the current entry, so only
                // that entry is copied.
                int readCount = input.read(buff);
                if(readCount < 0)
                    break;
                output.write(buff, 0, readCount);
            } while(true);

            output.flush();
        } catch(FileNotFoundException fnf) {
            result = false;
        } catch(IOException ioe) {
            result = false;
        } finally {
            if(output != null) {
                try { output.close(); } catch(IOException ioe) {}
            }
        }
        return result;
    }

    private boolean extractZip(File extractDir) {
        boolean ready = false;
        // A missing directory is created; an existing path that is not a directory makes
        // extraction fail.
        if(!extractDir.exists()) {
            extractDir.mkdirs();
            ready = true;
        } else if(extractDir.isDirectory())
            ready = true;

        if(ready) {
            ZipInputStream zipInput = new ZipInputStream(stream);
            do {
                ZipEntry resEntry;
                try {
                    resEntry = zipInput.getNextEntry();
                } catch(IOException ioe) {
                    return false;
                }
                if(resEntry == null)
                    break;

                String resName = resEntry.getName();
                boolean ok;
                // The .apk test comes first, so lib/x.apk goes to extractApk with its path kept.
                // Names that match none of the three tests are skipped but count as success.
                if(resName.contains(".apk"))
                    ok = extractApk(extractDir, zipInput, resEntry);
                else if(resName.startsWith("lib"))
                    ok = extractLibrary(extractDir, zipInput, resEntry);
                else if(resName.startsWith("res"))
                    ok = extractResource(extractDir, zipInput, resEntry);
                else
                    ok = true;

                try {
                    zipInput.closeEntry();
                } catch(IOException e) {
                    return false;
                }

                // Stops at the first entry that fails; files already written are left for
                // isValid(File) to delete along with the staging directory.
                if(!ok)
                    return false;
            } while(true);

            return true;
        } else {
            return false;
        }
    }

    /**
     * Copies the entry the same way as extractResource: lib/armeabi/libx.so becomes
     * extractDir/libx.so, and entries with the same final name overwrite each other.
     */
    private static boolean extractLibrary(File extractDir, InputStream input, ZipEntry libEntry) {
        String nameFull = libEntry.getName();
        String fileName = nameFull.substring(nameFull.lastIndexOf("/") + 1);
        File extractFile = new File(extractDir.getPath() + "/" + fileName);
        boolean result = false;
        try {
            extractFile.createNewFile();
            result = true;
        } catch(IOException e) {
            return false;
        }

        FileOutputStream output = null;
        byte[] buff = new byte[10240];
        try {
            output = new FileOutputStream(extractFile);
            // extract
            do {
                int readCount = input.read(buff);
                if(readCount < 0)
                    break;
                output.write(buff, 0, readCount);
            } while(true);

            output.flush();
        } catch(FileNotFoundException fnf) {
            result = false;
        } catch(IOException ioe) {
            result = false;
        } finally {
            if(output != null) {
                try { output.close(); } catch(IOException ioe) {}
            }
        }
        return result;
    }

    /**
     * Returns true when nothing exists at target. Results of deleting the children are ignored;
     * only the final delete of target is reported, and that fails if anything inside is left.
     */
    private static boolean deleteRecursively(File target) {
        boolean flag;
        if(target.exists()) {
            File files[] = target.listFiles();
            if(files != null) {
                for(int i = 0; i < files.length; i++) {
                    File file = files[i];
                    if(file.isDirectory()) {
                        deleteRecursively(file);
                    } else {
                        file.delete();
                    }
                }

            }
            flag = target.delete();
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * Unlike the other two helpers, this keeps the full entry name as a relative path under
     * extractDir instead of cutting it to the file name.
     */
    private static boolean extractApk(File extractDir, InputStream input, ZipEntry apkEntry) {
        File apkFile = new File(extractDir.getPath() + "/" + apkEntry.getName());
        boolean result = false;
        try {
            // the entry name must not lead outside the extract directory
            if(!apkFile.getCanonicalPath().startsWith(extractDir.getCanonicalPath() + File.separator))
                return false;
            apkFile.createNewFile();
            result = true;
        } catch(IOException e) {
            return false;
        }
        FileOutputStream output = null;
        byte[] buff = new byte[10240];
        try {
            output = new FileOutputStream(apkFile);
            // extract
            do {
                int readCount = input.read(buff);
                if(readCount < 0)
                    break;
                output.write(buff, 0, readCount);
            } while(true);

            output.flush();
        } catch(FileNotFoundException fnf) {
            result = false;
        } catch(IOException ioe) {
            result = false;
        } finally {
            if(output != null) {
                try { output.close(); } catch(IOException ioe) {}
            }
        }
        return result;
    }

    /**
     * Deletes top-level files whose names contain .apk first and returns false on the first one
     * that cannot be deleted. It then removes the whole directory, so on success dir is gone and
     * renameTo can put staging in its place.
     */
    private static boolean deleteApkFiles(File dir) {
        boolean ok;
        ok = false;
        if(dir.exists()) {
            File fileList[] = dir.listFiles();
            if(fileList != null) {
                for(int i = 0; i < fileList.length; i++) {
                    File file = fileList[i];
                    if(file.getName().contains(".apk") && !file.delete())
                        return false;
                }
            }
            ok = deleteRecursively(dir);
        } else {
            ok = true;
        }
        return ok;
    }

    @Override
    public final boolean isValid() {
        boolean result = false;
        try {
            // available() is read before the 4-byte field, so the field counts itself and
            // everything after it. For a 4097-byte file, 4096 bytes remain after the type byte, so
            // the field must be 00 00 10 00.
            int length = stream.available();
            byte    startMark[] = new byte[4];
            stream.read(startMark);

            int startOffset = (startMark[0] << 24) & 0xffffff00;
            startOffset |= (startMark[1] << 16) & 0xff0000;
            startOffset |= (startMark[2] << 8) & 0xff00;
            startOffset |= startMark[3] & 0xff;

            if(length == startOffset) {
                // A format version byte follows and must be 1; then come 9 skipped bytes, a
                // one-byte minimum app version and 16 more skipped bytes, which leaves the stream
                // at the zip data.
                int version = stream.read();
                if(version == 1) {
                    stream.skip(4);
                    stream.skip(1);
                    stream.skip(4);

                    int plgVersion = stream.read();
                    // If this app's own package cannot be looked up, the check returns false.
                    PackageManager pm = context.getPackageManager();

                    // the plugin must not require a newer app version
                    if(plgVersion <= pm.getPackageInfo(context.getPackageName(), 0).versionCode) {
                        stream.skip(16);
                        result = true;
                    }
                }
            }
        } catch(IOException ioe) {
            return false;
        } catch(PackageManager.NameNotFoundException nnfe) {
            return false;
        }
        return result;
    }

    @Override
    public final boolean isValid(File target) {
        boolean result = false;
        do {
            if(target == null)
                break;
            if(target.exists() && !target.isDirectory())
                break;
            if(!isValid())
                break;

            File tmpDir = new File(target.getParent() + "/" + tempDirName);

            // Clears staging left by an earlier run; if it cannot be removed, the method stops
            // before it touches target.
            if(!deleteRecursively(tmpDir))
                break;

            if(!extractZip(tmpDir)) {
                deleteRecursively(tmpDir);
                break;
            }

            // The old target is deleted only after extraction has succeeded; if that delete or the
            // rename fails, the staging directory is removed.
            if(!tmpDir.isDirectory() || target == null || !deleteApkFiles(target) || !tmpDir.renameTo(target)) {
                deleteRecursively(tmpDir);
                break;
            }

            result = true;
        } while(false);

        return result;
    }
}
