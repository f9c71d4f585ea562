/*
 * Keeps named event counters in memory and folds them into a small binary file under the app's
 * data directory. increment bumps a counter; saveStats first reloads the file through loadStats,
 * adds those stored counts into memory via mergeStats, rewrites the whole file and then clears
 * memory, so the file holds running totals across sessions. The file layout is a UTF header
 * string, an int entry count, then that many UTF key and int value pairs. Every method that
 * touches the counters is synchronized on the class.
 */
package unnamed;

import android.content.Context;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Hashtable;
import java.util.Set;

public final class DownloadStatStore {
    /**
     * Maps a counter name to its Integer count; emptied after each save attempt, whether or not
     * the write succeeded.
     */
    private static Hashtable counts = new Hashtable();

    /**
     * Removes the persisted totals only; does nothing with a null context or a missing file, and
     * leaves in-memory counts alone.
     */
    public static void deleteStatFile(Context context) {
        File statFile;
        if (context != null) {
            statFile = new File(context.getApplicationInfo().dataDir + "/files/uc/dlStatName");
            if (statFile.exists()) {
                statFile.delete();
            }
        }
    }

    public static final synchronized void increment(String entryKey) {
        // A first occurrence starts at 1 and later ones add 1, so two calls for the same key leave
        // 2.
        if (counts.containsKey(entryKey)) {
            counts.put(entryKey, ((Integer) counts.get(entryKey)).intValue() + 1);
        } else {
            counts.put(entryKey, 1);
        }
    }

    /**
     * Adds each stored count onto the in-memory one, e.g. memory 3 plus file 4 becomes 7; null
     * input is ignored and entries with empty keys are skipped.
     */
    private static synchronized void mergeStats(Hashtable companionCounts) {
        int value;
        if (companionCounts != null) {
            for (String companionKey : (Set<String>) companionCounts.keySet()) {
                value = ((Integer) companionCounts.get(companionKey)).intValue();
                if (!StringUtils.isEmpty(companionKey)) {
                    if (counts.containsKey(companionKey)) {
                        counts.put(companionKey, value + ((Integer) counts.get(companionKey)).intValue());
                    } else {
                        counts.put(companionKey, value);
                    }
                }
            }
        }
    }

    /**
     * Returns the stored key-to-count table, or null when the context is null, the file is
     * missing, or a read fails partway through the entries.
     */
    public static Hashtable loadStats(Context context) {
        File statFile;
        if (context != null) {
            statFile = new File(context.getApplicationInfo().dataDir + "/files/uc/dlStatName");
            if (statFile.exists()) {
                FileInputStream fileInputStream = null;
                DataInputStream dataInputStream = null;
                try {
                    fileInputStream = new FileInputStream(statFile);
                    dataInputStream = new DataInputStream(fileInputStream);
                    // header written by saveStats, not used when reading
                    dataInputStream.readUTF();
                    int size = 0;
                    try {
                        // If the count itself cannot be read, size stays 0 and an empty table is
                        // returned rather than null.
                        size = dataInputStream.readInt();
                    } catch (Exception e) {
                    }
                    Hashtable stats = new Hashtable();
                    for (int i = 0; i < size; i++) {
                        stats.put(dataInputStream.readUTF(), dataInputStream.readInt());
                    }
                    return stats;
                } catch (Exception e) {
                    return null;
                } finally {
                    // Both streams are closed on every exit path, and errors from close are
                    // ignored.
                    if (fileInputStream != null) {
                        try {
                            fileInputStream.close();
                        } catch (Exception e) {
                        }
                    }
                    if (dataInputStream != null) {
                        try {
                            dataInputStream.close();
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
        return null;
    }

    public static synchronized void saveStats(Context context) {
        File statFile;
        // Nothing is written unless this session has counts to add, so an idle session leaves the
        // file untouched.
        if (context != null && counts.size() > 0) {
            // Merging must happen before the output stream is opened: FileOutputStream truncates
            // the file, so reading afterwards would lose the stored totals.
            mergeStats(loadStats(context));
            statFile = new File(context.getApplicationInfo().dataDir + "/files/uc/dlStatName");
            FileOutputStream fileOutputStream = null;
            DataOutputStream dataOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(statFile);
                dataOutputStream = new DataOutputStream(fileOutputStream);
                // The header is the full version string; loadStats reads it and discards it.
                dataOutputStream.writeUTF(BrowserController.fullVersion);
                dataOutputStream.writeInt(counts.size());
                for (String count : (Set<String>) counts.keySet()) {
                    int stat = ((Integer) counts.get(count)).intValue();
                    dataOutputStream.writeUTF(count);
                    dataOutputStream.writeInt(stat);
                }
                // Clearing after the write keeps the next save from adding these same counts a
                // second time.
                counts.clear();
                try {
                    fileOutputStream.close();
                } catch (Exception e) {
                }
                try {
                    dataOutputStream.close();
                } catch (Exception e2) {
                }
            } catch (Exception e3) {
                // A failed write also drops the in-memory counts, so they are not retried on the
                // next save.
                counts.clear();
                try {
                    fileOutputStream.close();
                } catch (Exception e4) {
                }
                try {
                    dataOutputStream.close();
                } catch (Exception e5) {
                }
            } catch (Throwable th2) {
                counts.clear();
                try {
                    fileOutputStream.close();
                } catch (Exception e6) {
                }
                try {
                    dataOutputStream.close();
                } catch (Exception e7) {
                }
                throw th2;
            }
        }
    }
}
