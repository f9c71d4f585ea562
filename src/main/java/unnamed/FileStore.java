/*
 * Keeps byte records as numbered files named <id>.db in a per-name directory under the app data
 * dir. Each record is XORed with a repeating 8-entry key and followed by two check bytes. open
 * creates the directory. add takes the next id from the directory's entry count, and update
 * rewrites an id that already exists. read and readFirst load a whole file into an
 * ExposedByteStream and pass it to decrypt, which verifies the check bytes. next walks ids upward
 * from a per-instance cursor, and iterator wraps the store in a SafeAccessor.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public final class FileStore {
    public static int maxFileSize = 10 * 1024 * 1024;
    /**
     * Computed once at class load; every record path is baseDir + store name + separator +
     * "<id>.db".
     */
    private static String baseDir = com.google.android.gcm.AppUtils.dataDir() + "/files/uc/";
    private String name;
    private String separator = "/";
    private File dir = null;

    private FileStore(String name) {
        this.name = name;
        // The platform separator replaces the "/" default and is used only when building record
        // paths; the directory itself is opened with baseDir's own slashes.
        separator = System.getProperty("file.separator");
        dir = new File(baseDir + name);
        // The mkdirs result is not checked; if the directory is absent, dir.list() returns null
        // and add and size then treat the store as empty.
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    public static void init() {
    }

    /**
     * Deletes each direct child and then the directory; a plain file with that name is deleted
     * directly, and a missing path does nothing.
     */
    public static void deleteDir(String dirName) {
        File f = new File(baseDir + dirName);
        if (f.isDirectory()) {
            String[] children = f.list();
            for (String child : children) {
                new File(f, child).delete();
            }
            f.delete();
        } else if (f.exists()) {
            f.delete();
        }
    }

    /**
     * Output is data.length + 2 bytes: byte i is data[i] XOR keys[i % 8], and the checksum is the
     * XOR of all plain bytes, stored as keys[0]^checksum and then keys[1]^checksum. For example, 5
     * data bytes give a 7-byte file with the check bytes at indexes 5 and 6. Null data passes null
     * on to FileUtils.saveBytes.
     */
    private static boolean writeEncrypted(String dirPath, String fileName, byte[] data) {
        byte[] transformed = null;
        if (data != null) {
            int size = data.length + 2;
            transformed = new byte[size];
            int len = data.length;
            int checksum = 0;
            // Each byte is XORed with the key; two checksum bytes follow the data.
            int[] keys = {0, 0, 0, 0, 0, 0, 0, 0};
            for (int i = 0; i < len; i++) {
                int b = data[i] & 255;
                transformed[i] = (byte) ((keys[i % keys.length] ^ b) & 255);
                checksum = (checksum ^ b) & 255;
            }
            transformed[size - 2] = (byte) ((keys[0] ^ checksum) & 255);
            transformed[size - 1] = (byte) ((keys[1] ^ checksum) & 255);
        }
        return FileUtils.saveBytes(dirPath, fileName, transformed);
    }

    /**
     * Decodes only the first length bytes, because the array from ExposedByteStream may be longer
     * than its count. The checksum is recomputed from the decoded bytes and compared with the last
     * two of those bytes, and any mismatch throws a plain Exception. Null input returns null.
     */
    private static byte[] decrypt(byte[] encoded, int length) throws Exception {
        byte[] decoded = null;
        if (encoded != null) {
            decoded = new byte[length - 2];
            int len = length - 2;
            int checksum = 0;
            int[] keys = {0, 0, 0, 0, 0, 0, 0, 0};
            int srcIndex = 0;
            int dstIndex = 0;
            while (srcIndex < len) {
                int decrypted = (keys[srcIndex % keys.length] ^ (encoded[srcIndex] & 255)) & 255;
                checksum = (checksum ^ decrypted) & 255;
                decoded[dstIndex++] = (byte) (decrypted & 255);
                srcIndex++;
            }
            if (encoded[length - 2] != (byte) ((keys[0] ^ checksum) & 255)
                    || encoded[length - 1] != (byte) ((keys[1] ^ checksum) & 255)) {
                throw new Exception();
            }
        }
        return decoded;
    }

    public static FileStore open(String name) {
        return new FileStore(name);
    }

    public static String[] listRoots() {
        File file = new File("FILE_ROOT");
        return file.list();
    }

    /**
     * The new id equals the number of entries in the directory: with 0.db, 1.db and 2.db present,
     * the record becomes 3.db. A failed write becomes CacheException.
     */
    public final int add(byte[] data) throws CacheException {
        String[] names = dir.list();
        int id = names == null ? 0 : names.length;
        if (!writeEncrypted(baseDir + name + separator, id + ".db", data))
            throw new CacheException();
        return id;
    }

    /**
     * Only overwrites a file that exists; a missing id throws DefaultCodec before anything is
     * written.
     */
    public final void update(int id, byte[] data) throws CacheException {
        String path = baseDir + name + separator + id + ".db";
        File file = new File(path);
        if (!file.exists()) {
            new StringBuilder().append(id).append(" not exist!");
            throw new DefaultCodec();
        }
        if (!writeEncrypted(baseDir + name + separator, id + ".db", data))
            throw new CacheException();
    }

    /**
     * Reads the whole file in 2048-byte chunks and then decrypts it. A missing file, an I/O error
     * and a check-byte mismatch all surface as DefaultCodec. Both streams are closed in finally on
     * every path.
     */
    public final byte[] read(int id) throws DefaultCodec {
        ExposedByteStream bos = null;
        FileInputStream fileIn = null;
        String path = baseDir + name + separator + id + ".db";
        File file = new File(path);
        if (!file.exists()) {
            new StringBuilder().append(id).append(" not exists");
            throw new DefaultCodec();
        }
        try {
            fileIn = new FileInputStream(file);
            bos = new ExposedByteStream((byte) 0);
            byte[] buffer = new byte[2048];
            while (true) {
                int bytesRead = fileIn.read(buffer, 0, 2048);
                if (-1 == bytesRead) {
                    break;
                }
                bos.write(buffer, 0, bytesRead);
            }
            try {
                byte[] decoded = decrypt(bos.getBuffer(), bos.getCount());
                return decoded;
            } catch (Exception e) {
                throw new DefaultCodec();
            }
        } catch (Exception e) {
            new StringBuilder().append(id).append(" not exists");
            throw new DefaultCodec();
        } finally {
            com.google.android.gcm.AppUtils.closeQuietly(bos);
            com.google.android.gcm.AppUtils.closeQuietly(fileIn);
        }
    }

    /**
     * Counts every entry in the directory, not only .db files; a null listing counts as 0.
     */
    public final int size() throws CacheLimitException {
        String[] names = dir.list();
        return names == null ? 0 : names.length;
    }

    /**
     * Starts at -1 so that the first next() checks id 0. It is kept across calls and never reset,
     * so a store instance walks its ids only once.
     */
    private int cursor = -1;

    /**
     * Returns the next id, up to size() inclusive, that has a file, or -1 when there is none. For
     * example, with 0.db and 2.db present size is 2, and successive calls return 0, then 2 (id 1
     * is skipped), then -1.
     */
    public final int next() throws CacheException {
        cursor++;
        int total = size();
        while (cursor <= total) {
            String path = baseDir + name + separator + cursor + ".db";
            File file = new File(path);
            if (file.exists()) {
                return cursor;
            }
            cursor++;
        }
        return -1;
    }

    /**
     * Decodes the first file of the DbFileFilter listing; File.listFiles gives no guaranteed
     * order, so this need not be the lowest id. An empty or null listing, an I/O error and a bad
     * checksum all become CacheException.
     */
    public final byte[] readFirst() throws CacheException {
        FileInputStream fileIn = null;
        ExposedByteStream bos = null;
        File[] files = dir.listFiles(new DbFileFilter());
        if (files == null || files.length <= 0) {
            throw new CacheException();
        }
        File firstFile = files[0];
        try {
            fileIn = new FileInputStream(firstFile);
            bos = new ExposedByteStream((byte) 0);
            byte[] buffer = new byte[2048];
            while (true) {
                int bytesRead;
                try {
                    bytesRead = fileIn.read(buffer, 0, 2048);
                } catch (IOException e) {
                    throw new CacheException();
                }
                if (-1 == bytesRead) {
                    break;
                }
                bos.write(buffer, 0, bytesRead);
            }
            try {
                byte[] decoded = decrypt(bos.getBuffer(), bos.getCount());
                return decoded;
            } catch (Exception e) {
                throw new CacheException();
            }
        } catch (Exception e) {
            throw new CacheException();
        } finally {
            com.google.android.gcm.AppUtils.closeQuietly(bos);
            com.google.android.gcm.AppUtils.closeQuietly(fileIn);
        }
    }

    public final SafeAccessor iterator() {
        return new SafeAccessor(this);
    }
}
