package io.vov.vitamio;

import java.io.File;

/**
 * Stand-in for the Vitamio video library's Vitamio class. No native decoder ships with it: a
 * player that uses it plays through android.media.MediaPlayer, so the version is this stand-in's
 * own.
 */
public final class Vitamio {

    /** The version of this stand-in. */
    public static final String VERSION = "0.0.1";

    private Vitamio() {
    }

    /** The version of the library in use. */
    public static String getVersion() {
        return VERSION;
    }

    /** The version of a library unpacked in workPath, or null when that folder holds none. */
    public static String getVersion(String workPath) {
        String[] files = workPath == null ? null : new File(workPath).list();
        return files == null || files.length == 0 ? null : VERSION;
    }
}
