/*
 * Keeps named usage counters in a static in-memory table and persists them to a file under the
 * app's data directory. loadStats replaces the table with the file's contents, incrementCounter
 * bumps entries, and saveStats writes the whole table back and then empties it. Each save
 * therefore carries everything counted since the last load or save. The file holds a version
 * string, an entry count and then name/count pairs, which readStats reads back in the same order.
 */
package com.uc.browser.mediaplayer;

import android.content.Context;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Hashtable;
import java.util.Set;

import unnamed.BrowserController;

public final class PlayStats {
    /**
     * Maps each counter name to an Integer and is shared by every caller in the process.
     */
    private static Hashtable counters = new Hashtable();

    public static final void loadStats(Context context) {
        Hashtable readStats = readStats(context);
        // A missing or unreadable file returns null, in which case the counters already in memory
        // are kept.
        if (readStats != null) {
            counters = readStats;
        }
    }

    public static final void incrementCounter(String name) {
        if (counters.containsKey(name)) {
            // The first call for a name stores 1 and the next call makes it 2.
            counters.put(name, ((Integer) counters.get(name)).intValue() + 1);
        } else {
            counters.put(name, 1);
        }
    }

    public static void deleteStats(Context context) {
        if (context != null) {
            File file = new File(context.getApplicationInfo().dataDir + "/files/uc/UcMediaplayStat");
            if (file.exists()) {
                file.delete();
            }
        }
    }

    public static Hashtable readStats(Context context) {
        Hashtable hashtable = null;
        if (context != null) {
            File file = new File(context.getApplicationInfo().dataDir + "/files/uc/UcMediaplayStat");
            if (file.exists()) {
                FileInputStream fileInputStream = null;
                DataInputStream dataInputStream = null;
                try {
                    fileInputStream = new FileInputStream(file);
                    dataInputStream = new DataInputStream(fileInputStream);
                    // The version string is read only to move the stream forward; its value is not
                    // checked.
                    dataInputStream.readUTF();
                    int count = 0;
                    try {
                        count = dataInputStream.readInt();
                    } catch (Exception e) {
                        // an unreadable count yields an empty table
                    }
                    Hashtable readTable = new Hashtable();
                    // A truncated entry throws, the outer catch drops the partly read table, and
                    // null is returned.
                    for (int i = 0; i < count; i++) {
                        readTable.put(dataInputStream.readUTF(), Integer.valueOf(dataInputStream.readInt()));
                    }
                    hashtable = readTable;
                } catch (Exception e2) {
                } finally {
                    if (fileInputStream != null) {
                        try {
                            fileInputStream.close();
                        } catch (Exception e3) {
                        }
                    }
                    if (dataInputStream != null) {
                        try {
                            dataInputStream.close();
                        } catch (Exception e4) {
                        }
                    }
                }
            }
        }
        return hashtable;
    }

    public static void saveStats(Context context) {
        DataOutputStream dataOutputStream = null;
        // An empty table writes nothing, so the file keeps its previous contents.
        if (context != null && counters != null && counters.size() > 0) {
            File file = new File(context.getApplicationInfo().dataDir + "/files/uc/UcMediaplayStat");
            FileOutputStream fileOutputStream = null;
            try {
                // The stream is opened without append, so each save replaces the whole file.
                fileOutputStream = new FileOutputStream(file);
                dataOutputStream = new DataOutputStream(fileOutputStream);
                // version string, entry count, then name/count pairs
                dataOutputStream.writeUTF(BrowserController.fullVersion);
                dataOutputStream.writeInt(counters.size());
                for (String name : (Set<String>) counters.keySet()) {
                    int count = ((Integer) counters.get(name)).intValue();
                    dataOutputStream.writeUTF(name);
                    dataOutputStream.writeInt(count);
                }
            } catch (Exception e) {
            } finally {
                // This runs whether or not the write succeeded, so the table is empty after any
                // save attempt.
                counters.clear();
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (Exception e2) {
                    }
                }
                if (dataOutputStream != null) {
                    try {
                        dataOutputStream.close();
                    } catch (Exception e3) {
                    }
                }
            }
        }
    }
}
