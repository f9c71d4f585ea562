/*
 * Counts named statistic keys in four in-memory Hashtables, saves them to a file, and builds
 * report vectors from them. Each table maps a String key to an int[2]: [0] is the count since the
 * last report and [1] is the count taken by the last report. record is the single counting entry
 * point, and on its first enabled call it restores saved counters and merges in counters kept by
 * other stores; most record* helpers turn a measured value into one bucket key and count it in
 * table 3. buildReport and getCustomSummary move [0] into [1] and zero [0], flushTables adds [1]
 * back into [0], and writeStatFile writes the layout that record reads back. Three text buffers
 * are gathered alongside the counters and drained by buildReport and collectReports.
 */
package unnamed;

import android.os.Build;
import android.text.TextUtils;

import com.uc.bordcast.SystemBroadcastReceiver;
import com.uc.browser.mediaplayer.PlayStats;
import com.uc.platform.PlatformPrefs;
import com.uc.platform.StorageInfo;
import com.uc.platform.SystemInfo;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

public class StatCollector {
    /**
     * writeStatFile writes to statDir plus the name it is given, but record only reads statDir +
     * "StatData", so counters come back only if they were written under that name.
     */
    public static String statDir = com.google.android.gcm.AppUtils.dataDir() + "/files/uc/";
    /**
     * These seven tables are touched in this class only by clearSideTables; clearAll leaves them
     * alone.
     */
    public static Object[] sideTables = new Object[] { new Hashtable(), new Hashtable(), new Hashtable(), new Hashtable(), new Hashtable(), new Hashtable(), new Hashtable() };
    /**
     * Indexed by the table argument of record, so a table number outside 0..3 throws
     * ArrayIndexOutOfBoundsException. recordKey uses table 0, recordNetwork uses table 1, and
     * almost every other helper uses table 3.
     */
    public static Object[] statTables = new Object[] { new Hashtable(), new Hashtable(), new Hashtable(), new Hashtable() };
    /**
     * Set once the first enabled record call has tried the restore, whether or not the file
     * existed or could be read. Nothing in this class resets it, not even clearAll, so the file is
     * read at most once per process.
     */
    private static boolean loaded = false;
    /**
     * record counts this key at most once per process, because firstOnceRecorded is never cleared.
     */
    public static String firstOnceKey = "101";
    private static boolean firstOnceRecorded = false;
    /**
     * Also counted at most once per process, through the separate secondOnceRecorded check in
     * record.
     */
    public static String secondOnceKey = "301";
    private static boolean secondOnceRecorded = false;
    /**
     * Holds "|"-separated text that buildReport sends as "t1t3detail" and then empties. It is also
     * saved and restored with the counters.
     */
    public static StringBuffer detailBuffer = new StringBuffer();
    /**
     * Both buffers below stop taking new text once they hold more than 5000 characters; see
     * appendPage and appendUpload.
     */
    private static StringBuffer errorPageBuffer = new StringBuffer();
    private static StringBuffer uploadBuffer = new StringBuffer();
    public static String keyA17 = "a17";
    public static String keyA75 = "a75";
    public static String keyA142 = "a142";
    public static String keyA158 = "a158";
    public static String keyA79 = "a79";
    public static String keyC04 = "c04";
    public static String keyC22 = "c22";
    public static String match2 = "skn_0";
    public static String match3 = "skn_2";
    /**
     * recordNetwork counts exactly one of these keys, in table 1, for each call.
     */
    private static String netWifi = "net_3";
    private static String net2g = "net_11";
    private static String net25g = "net_12";
    private static String net275g = "net_13";
    private static String net3g = "net_14";
    private static String net4g = "net_15";
    private static String netOther = "net_16";
    public static String lscKey = "lsc_0";
    public static String colKey2 = "col_2";
    public static String colKey3 = "col_3";
    public static String colKey7 = "col_7";
    public static String msg = "msg_0";
    public static String pai = "pai_1";
    public static String scn = "scn_7";
    public static String scn7 = "scn_8";
    public static String fsc = "fsc_0";
    public static String fsc1 = "fsc_1";
    /**
     * detectRom returns this when the release string is empty or matches none of the prefixes in
     * rom.
     */
    private static String romUnknown = "rom_99";
    // pairs of stat key and Android release prefix
    private static String[] rom = new String[] { "rom_3", "2.1", "rom_4", "2.2", "rom_5", "2.3", "rom_10", "4.0", "rom_13", "4.1", "rom_14", "4.2", "rom_15", "4.3", "rom_16", "4.4", "rom_17", "5.0", "rom_18", "5.1", "rom_19", "5.2", "rom_20", "5.3", "rom_21", "5.4" };
    /**
     * Static initializers run in textual order, so rom and romUnknown must stay declared above
     * this line; otherwise detectRom would see null arrays at class load.
     */
    public static String rom2 = detectRom();
    /**
     * buildReport gathers these four table-1 keys into its single "inputbox" entry and leaves them
     * out of the per-key entries.
     */
    public static String in = "in";
    public static String boo = "bo";
    public static String pr = "pr";
    public static String hi = "hi";
    /**
     * getMemoryKey indexes these six keys by ascending frequency band.
     */
    private static String[] cpuKeys = new String[] { "q13", "q14", "q15", "q16", "q17", "q18" };
    /**
     * recordCpuArch uses index 5 when no ARM prefix matches.
     */
    private static String[] archKeys = new String[] { "ca01", "ca02", "ca03", "ca04", "ca05", "ca06" };

    static {
        String[] memoryKeys = { "q300", "q301", "q302", "q303" };
        String[] storageKeys = { "q304", "q305", "q306", "q307" };
    }

    /**
     * For example, deKey(3) returns "de3".
     */
    public static String deKey(int index) {
        return "de" + index;
    }

    /**
     * Builds key/value pairs from tables 1 and 3 plus device facts. Counts in tables 1 and 3 are
     * rotated into [1], while tables 0 and 2 are left untouched. When skipDetail is true, the detail
     * text is kept for a later report.
     */
    public static Vector buildReport(boolean skipDetail) {
        // Table 3 is rotated first, inside getCustomSummary, so the "custom" entry carries only
        // table-3 counts from 1 to 999.
        Hashtable hashtable;
        Vector vector = new Vector();
        String summary = getCustomSummary();
        if (summary != null && summary.length() > 0) {
            vector.add(new String[] { "custom", summary });
        }
        hashtable = (Hashtable) statTables[1];
        if (hashtable != null && !hashtable.isEmpty()) {
            StringBuffer stringbuffer = new StringBuffer();
            // These four counts are read from [0] before the loop below zeroes it, and a missing
            // key reports 0. For example, in=[4,0] with the other three keys absent gives
            // "in:4;bo:0;hi:0;pr:0;".
            int inCount = hashtable.containsKey(in) ? ((int[]) hashtable.get(in))[0] : 0;
            stringbuffer.append(in).append(":").append(inCount).append(";");
            int booCount = hashtable.containsKey(boo) ? ((int[]) hashtable.get(boo))[0] : 0;
            stringbuffer.append(boo).append(":").append(booCount).append(";");
            int hiCount = hashtable.containsKey(hi) ? ((int[]) hashtable.get(hi))[0] : 0;
            stringbuffer.append(hi).append(":").append(hiCount).append(";");
            int prCount = hashtable.containsKey(pr) ? ((int[]) hashtable.get(pr))[0] : 0;
            stringbuffer.append(pr).append(":").append(prCount).append(";");
            vector.add(new String[] { "inputbox", stringbuffer.toString() });
            // Locks the same monitor as the static synchronized methods, so record cannot
            // increment a counter while this loop rotates it.
            synchronized (StatCollector.class) {
            for (Iterator iterator = hashtable.keySet().iterator(); iterator.hasNext(); ) {
                String key = (String) iterator.next();
                int[] counts = (int[]) hashtable.get(key);
                counts[1] = counts[0];
                counts[0] = 0;
                // Every other table-1 key is listed with its just-rotated count, even when that
                // count is 0.
                if (!in.equals(key) && !boo.equals(key) && !pr.equals(key) && !hi.equals(key)) {
                    vector.addElement(new String[] { key, String.valueOf(counts[1]) });
                }
            }
            }
        }
        // With skipDetail true the text stays in detailBuffer, where a later call or writeStatFile
        // can still pick it up.
        if (!skipDetail && detailBuffer.length() > 0) {
            vector.addElement(new String[] { "t1t3detail", detailBuffer.toString() });
            detailBuffer.setLength(0);
        }
        // The link and mail counts are added only when positive.
        if (BrowserController.linkCount > 0) {
            vector.addElement(new String[] { "telcount", String.valueOf(BrowserController.linkCount) });
        }
        if (BrowserController.mailCount > 0) {
            vector.addElement(new String[] { "smscount", String.valueOf(BrowserController.mailCount) });
        }
        String gps = BrowserController.buildGpsString();
        if (gps != null && gps.length() > 0) {
            vector.addElement(new String[] { "fl_data", gps });
        }
        // Sent as the SDK level number, for example "19".
        int sdk = Build.VERSION.SDK_INT;
        vector.addElement(new String[] { "os", Integer.toString(sdk) });
        vector.addElement(new String[] { "sample_ver", "1" });
        vector.addElement(new String[] { "subver", BrowserController.buildType });
        // Converted to whole megabytes by integer division, so 2147483648 bytes becomes "2048".
        vector.addElement(new String[] { "totalmem", Long
                .toString(StorageInfo.getTotalMemory() / 1024L / 1024L) });
        return vector;
    }

    /**
     * Empties the four counter tables and the three text buffers. It does not touch sideTables,
     * loaded or the once-only flags, so later record calls neither reload the file nor count 101
     * or 301 again.
     */
    public static final void clearAll() {
        for (int i = 0; i < statTables.length; i++) {
            ((Hashtable) statTables[i]).clear();
        }

        detailBuffer.setLength(0);
        errorPageBuffer.setLength(0);
        uploadBuffer.setLength(0);
    }

    /**
     * For example, recordQfblIndex(2, 5) counts the key "qfbl2_5" in table 3.
     */
    public static void recordQfblIndex(int first, int second) {
        StatCollector.record(3, "qfbl" + first + "_" + second);
    }

    public static final synchronized void record(int table, String key) {
        // Keys that CellInfo.isEmpty reports as empty are dropped before any config check or file
        // loading.
        if (CellInfo.isEmpty(key)) {
            return;
        }
        // While stats are disabled, nothing is counted, and the one-time restore below is also put
        // off until a call finds stats enabled.
        AppConfig.load();
        if (!AppConfig.isStatEnabled()) {
            return;
        }
        if (!loaded) {
            // restore the counters saved by writeStatFile
            File file = new File(statDir + "StatData");
            if (file.exists()) {
                FileInputStream fileinputstream = null;
                DataInputStream datainputstream = null;
                try {
                    fileinputstream = new FileInputStream(file);
                    datainputstream = new DataInputStream(fileinputstream);
                    // The version string that writeStatFile puts first is read and thrown away, so
                    // a file written by any version is still loaded.
                    datainputstream.readUTF();
                    synchronized (StatCollector.class) {
                        for (int index = 0; index < statTables.length; index++) {
                            int size;
                            // A failed size read is treated as an empty table. Later reads then
                            // usually fail as well and end in the outer catch.
                            try {
                                size = datainputstream.readInt();
                            } catch (Exception ignored) {
                                size = 0;
                            }
                            // Restored counts go into [0] with [1] at 0, so they are included in
                            // the next report.
                            for (int i = 0; i < size; i++) {
                                ((Hashtable) statTables[index]).put(datainputstream.readUTF(), new int[] { datainputstream.readInt(),
                                        0 });
                            }
                            // Matches the placeholder long that writeStatFile writes after table
                            // 0. Reader and writer must keep this exact order or every later field
                            // is misread.
                            if (index == 0) {
                                datainputstream.readLong();
                            }
                        }
                        // Restored text is placed after any text already buffered, joined with
                        // "|"; uploadBuffer is joined with no separator.
                        if (detailBuffer.length() > 0) {
                            detailBuffer.append("|");
                        }
                        detailBuffer.append(datainputstream.readUTF());
                        if (errorPageBuffer.length() > 0) {
                            errorPageBuffer.append("|");
                        }
                        errorPageBuffer.append(datainputstream.readUTF());
                        uploadBuffer.append(datainputstream.readUTF());
                    }
                } catch (Exception exception) {
                } finally {
                    if (fileinputstream != null) {
                        try {
                            fileinputstream.close();
                        } catch (Exception ignored) {
                        }
                    }
                    if (datainputstream != null) {
                        try {
                            datainputstream.close();
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
            // This runs while record still holds the class lock. That works because mergeCustom
            // locks the same monitor again, which Java allows.
            loadPersistent();
            loaded = true;
            DialUrlStats.loadPending();
        }
        // The key is skipped only when it is firstOnceKey and has already been counted. For
        // example, record(3, "101") twice leaves its entry at [1,0].
        if (!firstOnceKey.equals(key) || !firstOnceRecorded) {
            if (firstOnceKey.equals(key)) {
                firstOnceRecorded = true;
            }
            if (secondOnceKey.equals(key)) {
                if (secondOnceRecorded) {
                    return;
                }
                secondOnceRecorded = true;
            }
            Hashtable hashtable = (Hashtable) statTables[table];
            // A new key starts at [1,0], and later calls increment [0].
            if (hashtable.containsKey(key)) {
                int[] counts = (int[]) hashtable.get(key);
                counts[0] = counts[0] + 1;
            } else {
                hashtable.put(key, new int[] { 1, 0 });
            }
            return;
        }
    }

    /**
     * Upper bounds are inclusive: 500 ms gives q21 and 1200 ms gives q23. Negative values match no
     * branch and record nothing.
     */
    public static void recordLatency(long millis) {
        if (millis >= 0L && millis <= 500L) {
            record(3, "q21");
        } else if (millis > 500L && millis <= 1000L) {
            record(3, "q22");
        } else if (millis > 1000L && millis <= 1500L) {
            record(3, "q23");
        } else if (millis > 1500L && millis <= 2000L) {
            record(3, "q24");
        } else if (millis > 2000L && millis <= 3000L) {
            record(3, "q25");
        } else if (millis > 3000L && millis <= 4000L) {
            record(3, "q26");
        } else if (millis > 4000L && millis <= 5000L) {
            record(3, "q27");
        } else if (millis > 5000L && millis <= 7000L) {
            record(3, "q28");
        } else if (millis > 7000L && millis <= 9000L) {
            record(3, "q29");
        } else if (millis > 9000L && millis <= 11000L) {
            record(3, "q30");
        } else if (millis > 11000L) {
            record(3, "q31");
        }
    }

    /**
     * Counts the key in table 0, which buildReport never reports. writeStatFile still saves it.
     */
    public static final void recordKey(String key) {
        record(0, key);
    }

    /**
     * Adds externally kept totals into table 3's [0]. Values must be Integer, or the cast throws.
     * For example, an existing [3,0] plus a value of 5 becomes [8,0]; an unseen key starts at
     * [5,0].
     */
    private static synchronized void mergeCustom(Hashtable hashtable) {
        if (hashtable == null) {
            return;
        }
        AppConfig.load();
        if (!AppConfig.isStatEnabled()) {
            return;
        }
        String key;
        for (Iterator iterator = hashtable.keySet().iterator(); iterator.hasNext(); ) {
            key = (String)iterator.next();
            int value = ((Integer)hashtable.get(key)).intValue();
            if (!CellInfo.isEmpty(key)) {
                Hashtable custom = (Hashtable)statTables[3];
                if (custom.containsKey(key)) {
                    int[] counts = (int[])custom.get(key);
                    counts[0] = value + counts[0];
                } else {
                    custom.put(key, new int[] {
                            value, 0
                    });
                }
            }
        }

    }

    /**
     * Undoes a rotation by folding [1] back into [0]. For example, [2,5] becomes [7,0]. Null
     * tables are skipped, and every non-null element must hold int[] values.
     */
    public static final void flushTables(Object[] tables) {
        for (int i = 0; i < tables.length; i++) {
            Hashtable hashtable = (Hashtable) tables[i];
            if (hashtable == null) {
                continue;
            }
            Enumeration enumeration = hashtable.keys();
            while (enumeration.hasMoreElements()) {
                String key = (String) enumeration.nextElement();
                int[] counts = (int[]) hashtable.get(key);
                counts[0] = counts[0] + counts[1];
                counts[1] = 0;
            }
        }
    }

    /**
     * Returns the four-element record shape that collectReports uses: name, a count of 1, the
     * fixed tag "selfanaly", then the value.
     */
    public static Object[] buildRecord(String value, String name) {
        return new Object[] {
                name, Integer.valueOf(1), "selfanaly", value
        };
    }

    public static void clearSideTables() {
        for (int i = 0; i < sideTables.length; i++) {
            ((Hashtable) sideTables[i]).clear();
        }
    }

    /**
     * Only types 0 and 2 count. The count goes into the settings object, not into statTables.
     */
    public static void recordPv(int type) {
        if(type == 0 || type == 2) {
            AppConfig.load();
            Settings2 settings2 = AppConfig.getSettings();
            settings2.setPvCount(settings2.getPvCount() + 1);
        }
    }

    /**
     * Bytes become whole megabytes before bucketing, so 157286400 bytes is 150 MB and gives
     * mem013.
     */
    public static void recordMemory(long bytes) {
        long mb = bytes / 1024L / 1024L;
        if (mb < 50L)
            record(3, "mem011");
        else if (mb < 100L)
            record(3, "mem012");
        else if (mb < 200L)
            record(3, "mem013");
        else if (mb < 300L)
            record(3, "mem02");
        else if (mb < 350L)
            record(3, "mem03");
        else if (mb < 400L)
            record(3, "mem04");
        else if (mb < 500L)
            record(3, "mem05");
        else if (mb < 700L)
            record(3, "mem06");
        else if (mb < 1500L)
            record(3, "mem07");
        else if (mb < 2000L)
            record(3, "mem08");
        else
            record(3, "mem09");
    }

    public static final void recordStat(String key) { record(3, key); }

    /**
     * Each store is merged into table 3 and then deleted, so its counts move over only once. If
     * stats are disabled, mergeCustom returns early but the delete calls still run.
     */
    public static void loadPersistent() {
        mergeCustom(DownloadStatStore.loadStats(com.google.android.gcm.AppUtils.appContext));
        DownloadStatStore.deleteStatFile(com.google.android.gcm.AppUtils.appContext);
        mergeCustom(PlayStats.readStats(com.google.android.gcm.AppUtils.appContext));
        PlayStats.deleteStats(com.google.android.gcm.AppUtils.appContext);
    }

    /**
     * Zero or negative counts record nothing. For example, 7 falls under 11 and gives dlnum_06.
     */
    public static void recordDownloadCount(int count) {
        if (count > 0)
            if (count < 3)
                record(3, "dlnum_01");
            else if (count < 6)
                record(3, "dlnum_02");
            else if (count < 11)
                record(3, "dlnum_06");
            else if (count < 16)
                record(3, "dlnum_07");
            else if (count < 21)
                record(3, "dlnum_08");
            else if (count < 31)
                record(3, "dlnum_09");
            else if (count < 51)
                record(3, "dlnum_10");
            else
                record(3, "dlnum_11");
    }

    /**
     * Uses 32 MB steps: 40 MB gives q37, and 128 MB or more gives q39.
     */
    public static void recordBufferSize(long bytes) {
        long mb = bytes / 1024L / 1024L;
        if (mb < 32L)
            record(3, "q36");
        else if (mb < 64L)
            record(3, "q37");
        else if (mb < 128L)
            record(3, "q38");
        else
            record(3, "q39");
    }

    /**
     * File layout: version UTF; then, for each of the four tables, an int size followed by that
     * many UTF key and int count pairs, with a placeholder long after table 0; then the three
     * buffers as UTF. Only [0] is saved, so counts sitting in [1] after a rotation are not
     * written. writeUTF throws for text over 65535 encoded bytes, and detailBuffer has no cap, so
     * an oversized buffer makes this return false. Any exception returns false, possibly leaving a
     * partly written file.
     */
    public static boolean writeStatFile(String name) {
        File file = new File(statDir + name);
        FileOutputStream fileoutputstream = null;
        DataOutputStream dataoutputstream = null;
        try {
            fileoutputstream = new FileOutputStream(file);
            dataoutputstream = new DataOutputStream(fileoutputstream);
            dataoutputstream.writeUTF(BrowserController.fullVersion);
            synchronized (StatCollector.class) {
            for (int index = 0; index < statTables.length; index++) {
                Set set;
                Iterator keys;
                String key;
                int[] val;
                Hashtable hashtable = (Hashtable) statTables[index];
                dataoutputstream.writeInt(hashtable.size());
                set = hashtable.keySet();
                keys = set.iterator();
                while (keys.hasNext()) {
                    key = (String) keys.next();
                    val = (int[]) hashtable.get(key);
                    dataoutputstream.writeUTF(key);
                    dataoutputstream.writeInt(val[0]);
                }

                if (index == 0)
                    dataoutputstream.writeLong(0L);
            }
            }

            dataoutputstream.writeUTF(detailBuffer.toString());
            dataoutputstream.writeUTF(errorPageBuffer.toString());
            dataoutputstream.writeUTF(uploadBuffer.toString());
        } catch (Exception exception) {
            return false;
        } finally {
            if (fileoutputstream != null) {
                try {
                    fileoutputstream.close();
                } catch (Exception ignored) {

                }
            }
            if (dataoutputstream != null) {
                try {
                    dataoutputstream.close();
                } catch (Exception ignored) {

                }
            }
        }
        return true;
    }

    public static String getMemoryKey() {
        // The reading is divided by 1024 and then banded. For example, 1300000 becomes 1269, which
        // is below 1536, giving cpuKeys[3] ("q16").
        int frequency = SystemInfo.getCpuFrequency() / 1024;

        String key;
        if (frequency < 300)
            key = cpuKeys[0];
        else if (frequency < 512)
            key = cpuKeys[1];
        else if (frequency < 1024)
            key = cpuKeys[2];
        else if (frequency < 1536)
            key = cpuKeys[3];
        else if (frequency < 2048)
            key = cpuKeys[4];
        else
            key = cpuKeys[5];
        return key;
    }

    /**
     * Uses the same bands as recordDownloadCount with a separate key set. For example, 20 gives
     * dlnum_16.
     */
    public static void recordDownloadDoneCount(int count) {
        if (count > 0)
            if (count < 3)
                record(3, "dlnum_12");
            else if (count < 6)
                record(3, "dlnum_13");
            else if (count < 11)
                record(3, "dlnum_14");
            else if (count < 16)
                record(3, "dlnum_15");
            else if (count < 21)
                record(3, "dlnum_16");
            else if (count < 31)
                record(3, "dlnum_17");
            else if (count < 51)
                record(3, "dlnum_18");
            else
                record(3, "dlnum_19");
    }

    /**
     * Uses 128 MB steps up to 1 GB, then 512 MB steps. For example, 700 MB gives q56 and 3000 MB
     * gives q61.
     */
    public static void recordHeapSize(long bytes) {
        long mb = bytes / 1024L / 1024L;
        if (mb < 128L)
            record(3, "q51");
        else if (mb < 256L)
            record(3, "q52");
        else if (mb < 384L)
            record(3, "q53");
        else if (mb < 512L)
            record(3, "q54");
        else if (mb < 640L)
            record(3, "q55");
        else if (mb < 768L)
            record(3, "q56");
        else if (mb < 896L)
            record(3, "q57");
        else if (mb < 1024L)
            record(3, "q58");
        else if (mb < 1536L)
            record(3, "q59");
        else if (mb < 2048L)
            record(3, "q60");
        else
            record(3, "q61");
    }


    /**
     * Uses the same lock as record's restore, which also appends to this buffer. Appending "a" and
     * then "b" leaves "a|b".
     */
    public static synchronized void appendDetail(String detail) {
        if(detailBuffer.length() > 0) {
            detailBuffer.append("|");
        }
        detailBuffer.append(detail);
    }

    public static void recordCpuArch() {
        // os.arch values such as "armv7l" give index 1 (ca02), while "aarch64" or "x86" fall
        // through to index 5 (ca06).
        String arch = System.getProperty("os.arch");
        arch = arch.toLowerCase();
        if (arch != null) {
            int index = 5;
            // The checks are prefix tests in order, so plain "arm" must come last or it would
            // catch every ARM version.
            if (arch.startsWith("armv8"))
                index = 0;
            else if (arch.startsWith("armv7"))
                index = 1;
            else if (arch.startsWith("armv6"))
                index = 2;
            else if (arch.startsWith("armv5"))
                index = 3;
            else if (arch.startsWith("arm"))
                index = 4;
            record(3, archKeys[index]);
        }
    }

    /**
     * 1 gives w1, 2 to 4 give w2, 5 to 9 give w3, and 10 or more give w4; zero or less records
     * nothing.
     */
    public static void recordWidgetCount(int count) {
        if (count > 0) {
            if (count < 2)
                record(3, "w1");
            else if (count < 5)
                record(3, "w2");
            else if (count < 10)
                record(3, "w3");
            else
                record(3, "w4");
        }
    }

    /**
     * Uses 5 MB steps: 12 MB gives q67, and 20 MB or more gives q69.
     */
    public static void recordStorageSmall(long bytes) {
        long mb = bytes / 1024L / 1024L;
        if (mb < 5L)
            record(3, "q65");
        else if (mb < 10L)
            record(3, "q66");
        else if (mb < 15L)
            record(3, "q67");
        else if (mb < 20L)
            record(3, "q68");
        else
            record(3, "q69");
    }

    public static void appendPage(String page) {
        // The cap is tested before appending, so one last page can push the buffer past 5000
        // characters; after that, pages are dropped.
        if(errorPageBuffer.length() > 5000) {

        } else {
            if(errorPageBuffer.length() > 0) {
                errorPageBuffer.append("|");
            }
            errorPageBuffer.append(page);
        }
    }

    /**
     * Visible folders are counted and also bucketed by child count, with 1 to 9 children mapping
     * to h53 to h61. Folders with 0 or more than 9 children add to folderCount but record no size
     * key. Every other root item, including hidden folders, counts as a single item.
     */
    public static void recordBookmarkStats() {
        ArrayList arraylist = NaviManager.getInstance().getRootItems();
        int folderCount = 0;
        int singleCount=0;
        for (int index = 0; index < arraylist.size(); index++) {
            int size;
            BookmarkItem layoutElement = (BookmarkItem)arraylist.get(index);
            if (layoutElement != null && (layoutElement instanceof BookmarkFolder) && layoutElement.isVisibleItem()) {
                size = ((BookmarkFolder)layoutElement).getChildren().size();
                folderCount++;
                switch (size) {
                case 1:
                    record(3, "h53");
                    break;
                case 2:
                    record(3, "h54");
                    break;
                case 3:
                    record(3, "h55");
                    break;
                case 4:
                    record(3, "h56");
                    break;
                case 5:
                    record(3, "h57");
                    break;
                case 6:
                    record(3, "h58");
                    break;
                case 7:
                    record(3, "h59");
                    break;
                case 8:
                    record(3, "h60");
                    break;
                case 9:
                    record(3, "h61");
                    break;
                }
            } else {
                singleCount++;
            }
        }


        // Both totals are bucketed in steps of 9. A total above 36 records nothing.
        if (singleCount <= 9)
            record(3, "h45");
        else if (singleCount > 9 && singleCount <= 18)
            record(3, "h46");
        else if (singleCount > 18 && singleCount <= 27)
            record(3, "h47");
        else if (singleCount > 27 && singleCount <= 36)
            record(3, "h48");
        if (folderCount <= 9) {
            record(3, "h49");
        } else if (folderCount > 9 && folderCount <= 18) {
            record(3, "h50");
        } else if (folderCount > 18 && folderCount <= 27) {
            record(3, "h51");
        } else if (folderCount > 27 && folderCount <= 36) {
            record(3, "h52");
        }

        // Exactly one of sp_expand or sp_hide is counted on each call.
        boolean flag = AppConfig.getSettings().isExpandSpeedDial();

        if(flag) {
            record(3, "sp_expand");
        } else {
            record(3, "sp_hide");
        }
    }

    /**
     * Upper bounds are inclusive: 20 gives cac01, 21 gives cac02, and anything over 500 gives
     * cac07.
     */
    public static void recordCacheCount(int count) {
        if (count <= 20)
            record(3, "cac01");
        else if (count <= 50)
            record(3, "cac02");
        else if (count <= 100)
            record(3, "cac03");
        else if (count <= 200)
            record(3, "cac04");
        else if (count <= 300)
            record(3, "cac05");
        else if (count <= 500)
            record(3, "cac06");
        else
            record(3, "cac07");
    }

    /**
     * Uses 10 MB steps: 35 MB gives q73, and 40 MB or more gives q74.
     */
    public static void recordStorageTen(long bytes) {
        long mb = bytes / 1024L / 1024L;
        if (mb < 10L)
            record(3, "q70");
        else if (mb < 20L)
            record(3, "q71");
        else if (mb < 30L)
            record(3, "q72");
        else if (mb < 40L)
            record(3, "q73");
        else
            record(3, "q74");
    }

    /**
     * Unlike appendPage, no separator is added. The same 5000-character cap applies, checked
     * before the append.
     */
    public static void appendUpload(String data) {
        if(uploadBuffer.length() > 5000) {
        } else {
            uploadBuffer.append(data);
        }
    }

    public static void recordFbNoVisit() {
        // two days in milliseconds
        long twoDays = 172800000L;
        // && binds tighter than ||. The key is counted when either more than two days have passed
        // since install with no first visit stored (time 0), or the stored first visit came more
        // than two days after install.
        if (System.currentTimeMillis() - AppConfig.getSettings().getInstallTime() > twoDays && PlatformPrefs.getFacebookFirstVisitedTime() == 0L || PlatformPrefs.getFacebookFirstVisitedTime() - AppConfig.getSettings().getInstallTime() > twoDays)
            record(3, "fb_novisited_2");
    }

    /**
     * Uses the same inclusive-bound scheme as recordCacheCount with its own cut points. For
     * example, 90 gives cac11.
     */
    public static void recordCacheCountAlt(int count) {
        if (count <= 20)
            record(3, "cac08");
        else if (count <= 50)
            record(3, "cac09");
        else if (count <= 80)
            record(3, "cac10");
        else if (count <= 100)
            record(3, "cac11");
        else if (count <= 150)
            record(3, "cac12");
        else if (count <= 200)
            record(3, "cac13");
        else
            record(3, "cac14");
    }

    /**
     * 45 MB gives q78, and 80 MB or more gives q80.
     */
    public static void recordStorage(long bytes) {
        long mb = bytes / 1024L / 1024L;
        if (mb < 10L)
            record(3, "q75");
        else if (mb < 20L)
            record(3, "q76");
        else if (mb < 30L)
            record(3, "q77");
        else if (mb < 50L)
            record(3, "q78");
        else if (mb < 80L)
            record(3, "q79");
        else
            record(3, "q80");
    }

    /**
     * Records one key per setting value. Some values record nothing: font outside 0 to 2, load
     * mode 1, swipe modes other than 0 and 3, volume flip outside 0 to 2, and scale mode 2.
     */
    public static void recordSettings() {
        Settings2 settings2 = AppConfig.getSettings();
        int fontSize = settings2.getFont();
        if (fontSize == 0) {
            record(3, "s1020");
        } else if (fontSize == 1) {
            record(3, "s1010");
        } else if (fontSize == 2) {
            record(3, "s1000");
        }
        int loadMode = settings2.getLoadMode();
        if (loadMode == 0) {
            record(3, "s1030");
        } else if (loadMode == 2) {
            record(3, "s1040");
        } else if (loadMode == 3) {
            record(3, "s1050");
        } else if (loadMode == 4) {
            record(3, "s1060");
        }
        int swipeTurnPage = settings2.getSwipeTurnPage();
        if (swipeTurnPage == 0) {
            record(3, "s1190");
        } else if (swipeTurnPage == 3) {
            record(3, "s1220");
        }
        boolean flag = settings2.isFullScreen();
        if(flag) {
            record(3, "s1230");
        } else {
            record(3, "s1240");
        }

        int volumePage = settings2.getVolumePageFlip();
        if (volumePage == 0) {
            record(3, "s1250");
        } else if (volumePage == 1) {
            record(3, "s1260");
        } else if (volumePage == 2) {
            record(3, "s1270");
        }

        flag = settings2.isImageLoadEnabled();
        if(flag) {
            record(3, "s128");
        } else {
            record(3, "s129");
        }

        switch (settings2.getOrientation()) {
            case 0:
                record(3, "s1360");
                break;
            case 1:
                record(3, "s1370");
                break;
            default:
                record(3, "s1380");
                break;
        }

        int clearRecord = settings2.getClearOptionFlag();
        // Each flag bit is tested on its own, so several clear-option keys can be counted in one
        // call.
        if(CellInfo.hasFlag(clearRecord, 1)) {
            record(3, "s1390");
        }

        if(CellInfo.hasFlag(clearRecord, 2)) {
            record(3, "s1391");
        }

        if(CellInfo.hasFlag(clearRecord, 8)) {
            record(3, "s1393");
        }

        if(CellInfo.hasFlag(clearRecord, 16)) {
            record(3, "s1394");
        }

        if(CellInfo.hasFlag(clearRecord, 4)) {
            record(3, "s1392");
        }

        flag = DefaultBrowserHandler.isDefaultBrowserSet();
        if(flag) {
            record(3, "s1420");
        } else {
            record(3, "s1430");
        }

        if (settings2.getPreReadFlag() == 1) {
            record(3, "s1490");
        } else {
            record(3, "s1500");
        }

        String path = StorageInfo.getInstance().getDefaultDirPath();
        // Compares the saved download path with StorageInfo's default directory path by string
        // equality.
        if (settings2.getDownloadDefaultPath().equals(path)) {
            record(3, "s1550");
        } else {
            record(3, "s1560");
        }

        int scaleMode = settings2.getScaleMode();
        if (scaleMode == 0) {
            record(3, "s1570");
        } else if (scaleMode == 1) {
            record(3, "s1580");
        } else if (scaleMode == 3) {
            record(3, "s1590");
        }

        flag = settings2.isAdBlockEnabled();
        if(flag) {
            record(3, "s1600");
        } else {
            record(3, "s1610");
        }
        flag = settings2.isCloudSyncEnabled();
        if(flag) {
            record(3, "s1680");
        } else {
            record(3, "s1690");
        }
        flag = settings2.isSmartPreloadEnabled();
        if(flag) {
            record(3, "s1640");
        } else {
            record(3, "s1650");
        }
        flag = settings2.isNotificationPush();
        if(flag) {
            record(3, "s1700");
        } else {
            record(3, "s1710");
        }
        flag = settings2.isAttributeFlagEight();
        if(flag) {
            record(3, "s1720");
        } else {
            record(3, "s1730");
        }
        flag = settings2.isVoiceSearchEnabled();
        if(flag) {
            record(3, "s1740");
        } else {
            record(3, "s1750");
        }

        flag = settings2.isDataSaverEnabled();
        if(flag) {
            record(3, "S1760");
        } else {
            record(3, "S1770");
        }

    }

    /**
     * Zero or negative megabytes give q300, bounds are inclusive, and 3 GB gives q304.
     */
    public static void recordTotalMemory(long bytes) {
        long mb = bytes / 1024L / 1024L;
        if (mb <= 0L)
            record(3, "q300");
        else
        if (mb <= 256L)
            record(3, "q301");
        else
        if (mb <= 512L)
            record(3, "q302");
        else
        if (mb <= 1024L)
            record(3, "q303");
        else
            record(3, "q304");
    }

    public static void recordNetwork() {
        // Matching is exact and case-sensitive, and any other value, null included, is counted as
        // netOther.
        String type = NetworkUtils.getNetworkType();
        if ("WIFI".equals(type)) {
            record(1, netWifi);
            return;
        }
        if ("2G".equals(type)) {
            record(1, net2g);
            return;
        }
        if ("2.5G".equals(type)) {
            record(1, net25g);
            return;
        }
        if ("2.75G".equals(type)) {
            record(1, net275g);
            return;
        }
        if ("3G".equals(type)) {
            record(1, net3g);
            return;
        }
        if ("4G".equals(type))
        {
            record(1, net4g);
            return;
        } else {
            record(1, netOther);
            return;
        }
    }

    /**
     * Bounds are inclusive: exactly 100 MB gives q306, and more than 500 MB gives q309.
     */
    public static void recordFreeStorage(long bytes) {
        long mb = bytes / 1024L / 1024L;
        if (mb <= 0L)
            record(3, "q305");
        else
        if (mb <= 100L)
            record(3, "q306");
        else
        if (mb <= 200L)
            record(3, "q307");
        else
        if (mb <= 500L)
            record(3, "q308");
        else
            record(3, "q309");
    }

    /**
     * Each non-empty buffer is wrapped by buildRecord and then emptied, so its text is returned
     * only once. Reports from SystemBroadcastReceiver and DialUrlStats are added only when
     * non-null.
     */
    public static Vector collectReports() {
        Vector vector = new Vector();
        if(errorPageBuffer != null && errorPageBuffer.length() > 0) {
            vector.add(buildRecord(errorPageBuffer.toString(), "u3jz_err_page"));
            errorPageBuffer.setLength(0);
        }

        if(uploadBuffer != null && uploadBuffer.length() > 0) {
            vector.add(buildRecord(uploadBuffer.toString(), "facebook_upload_stat"));
            uploadBuffer.setLength(0);
        }

        Object[] report = SystemBroadcastReceiver.collectReport();
        if(report != null) {
            vector.add(report);
        }

        report = DialUrlStats.takePendingUpload();
        if(report != null) {
            vector.add(report);
        }
        return vector;

    }

    /**
     * Rotates every table-3 key, but only rotated counts from 1 to 999 are listed. For example,
     * x=[5,0], y=[0,2] and z=[1200,0] give "x:5;" and leave y at [0,0] and z at [0,1200]. Returns
     * null for an empty table and "" when nothing passes the filter; buildReport skips both.
     */
    private static synchronized String getCustomSummary() {
        String summary = null;
        StringBuffer stringbuffer = new StringBuffer();
        Hashtable hashtable = (Hashtable)statTables[3];
        if(hashtable != null && !hashtable.isEmpty()) {
            for(Iterator iterator = hashtable.keySet().iterator(); iterator.hasNext();) {
                String key = (String)iterator.next();
                int[] counts = (int[])hashtable.get(key);
                counts[1] = counts[0];
                counts[0] = 0;
                if(counts[1] != 0 && counts[1] < 1000) {
                    stringbuffer.append(key).append(":").append(counts[1]).append(";");
                }
            }

            summary = stringbuffer.toString();
        }
        return summary;
    }

    private static String detectRom() {
        String name = romUnknown;
        if (TextUtils.isEmpty(Build.VERSION.RELEASE))
            return name;
        // Release prefixes sit at odd indices, and each one's key is just before it. For example,
        // "4.4.2" matches "4.4" and returns rom_16.
        for (int i = 1; i < rom.length; i += 2)
            if (Build.VERSION.RELEASE.startsWith(rom[i]))
                return rom[i - 1];

        return name;
    }

}
