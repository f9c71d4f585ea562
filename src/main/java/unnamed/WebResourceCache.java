/*
 * Keeps small web responses as files named by their numeric key in one directory. Each key's
 * expiry, flags and tag sit in a Hashtable, and a key list runs from least to most recently stored
 * or read. storeResponse derives a lifetime from HTTP caching headers and hands it to store, which
 * writes the file and records the entry; get and getIdsByTag read entries back and mark them
 * dirty, which shields them from eviction until markClean. periodicCleanup saves the index and
 * order files after more than 20 changes. On its first call and then at fixed intervals, it drops
 * expired entries and evicts from the oldest end toward limits of 300 entries and 2 MiB of files,
 * with a cap on removals per pass. Mutable state is per instance except the static generation and
 * cacheMode, and the instance comes from getInstance.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

public final class WebResourceCache {
    /**
     * -1 means no cleanup pass has run yet; periodicCleanup then does its full first pass and
     * afterwards measures its interval from this time.
     */
    private long lastCheckTime = -1L;
    /**
     * Counts removals and stores since the index and order were last written; periodicCleanup
     * saves both once it exceeds 20 and resets it to 0.
     */
    private int dirtyCount = 0;
    /**
     * Counts removals within the current cleanup pass; trimCache stops evicting when it reaches
     * its cap, and periodicCleanup resets it to 0 before and after each pass.
     */
    private int evictCount = 0;
    /**
     * Maps each key (a Long, as the casts in saveIndex and removeExpired require) to its
     * CacheEntry2; the resource bytes live in a file named by the key's decimal string.
     */
    private Hashtable entries = new Hashtable();
    /**
     * Keys ordered from least to most recently stored or read: store and get move a key to the
     * end, and eviction takes order.get(0).
     */
    private List order = Collections.synchronizedList(new LinkedList());
    private CacheEntry2 lastEntry = null;
    /**
     * clearDiskCache empties this directory, not webResCacheDir, which holds the resource files,
     * index and order of this class.
     */
    private static final String internalCacheDir = com.google.android.gcm.AppUtils.dataDir() + "/files/cache";
    private static final String webResCacheDir = com.google.android.gcm.AppUtils.dataDir() + "/cache/webResCache";
    /**
     * Stamped into bits 16 and up of the flags of each newly stored entry and of each entry on a
     * hit; incrementGeneration raises it.
     */
    private static int generation = 0;
    public static int cacheMode = 0;    // 2 disables the cache, 1 limits tag lookups to 50 ids

    /**
     * Ensures the resource directory exists, then restores the entries from uccacheindex.dat and
     * the key order from uccachesorted.dat; a missing file leaves the matching collection empty.
     */
    private WebResourceCache() {
        final File file = new File(webResCacheDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        this.loadIndex();
        this.loadOrder();
    }

    /**
     * Gives CacheHolder access to the private constructor; the byte argument is not used.
     */
    WebResourceCache(byte ignored) {
        this();
    }

    /**
     * The instance is built when CacheHolder is first initialized, which the JVM does once even
     * under concurrent calls.
     */
    public static WebResourceCache getInstance() {
        return CacheHolder.instance;
    }

    /**
     * Writes the bytes to a file named s under the resource directory, replacing earlier content,
     * and returns true only when both the write and the flush completed; any failure returns
     * false.
     */
    private boolean saveFile(final String s, final byte[] array) {
        boolean saved = false;
        final File file = new File(webResCacheDir + "/" + s);
        FileOutputStream stream = null;
        try {
            final File dir = new File(webResCacheDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            stream = new FileOutputStream(file);
            stream.write(array);
            stream.flush();
            saved = true;
        } catch (FileNotFoundException notFound) {
            // If the directory vanished, it is recreated and all in-memory entries are dropped
            // too, since their files went with the directory.
            final File dir = new File(WebResourceCache.webResCacheDir);
            if (!dir.exists()) {
                dir.mkdirs();
                this.entries.clear();
            }
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            }
        } catch (IOException writeError) {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            }
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            }
        }
        return saved;
    }

    /**
     * Deletes the file and forgets the key only for an entry that exists and is not dirty,
     * counting that as a change. Returns the deleted file's length as an int, or 0 when the entry
     * is absent or dirty or its file is missing; a clean entry whose file holds 1500 bytes yields
     * 1500, which trimCache subtracts from its running total.
     */
    private synchronized int removeEntry(final Object o) {
        int removedSize = 0;

        final CacheEntry2 cacheEntry = (CacheEntry2) entries.get(o);
        if (cacheEntry != null && !cacheEntry.dirty) {
            final String href = cacheEntry.key.toString();
            final File file = new File(webResCacheDir + "/" + href);
            if (file.exists()) {
                removedSize = (int) file.length();
                file.delete();
            }

            // Remove the entry from cache records
            entries.remove(cacheEntry.key);
            order.remove(cacheEntry.key);

            // Increment dirty count
            dirtyCount++;
        }
        return removedSize;
    }

    /**
     * Requires BrowserController.cacheLimit of at least 1000000 and getFreeMemory() of at least
     * 102400 (100*1024); storeResponse computes a lifetime only when this holds.
     */
    public static boolean hasEnoughSpace() {
        return BrowserController.cacheLimit >= 1000000L && BrowserController.getFreeMemory() >= 100*1024;
    }

    /**
     * Reads the file for key o with one read call into an array sized by the file length; returns
     * null when the file is missing or opening or reading throws.
     */
    private static byte[] readFile(final Object o) {
        byte[] array = null;
        final File file = new File(webResCacheDir + "/" + o.toString());
        if (file.exists()) {
            FileInputStream stream = null;
            try {
                synchronized (file) {
                    stream = new FileInputStream(file);
                    array = new byte[(int) file.length()];
                    stream.read(array);
                }
            } catch (FileNotFoundException notFound) {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException ignored) {
                    }
                }
            } catch (IOException readError) {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException ignored) {
                    }
                }
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
        return array;
    }

    /**
     * Deletes the files directly inside internalCacheDir, then the directory itself, then passes
     * uccacheindex.dat to AppUtils.deleteFile. Nothing happens when the directory is missing or
     * cannot be listed, and in-memory entries are left as they are.
     */
    public static void clearDiskCache() {
        final File file = new File(internalCacheDir);
        File[] listFiles;
        if (file.exists()) {
            listFiles = file.listFiles();
        } else {
            listFiles = null;
        }
        if (listFiles != null) {
            for (int i = 0; i < listFiles.length; ++i) {
                final File cachedFile = listFiles[i];
                try {
                    cachedFile.delete();
                } catch (Exception ignored) {
                }
            }
            try {
                file.delete();
            } catch (Exception ignored) {
            }
            com.google.android.gcm.AppUtils.deleteFile("uccacheindex.dat");
        }
    }

    // Removes every expired entry that is not marked dirty; no eviction limit is checked.
    private void removeExpired() {
        if (entries == null || entries.size() == 0) {
            return;
        }
        // Iterates over a copy of the key set because removeEntry removes from entries during the
        // loop.
        final Iterator iterator = new ArrayList(entries.keySet()).iterator();
        while (iterator.hasNext()) {
            final Long key = (Long) iterator.next();
            final CacheEntry2 cacheEntry = (CacheEntry2) entries.get(key);
            // Dirty entries survive even when expired; removeEntry would skip them too, so
            // checking here keeps evictCount counting only real removals.
            if (!cacheEntry.dirty && cacheEntry.expires <= System.currentTimeMillis()) {
                removeEntry(key);
                ++evictCount;
            }
        }
    }

    /**
     * Evicts from the front of order in two phases: first while more than 300 entries remain, then
     * while the files in the resource directory total more than 2 MiB (2097152 bytes). evictCount
     * carries removals made earlier in the same pass, so the cap covers the whole pass: with 100
     * expired entries already removed in mode 0, trimCache removes just one more entry and
     * returns.
     */
    private void trimCache() {
        if (entries == null || entries.size() == 0) {
            return;
        }
        // The per-pass cap is 100 in mode 0 and 600 otherwise.
        int maxEvictCount = 600;
        if(cacheMode == 0)
            maxEvictCount = 100;
        while (true) {
            if (entries.size() > 300) {
                final Object oldest = this.order.get(0);
                this.removeEntry(oldest);
                // Removing the key here as well drops it from order even when removeEntry skipped
                // a dirty entry, so the next iteration moves on to a different key instead of
                // retrying the same one.
                this.order.remove(oldest);
                // Reaching the cap in this phase returns at once, without checking the size limit.
                if (++this.evictCount < maxEvictCount) {
                    continue;
                }
            } else {
                // The total includes every file in the directory, the index and order files among
                // them.
                long currentFileSize = 0L;
                final File directory = new File(WebResourceCache.webResCacheDir);
                if (!directory.isDirectory()) {
                    return;
                }
                for (File cachedFile : directory.listFiles()) {
                    final long fileLength = cachedFile.length();
                    currentFileSize += fileLength;
                }
                while (true) {
                    // A total of 2200000 bytes with a 150000-byte oldest file drops to 2050000
                    // after one eviction, and the loop ends; a dirty oldest entry subtracts 0 and
                    // the next key is tried.
                    if (currentFileSize <= 2*1024*1024L) {
                        return;
                    }
                    final Object oldest = this.order.get(0);
                    long removedSize = this.removeEntry(oldest);
                    this.order.remove(oldest);
                    currentFileSize -= removedSize;
                    ++this.evictCount;
                    if (this.evictCount < maxEvictCount && currentFileSize > 2*1024*1024L) {
                        continue;
                    }
                    return;
                }
            }
            return;
        }
    }

    /**
     * Writes one record per entry in Hashtable enumeration order: long key, long expires, long
     * flags, UTF tag, boolean dirty; loadIndex reads the same layout back. With no entries, the
     * index file is deleted instead. Write errors are ignored and can leave a partly written file.
     */
    private void saveIndex() {
        final File file = new File(webResCacheDir + "/uccacheindex.dat");
        if (entries != null && entries.size() != 0) {
            final File dir = new File(webResCacheDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            FileOutputStream fileOutputStream = null;
            DataOutputStream dataOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(file);
                dataOutputStream = new DataOutputStream(new BufferedOutputStream(fileOutputStream));
                final Enumeration elements = entries.elements();
                while (elements.hasMoreElements()) {
                    final CacheEntry2 cacheEntry = (CacheEntry2) elements.nextElement();
                    dataOutputStream.writeLong((long) cacheEntry.key);
                    dataOutputStream.writeLong(cacheEntry.expires);
                    dataOutputStream.writeLong(cacheEntry.flags);
                    // writeUTF cannot write null, so a null tag is stored as the empty string.
                    if (cacheEntry.tag == null) {
                        cacheEntry.tag = "";
                    }
                    dataOutputStream.writeUTF(cacheEntry.tag);
                    dataOutputStream.writeBoolean(cacheEntry.dirty);
                }
            } catch (IOException ignored) {
            } finally {
                try {
                    if (dataOutputStream != null) {
                        dataOutputStream.close();
                    }
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                } catch (IOException ignored) {
                }
            }
        } else if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Replaces entries with the records in uccacheindex.dat, reading until the stream reports no
     * bytes left; an IOException such as a truncated record ends the loop and keeps the records
     * read before it.
     */
    private void loadIndex() {
        final File file = new File(webResCacheDir + "/uccacheindex.dat");
        if (file.exists()) {
            if (entries == null) {
                entries = new Hashtable();
            }
            entries.clear();
            FileInputStream fileInputStream = null;
            DataInputStream dataInputStream = null;
            try {
                fileInputStream = new FileInputStream(file);
                dataInputStream = new DataInputStream(new BufferedInputStream(fileInputStream));
                while (dataInputStream.available() > 0) {
                    final CacheEntry2 cacheEntry = new CacheEntry2();
                    cacheEntry.key = dataInputStream.readLong();
                    cacheEntry.expires = dataInputStream.readLong();
                    cacheEntry.flags = dataInputStream.readLong();
                    cacheEntry.tag = dataInputStream.readUTF();
                    // The entry is stored before its dirty flag is read, so a record cut off just
                    // before that boolean is kept as clean.
                    entries.put(cacheEntry.key, cacheEntry);
                    cacheEntry.dirty = dataInputStream.readBoolean();
                }
            } catch (IOException ignored) {
            } finally {
                try {
                    if (dataInputStream != null) {
                        dataInputStream.close();
                    }
                    if (fileInputStream != null) {
                        fileInputStream.close();
                    }
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Writes the key count as an int followed by each key as a long, oldest first; with an empty
     * order the file is deleted instead.
     */
    private void saveOrder() {
        final File file = new File(webResCacheDir + "/uccachesorted.dat");
        FileOutputStream fileOutputStream = null;
        DataOutputStream dataOutputStream = null;
        if (order != null && order.size() != 0) {
            try {
                if (!file.exists()) {
                    file.createNewFile();
                }
                fileOutputStream = new FileOutputStream(file);
                dataOutputStream = new DataOutputStream(new BufferedOutputStream(fileOutputStream));
                dataOutputStream.writeInt(order.size());
                final Iterator iterator = order.iterator();
                while (iterator.hasNext()) {
                    dataOutputStream.writeLong((long) iterator.next());
                }
                dataOutputStream.flush();
            } catch (IOException ignored) {
            } finally {
                try {
                    if (dataOutputStream != null) {
                        dataOutputStream.close();
                    }
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                } catch (IOException ignored) {
                }
            }
        } else if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Replaces order with the count-prefixed keys from uccachesorted.dat; a read error keeps the
     * keys read so far. The list may then name keys absent from entries or omit some, and
     * periodicCleanup's first pass appends the missing keys of the entries it keeps.
     */
    private void loadOrder() {
        final File file = new File(webResCacheDir + "/uccachesorted.dat");
        if (file.exists()) {
            if (order == null) {
                order = new Vector();
            }
            order.clear();
            FileInputStream fileInputStream = null;
            DataInputStream dataInputStream = null;
            try {
                fileInputStream = new FileInputStream(file);
                dataInputStream = new DataInputStream(new BufferedInputStream(fileInputStream));
                for (int count = dataInputStream.readInt(), i = 0; i < count; ++i) {
                    order.add(dataInputStream.readLong());
                }
            } catch (IOException ignored) {
            } finally {
                try {
                    if (dataInputStream != null) {
                        dataInputStream.close();
                    }
                    if (fileInputStream != null) {
                        fileInputStream.close();
                    }
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Returns the keys of unexpired entries whose non-empty tag occurs inside s and whose file
     * still exists, marking each match dirty so eviction skips it until markClean. The test is
     * s.contains(tag), so a query of "news,sports" matches an entry tagged "sports". The array is
     * sized for every entry, then trimmed to the number of matches.
     */
    public synchronized long[] getIdsByTag(final String s) {
        if(cacheMode == 2) { // Don't use cahce at all, return no resources
            return new long[0];
        }
        if (s == null || s.trim().length() == 0) {
            return new long[0];
        }
        int count = 0;
        final long[] array = new long[entries.size()];
        for (Enumeration e = entries.elements(); e.hasMoreElements(); ) {
            final CacheEntry2 cacheEntry = (CacheEntry2) e.nextElement();
            if (cacheEntry != null) {
                if (cacheEntry.expires <= System.currentTimeMillis()) {
                    continue;
                }
                if (cacheEntry.tag != null && cacheEntry.tag.length() > 0 && s.contains(cacheEntry.tag)) {
                    final String href = cacheEntry.key.toString();
                    if (new File(WebResourceCache.webResCacheDir + "/" + href).exists()) {
                        array[count++] = (long) cacheEntry.key;
                        cacheEntry.dirty = true;
                    }
                }
                // In mode 1 the scan stops after 50 matches; this check runs for every non-null
                // entry, matching or not.
                if(cacheMode == 1 && count >= 50) {
                    break;
                }
            }
        }
        final long[] result = new long[count];
        System.arraycopy(array, 0, result, 0, count);
        StatLogger.reportTagHits(count);
        return result;
    }

    /**
     * Stores response under key when copyBytes, a lifetime in milliseconds added to the current
     * time, is positive, the response is at most 0x7800 (30720) bytes and its file was written;
     * otherwise it returns null. key must be a Long for the casts here and in saveIndex.
     */
    public synchronized Object[] store(final int type, final Object key, final byte[] response, final long copyBytes, final String tag) {
        Object[] array = null;
        if(cacheMode == 2) { // Don't use cahce at all
            return array;
        }
        if (copyBytes > 0L && response != null && response.length <= 0x7800 && this.saveFile(key.toString(), response)) {
            // Flags hold type shifted left by 8 and the generation from bit 16 up, with the hit
            // count in the low byte starting at 0: type 4 under generation 2 gives 1024 + 131072 =
            // 132096.
            long flags = (type << 8) | 0L | ((long) WebResourceCache.generation << 16);
            // Removing before appending keeps one copy of the key, now at the most recent end.
            this.order.remove(key);
            this.order.add((long)key);
            final CacheEntry2 value = new CacheEntry2();
            value.expires = System.currentTimeMillis() + copyBytes;
            value.flags = flags;
            value.tag = tag;
            value.key = key;
            entries.put(key, value);
            // The returned array matches get's layout: bytes, {expires, flags}, tag and
            // Boolean.FALSE.
            array = new Object[]{response, new long[]{System.currentTimeMillis() + copyBytes, flags}, tag, Boolean.FALSE};
            ++dirtyCount;
        }
        return array;
    }

    /**
     * Derives a lifetime in milliseconds from the response headers and passes it to store, which
     * keeps the bytes only for a positive value. Any other outcome returns the bytes with expiry 0
     * and flags n << 8. For example "Cache-Control: max-age=600" yields 600000 ms, while
     * "max-age=0" or an Expires date already past yields 0 or less and nothing is stored.
     */
    public synchronized Object[] storeResponse(final HttpResult httpResult, final String s, final byte[] array, int n, Long key) {
        long maxAge;
        try {
            // keeps the IOException handler below valid for the compiler
            if (false) {
                throw (IOException) null;
            }
            maxAge = -1L;
            final String header = httpResult.getHeader("Content-Type");
            // For n of 3 or 4 with a Content-Type, a type containing "wml" selects 3 and any other
            // selects 4.
            if (StringUtils.hasText(header) && (n == 3 || n == 4)) {
                final int index = header.indexOf("wml");
                if (-1 == index) {
                    n = 4;
                } else {
                    n = 3;
                }
            }
            // n of 3 or 4 replaces the given key with a hash of s plus "wml" or "xhtml", so the
            // two kinds of page for one s get separate entries.
            if (n == 3) {
                key = StringUtils.hash((s + "wml").getBytes());
            } else if (n == 4) {
                key = StringUtils.hash((s + "xhtml").getBytes());
            }
            if (hasEnoughSpace()) {
                final String cacheControl = httpResult.getHeader("cache-control");
                if (StringUtils.hasText(cacheControl)) {
                    final String lowerCase = cacheControl.toLowerCase();
                    // Any of private, no-store or no-cache anywhere in the header forbids caching.
                    // Otherwise each comma-separated directive is split at its first '=', and a
                    // max-age value is turned from seconds into milliseconds, the last such
                    // directive winning.
                    if (lowerCase.indexOf("private") == -1 && lowerCase.indexOf("no-store") == -1 && lowerCase.indexOf("no-cache") == -1) {
                        final String[] directives = StringUtils.split(lowerCase, ",");
                        for (int i = 0; i < directives.length; ++i) {
                            final String directive = directives[i];
                            final int separator = directive.indexOf('=');
                            if (separator != -1) {
                                final String name = directive.substring(0, separator).trim();
                                final String value = directive.substring(separator + 1, directive.length()).trim();
                                if ("max-age".equals(name)) {
                                    maxAge = Long.parseLong(value) * 1000L;
                                }
                            }
                        }
                    } else {
                        maxAge = -3L;
                    }
                } else {
                    final String pragma = httpResult.getHeader("pragma");
                    if (StringUtils.hasText(pragma)) {
                        if (pragma.equalsIgnoreCase("no-cache")) {
                            maxAge = -4L;
                        }
                    } else {
                        final String expires = httpResult.getHeader("expires");
                        if (StringUtils.hasText(expires)) {
                            // A date in the past gives a negative lifetime, which store declines.
                            maxAge = StringUtils.parseDate(expires.trim()) - System.currentTimeMillis();
                        }
                    }
                }
                // No lifetime found, or one above 259200000 ms (72 hours), becomes 72 hours;
                // max-age=604800 gives 604800000 ms and is cut to 259200000.
                if (-1L == maxAge || maxAge > 259200000L) {
                    maxAge = 259200000L;
                }
                if(array != null) {
                    if (maxAge == -1L && (n == 3 || n == 4)) {
                        maxAge = Math.max(maxAge, 300000L);
                    }
                }
            }
        } catch (IOException | NumberFormatException ignored) {
            // A malformed max-age number reaches here through Long.parseLong.
            maxAge = -2L;
        }
        final Object[] result = this.store(n, key, array, maxAge, null);
        if (result == null) {
            // When store declined, the caller still gets the bytes, with expiry 0 and flags
            // holding only n shifted left by 8.
            return new Object[]{array, new long[]{0L, n << 8 | 0}};
        }
        return result;
    }

    /**
     * Returns bytes, {expires, flags}, tag and Boolean.FALSE for key o, or null when o is null or
     * unknown, when its file cannot be read, or when it is expired with no tag; tagged entries are
     * returned even after expiry.
     */
    public synchronized Object[] get(final Object o) {
        Object[] array = null;
        if (o != null) {
            CacheEntry2 cacheEntry;
            if (this.lastEntry != null && this.lastEntry.equals(o)) {
                cacheEntry = this.lastEntry;
            } else {
                cacheEntry = (CacheEntry2) entries.get(o);
                this.lastEntry = cacheEntry;
            }
            if (cacheEntry != null) {
                final byte[] respBytes = readFile(o);
                if (respBytes == null) { // File read error
                    // An unreadable file drops the entry from entries only; its key stays in
                    // order.
                    entries.remove(o);
                    array = null;
                } else { // File read success
                    array = new Object[]{respBytes, new long[]{cacheEntry.expires, cacheEntry.flags}, cacheEntry.tag, Boolean.FALSE};
                }
                if (array != null) {
                    // The low byte of flags holds the hit count.
                    byte hitCount = (byte) (cacheEntry.flags & 0xFFL);
                    if ((cacheEntry.tag == null || cacheEntry.tag.length() <= 0) && cacheEntry.expires < System.currentTimeMillis()) {
                        this.removeEntry(o);
                        array = null;
                    } else {
                        cacheEntry.expires = ((long[]) array[1])[0];
                        // Each hit raises the low-byte count, capped at 126, keeps bits up to 15
                        // and restamps the current generation from bit 16: flags 0x20405
                        // (generation 2, type 4, 5 hits) read under generation 3 become 0x30406.
                        cacheEntry.flags &= 0xFFFFFFFFFFFFFF00L;
                        cacheEntry.flags |= Math.min(++hitCount, 126);
                        cacheEntry.flags &= 0xFFFFL;
                        cacheEntry.flags |= ((long) generation << 16);
                        ((long[]) array[1])[1] = cacheEntry.flags;
                        // A hit marks the entry dirty, shielding it from eviction until markClean,
                        // and moves its key to the recent end of order.
                        cacheEntry.dirty = true;
                        order.remove(o);
                        order.add((long) o);
                    }
                }
            }
        }
        return array;
    }

    /**
     * Writes the index and order files, then empties both collections; loadIndex and loadOrder run
     * only from the constructor, so this instance holds nothing afterwards until new stores.
     */
    public synchronized void save() {
        this.saveIndex();
        this.saveOrder();
        this.entries.clear();
        this.order.clear();
    }

    /**
     * Clearing dirty lets removeEntry, and so expiry and eviction, remove the entry again; null or
     * unknown keys are ignored.
     */
    public synchronized void markClean(final Object o) {
        if (o != null) {
            final CacheEntry2 cacheEntry = (CacheEntry2) entries.get(o);
            if (cacheEntry != null) {
                cacheEntry.dirty = false;
            }
        }
    }

    /**
     * More than 20 recorded changes first save the index and order. The first call then does a
     * full pass, and later calls run a lighter pass once its interval has elapsed since the
     * previous pass.
     */
    public synchronized boolean periodicCleanup() { // Returns whether a cleanup pass ran
        if (this.dirtyCount > 20) {
            this.saveIndex();
            this.saveOrder();
            this.dirtyCount = 0;
        }
        boolean cleaned;
        if (this.lastCheckTime == -1L) {
            this.lastCheckTime = System.currentTimeMillis();
            evictCount = 0;
            final Enumeration elements = entries.elements();
            for (long currentTimeMillis = System.currentTimeMillis(); elements.hasMoreElements(); ) {
                final CacheEntry2 cacheEntry = (CacheEntry2) elements.nextElement();
                // The first pass drops expired clean entries and appends every kept key that order
                // lacks, so entries loaded without a matching order file can still be evicted.
                if (currentTimeMillis >= cacheEntry.expires && !cacheEntry.dirty) {
                    this.removeEntry(cacheEntry.key);
                    ++evictCount;
                } else {
                    if (order.contains(cacheEntry.key)) {
                        continue;
                    }
                    order.add(cacheEntry.key);
                }
            }
            final File file = new File(WebResourceCache.webResCacheDir);
            final String[] list = file.list();
            // When the file count differs from the entry count, files whose names parse as a Long
            // but have no entry are deleted. Names that do not parse, such as the index and order
            // files, throw NumberFormatException, which is caught, and those files are kept.
            if (list != null && entries.size() != list.length) {
                for (int length = list.length, i = 0; i < length; ++i) {
                    try {
                        if (!entries.containsKey(Long.valueOf(list[i]))) {
                            final File orphanFile = new File(WebResourceCache.webResCacheDir + "/" + list[i]);
                            if (orphanFile.exists()) {
                                synchronized (orphanFile) {
                                    orphanFile.delete();
                                    ++evictCount;
                                }
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }
            }
            this.trimCache();
            evictCount = 0;
            StatLogger.reportCacheSize(this.entries.size());
            cleaned = true;
        } else {
            int interval;
            // The interval is 1800000 ms (30 minutes) in mode 0 and 600000 ms (10 minutes)
            // otherwise.
            if (cacheMode == 0) {
                interval = 1 * 60 * 1000 * 30;
            } else {
                interval = 1 * 60 * 1000 * 10;
            }
            if (System.currentTimeMillis() - this.lastCheckTime >= interval) {
                // Resetting evictCount before removeExpired lets its removals count toward
                // trimCache's cap for this pass.
                evictCount = 0;
                this.lastCheckTime = System.currentTimeMillis();
                this.removeExpired();
                this.trimCache();
                evictCount = 0;
                StatLogger.reportCacheSize(this.entries.size());
                cleaned = true;
            } else {
                StatLogger.reportCacheSize(this.entries.size());
                cleaned = false;
            }
        }
        return cleaned;
    }

    /**
     * Entries stored or hit afterwards carry the new value in bits 16 and up of their flags;
     * existing entries keep the old one until their next hit.
     */
    public synchronized void incrementGeneration() {
        ++generation;
    }

    /**
     * Empties both collections and deletes every file directly in the resource directory, the
     * index and order files included, ignoring failures.
     */
    public synchronized void clear() {
        entries.clear();
        order.clear();
        // Adding 20 means the next change, or any earlier unsaved one, pushes the count past the
        // threshold of 20 in periodicCleanup, whose saveIndex and saveOrder then find the
        // collections empty and delete any index or order file.
        dirtyCount += 20;
        File[] listFiles;
        final File file = new File(webResCacheDir);
        if (file.exists()) {
            listFiles = file.listFiles();
        } else {
            listFiles = null;
        }
        if (listFiles != null) {
            for (int i = 0; i < listFiles.length; ++i) {
                final File cachedFile = listFiles[i];
                try {
                    synchronized (cachedFile) {
                        cachedFile.delete();
                    }
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Counts entries in memory, which can differ from the number of files on disk.
     */
    public final int size() {
        return this.entries.size();
    }
}
