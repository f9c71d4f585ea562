/*
 * Persists small blobs as named tables in a FileStore and manages two marker files in the app's
 * data directory. Writes go through writeToTable, which checks for room, drops the table, reopens
 * it and stores the blob as one record. Reads open the table, take the record id with the largest
 * size the store's iterator reports, and read that record. User info makes a round trip:
 * saveUserInfo serialises four BrowserController strings, encodes them and writes the user-info
 * table, and loadUserInfo decodes them in the same order. Each method that opens a store is static
 * synchronized, and most failures are swallowed and reported as null, false or -1.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;

public final class CacheFiles {
    /**
     * These are indices into tableNames, not names: TABLE_CACHE selects "B", TABLE_DATA "D",
     * TABLE_DOWNLOAD "E" and TABLE_USERINFO "MY".
     */
    public static final int TABLE_CACHE = 1;
    public static final int TABLE_COOKIE = 2;
    public static final int TABLE_DATA = 3;
    public static final int TABLE_DOWNLOAD = 4;
    public static final int TABLE_USERINFO = 8;
    /**
     * The names serve as FileStore keys; clearAllStores deletes any stored table whose name is not
     * in this array, so a new table must be listed here to survive that sweep.
     */
    public static final String[] tableNames = {"A", "B", "G", "D",
            "E", "F", "H", "M", "MY", "U"};
    /**
     * These are the mode values for selectStoreFile; getStoreState reports the same numbers back:
     * 0 for the store marker, 1 for the backup marker, 2 for neither.
     */
    private static final int TRANS_UPDATE = 0;
    private static final int TRANS_NOUPDATE = 1;
    private static final int TRANS_FAIL = 2;
    public static String cachedName = null;
    public static String flagA = "01";
    public static String flagB = "2";
    public static long dayMillis = 86400000L;
    public static short retentionDays = 30;

    /**
     * Returns 5 when the text contains "7.4" anywhere, and -1 otherwise, including for null or
     * empty input; because this is a substring test, "17.40" matches too.
     */
    public static byte matchVersion(String version) {
        byte ret = -1;
        if (version == null || version.length() == 0) {
            return ret;
        }
        if (version.contains("7.4")) {
            ret = 5;
        }
        return ret;
    }

    /**
     * Leaves at most one marker file: mode 0 keeps only the store marker, mode 1 only the backup
     * marker, mode 2 neither, and other values change nothing. When the file operations succeed,
     * selectStoreFile(m) makes getStoreState() return m. File errors are swallowed, leaving the
     * markers as they were at that point.
     */
    public static void selectStoreFile(int modeType) {
        String fileName = getStorePath();
        String backupName = getBackupPath();
        File fileStore = new File(fileName);
        File backupStore = new File(backupName);
        try {
            if (TRANS_UPDATE == modeType) {
                if (!fileStore.exists()) {
                    fileStore.createNewFile();
                }
                if (backupStore.exists()) {
                    backupStore.delete();
                }
            } else if (TRANS_NOUPDATE == modeType) {
                if (!backupStore.exists()) {
                    backupStore.createNewFile();
                }
                if (fileStore.exists()) {
                    fileStore.delete();
                }
            } else if (TRANS_FAIL == modeType) {
                if (fileStore.exists()) {
                    fileStore.delete();
                }
                if (backupStore.exists()) {
                    backupStore.delete();
                }
            }
        } catch (Throwable e) {
        }
    }

    /**
     * The argument is only null-checked: every record is a whole file, so nothing stays open.
     */
    private static synchronized void closeStore(FileStore fileStore) throws CacheLimitException, CacheException, IllegalArgumentException {
        if (fileStore == null) throw new IllegalArgumentException("closeRMS(null)");
        // each record is its own file, written whole, so there is nothing open to close
    }

    /**
     * Appends the blob as a new record; writeToTable uses this when the reopened table is empty.
     */
    private static synchronized void writeRecord(FileStore fileStore, byte[] data) throws CacheException {
        fileStore.add(data);
    }

    /**
     * Overwrites the given record in place; writeToTable passes the id it derives from the
     * iterator.
     */
    private static synchronized void writeRecordById(FileStore fileStore, byte[] data, int recordId) throws CacheException {
        fileStore.update(recordId, data);
    }

    /**
     * Returns true only when the stored user info was adopted or already matches the running
     * version. A missing table, a decode failure, a short stream or an empty version all give
     * false.
     */
    public static boolean loadUserInfo() {
        boolean ret = false;
        byte[] data = readStoreData(tableNames[TABLE_USERINFO]);
        if (data != null) {
            byte[] content = null;
            try {
                // A decoding error leaves content null, which ends with false.
                content = StringUtils.decodeBytes(data, false);
            } catch (Exception e1) {
            }
            if (content != null) {
                ByteArrayInputStream bais = new ByteArrayInputStream(content);
                DataInputStream dis = new DataInputStream(bais);
                String version;
                String vendor;
                String apptype;
                String uri;
                try {
                    // The field order must match saveUserInfo's writes: version, vendor, app type,
                    // last URL.
                    version = dis.readUTF();
                    vendor = dis.readUTF();
                    apptype = dis.readUTF();
                    uri = dis.readUTF();
                } catch (Exception e) {
                    // A truncated record returns false; the finally block still closes both
                    // streams.
                    return ret;
                } finally {
                    com.google.android.gcm.AppUtils.closeQuietly(dis);
                    com.google.android.gcm.AppUtils.closeQuietly(bais);
                }
                if (!StringUtils.isEmpty(version)) {
                    if (version.equals(BrowserController.versionCode)) {
                        ret = true;
                    } else if ("6500".equals(BrowserController.versionCode) || "6500".equals(version)) {
                        if ("6500".equals(version)) {
                            UsManager.getInstance().reset();
                            BrowserController.isLoading = true;
                        }
                    } else {
                        // The stored values replace the running ones; a non-empty URL turns full
                        // screen on and becomes lastUrl.
                        BrowserController.versionCode = version;
                        BrowserController.vendorCode = vendor;
                        BrowserController.appType = apptype;
                        if (StringUtils.isNotEmpty(uri)) {
                            BrowserController.fullScreen = true;
                            BrowserController.lastUrl = uri;
                        } else {
                            BrowserController.fullScreen = false;
                            BrowserController.lastUrl = null;
                        }
                        ret = true;
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Beyond the null check the store is ignored: the test uses the static FileStore.maxFileSize
     * with 3072 bytes held back. With a limit of 10000, a 6000-byte blob passes (10000 > 9072) and
     * a 7000-byte blob fails.
     */
    private static synchronized boolean hasFreeSpace(FileStore fileStore, int dataSize) {
        if (fileStore == null) throw new IllegalArgumentException("checkRMSAvailableSize(aRS=null)");
        return FileStore.maxFileSize > 3072 + dataSize;
    }

    /**
     * Not synchronized itself; the lock is taken in writeToTable.
     */
    public static boolean saveToTable(String tableName, byte[] data) {
        return writeToTable(tableName, data);
    }

    public static synchronized boolean saveToCacheTable(byte[] data) {
        return writeToTable(tableNames[TABLE_CACHE], data);
    }

    /**
     * Returns the global FileStore.maxFileSize whenever the table opens, so the value does not
     * depend on tableName; it returns -1 if opening fails.
     */
    public static synchronized int getRecordSize(String tableName) {
        int size = -1;
        FileStore fileStore = null;
        try {
            fileStore = openStore(tableName);
            if (fileStore != null) {
                size = FileStore.maxFileSize;
            }
        } catch (Exception ee) {
        } finally {
            if (fileStore != null) {
                try {
                    closeStore(fileStore);
                } catch (CacheLimitException e) {
                } catch (CacheException e) {
                }
            }
        }
        return size;
    }

    /**
     * Writes the same four fields loadUserInfo reads. A null lastUrl is stored as empty, so a
     * later load turns full screen off.
     */
    public static boolean saveUserInfo() {
        boolean ret = false;
        byte[] temp = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream(200);
        DataOutputStream dos = new DataOutputStream(baos);
        try {
            dos.writeUTF(BrowserController.versionCode);
            dos.writeUTF(BrowserController.vendorCode);
            dos.writeUTF(BrowserController.appType);
            dos.writeUTF(StringUtils.nullToEmpty(BrowserController.lastUrl));
            temp = baos.toByteArray();
        } catch (IOException e) {
        } finally {
            try {
                dos.close();
            } catch (IOException e1) {
            }
            try {
                baos.close();
            } catch (IOException e1) {
            }
        }
        if (temp != null) {
            // loadUserInfo decodes this encoded form, not the raw stream bytes.
            byte[] data = StringUtils.encodeBytes(temp);
            ret = writeToTable(tableNames[TABLE_USERINFO], data);
        }
        return ret;
    }

    /**
     * Returns false for the table isUsableTable refuses, for null data, a failed open, too little
     * room or a failed delete, and for any exception after that.
     */
    private static synchronized boolean writeToTable(String tableName, byte[] data) {
        boolean ret = false;
        // the old table is dropped before the new data is written
        if (!isUsableTable(tableName) || data == null) {
            return ret;
        }
        FileStore fileStore = null;
        try {
            fileStore = openStore(tableName);
            // The first open serves only the space check; the table is then deleted and opened
            // again before anything is written.
            if (fileStore == null || !hasFreeSpace(fileStore, data.length) || !deleteStore(tableName)) {
                return ret;
            }
            fileStore = openStore(tableName);
            if (fileStore != null) {
                SafeAccessor fsIterator = fileStore.iterator();
                int count = fsIterator.getCount();
                // An empty table gets a new record. Otherwise the record whose id equals the
                // largest getSize value is overwritten.
                if (count == 0) {
                    writeRecord(fileStore, data);
                } else {
                    int recId = 0;
                    // Calls getSize count times and keeps the largest value, starting from 0.
                    for (int i = 0; i < count; ++i) {
                        final int size = fsIterator.getSize();
                        recId = (recId > size) ? recId : size;
                    }
                    writeRecordById(fileStore, data, recId);
                }
                ret = true;
            }
        } catch (Exception ee) {
        } finally {
            if (fileStore != null) {
                try {
                    closeStore(fileStore);
                } catch (CacheLimitException e) {
                } catch (CacheException e) {
                } catch (IllegalArgumentException e) {
                }
            }
        }
        return ret;
    }

    private static synchronized byte[] readRecordBytes(FileStore fileStore) throws CacheException {
        return fileStore.readFirst();
    }

    private static synchronized byte[] readRecordById(FileStore fileStore, int recordId) throws DefaultCodec {
        return fileStore.read(recordId);
    }

    /**
     * Returns the store's record count, or -1 when the table cannot be opened.
     */
    public static synchronized int getRecordNum(String tableName) {
        int ret = -1;
        FileStore fileStore = null;
        try {
            fileStore = openStore(tableName);
            if (fileStore != null) {
                ret = fileStore.size();
            }
        } catch (Exception ee) {
        } finally {
            if (fileStore != null) {
                try {
                    closeStore(fileStore);
                } catch (CacheLimitException e) {
                } catch (CacheException e) {
                } catch (IllegalArgumentException e) {
                }
            }
        }
        return ret;
    }

    public static synchronized byte[] readCacheTable() {
        return readStoreData(tableNames[TABLE_CACHE]);
    }

    /**
     * True whenever deleteDir returns normally; a null name, an exception or an OutOfMemoryError
     * gives false.
     */
    public static synchronized boolean deleteStore(String tableName) {
        boolean ret = false;
        if (tableName != null) {
            try {
                FileStore.deleteDir(tableName);
                ret = true;
            } catch (Exception e) {
            } catch (OutOfMemoryError o) {
            }
        }
        return ret;
    }

    public static synchronized byte[] readDataTable() {
        return readStoreData(tableNames[TABLE_DATA]);
    }

    public static synchronized byte[] readDownloadTable() {
        return readStoreData(tableNames[TABLE_DOWNLOAD]);
    }

    /**
     * Reads one record. The id is the largest getSize value over count iterator calls, starting
     * from -1, so an empty table keeps -1 and returns null. If the iterator reports sizes 3 and 7,
     * record 7 is read. The refused table and all errors also return null.
     */
    public static synchronized byte[] readStoreData(String tableName) {
        byte[] content = null;
        if (!isUsableTable(tableName)) {
            return content;
        }
        FileStore fileStore = null;
        try {
            fileStore = openStore(tableName);
            if (fileStore != null) {
                SafeAccessor fsIterator = fileStore.iterator();
                int count = fsIterator.getCount();
                int recId = -1;
                for (int i = 0; i < count; ++i) {
                    final int size = fsIterator.getSize();
                    recId = (size > recId) ? size : recId;
                }
                if (recId != -1) {
                    content = readRecordById(fileStore, recId);
                }
            }
        } catch (Exception e) {
        } finally {
            if (fileStore != null) {
                try {
                    closeStore(fileStore);
                } catch (Exception e2) {
                }
            }
        }
        return content;
    }

    /**
     * Only tableNames[TABLE_COOKIE] is refused; null and unknown names pass.
     */
    private static boolean isUsableTable(String tableName) {
        return !tableNames[TABLE_COOKIE].equals(tableName);
    }

    /**
     * Reads the download table through readFirst instead of the id search in readStoreData.
     */
    public static synchronized byte[] readMetaStore() {
        return readWholeStore(tableNames[TABLE_DOWNLOAD]);
    }

    /**
     * Any failure in FileStore.open is rethrown as a plain Exception carrying the table name and
     * the cause's text. A null result from open is returned as is, so callers check for null.
     */
    private static synchronized FileStore openStore(String tableName) throws Exception {
        if (tableName == null) {
            new IllegalArgumentException("openRMSStore(null)");
        }
        String exText = null;
        FileStore fileStore = null;
        try {
            fileStore = FileStore.open(tableName);
        } catch (Exception e) {
            exText = e.toString();
        } finally {
            if (exText != null) {
                throw new Exception("openRecordStore[table:" + tableName + "] fail>>" + exText);
            }
        }
        return fileStore;
    }

    public static synchronized byte[] readBackup() {
        // This name is not in tableNames, so clearAllStores deletes this table.
        return readStoreData("download_data_bak");
    }

    /**
     * Deletes the cookie table and returns whether that delete ran without error.
     */
    public static synchronized boolean isTableAvailable() {
        return deleteStore(tableNames[TABLE_COOKIE]);
    }

    private static synchronized byte[] readWholeStore(String tableName) {
        byte[] content = null;
        if (!isUsableTable(tableName)) {
            return content;
        }
        FileStore fileStore = null;
        try {
            fileStore = openStore(tableName);
            if (fileStore != null) {
                // The iterator result is discarded; readFirst does the actual read.
                fileStore.iterator();
                content = readRecordBytes(fileStore);
            }
        } catch (Exception e) {
        } finally {
            if (fileStore != null) {
                try {
                    closeStore(fileStore);
                } catch (Exception e2) {
                }
            }
        }
        return content;
    }

    /**
     * Removes every root store whose name is absent from tableNames. Any throwable, such as one
     * from a null entry, ends the sweep silently.
     */
    public static void clearAllStores() {
        try {
            String[] tables = FileStore.listRoots();
            if (tables != null) {
                for (int i = 0; i < tables.length; ++i) {
                    int j = 0;
                    // Linear search: j reaches tableNames.length only when no name matched.
                    while (j < tableNames.length) {
                        if (tables[i].equals(tableNames[j])) {
                            break;
                        } else {
                            ++j;
                        }
                    }
                    // drop stores that are not among the known tables
                    if (j >= tableNames.length) {
                        deleteStore(tables[i]);
                    }
                }
            }
        } catch (Throwable t) {
        }
    }

    /**
     * The store marker wins over the backup marker: if both files exist, the result is 0.
     */
    public static byte getStoreState() {
        byte status = 2;
        String fileName = getStorePath();
        String backupName = getBackupPath();
        File fileStore = new File(fileName);
        File backupStore = new File(backupName);
        if (fileStore.exists()) {
            status = 0;
        } else if (backupStore.exists()) {
            status = 1;
        }
        return status;
    }

    public static void clearStaleStores() {
        // Only a fresh install or an upgrade discards both marker files.
        if (AppConfig.getInstance().isFreshInstall() || AppConfig.getInstance().isUpgraded()) {
            deleteStoreFiles();
        }
    }

    /**
     * Like selectStoreFile(2), this deletes both markers, and it also clears the language prompt
     * state.
     */
    public static void deleteStoreFiles() {
        String fileName = getStorePath();
        String backupName = getBackupPath();
        File fileStore = new File(fileName);
        File backupStore = new File(backupName);
        if (fileStore.exists()) {
            fileStore.delete();
        }
        if (backupStore.exists()) {
            backupStore.delete();
        }
        LanguageSettings.clearPrompted();
    }

    /**
     * When com.google.android.gcm.AppUtils.appContext is null, a fixed path replaces the application's dataDir,
     * and both marker paths resolve under it.
     */
    private static String getDataDir() {
        if (com.google.android.gcm.AppUtils.appContext == null) {
            return "/data/data/com.uc.browser.en";
        }
        final android.content.pm.ApplicationInfo applicationInfo = com.google.android.gcm.AppUtils.appContext.getApplicationContext().getApplicationInfo();
        return applicationInfo.dataDir;
    }

    private static String getStorePath() {
        // Both marker paths are fixed file names directly under the data directory.
        return getDataDir() + "/RUNINFONT";
    }

    private static String getBackupPath() {
        return getDataDir() + "/RUNINBACK";
    }
}
