package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.SmsManager;
import android.util.Base64;

import com.google.android.gcm.AppUtils;
import com.uc.platform.TextWidthCache;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.zip.GZIPOutputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

/**
 * String, byte, number, file-name and flag helpers, and the client values that the start-up
 * packets carry (cpCode, cpChannel, cpValue, cpMode, deviceTag, the two counters).
 */
public final class StringUtils {
    public static String cpCode;
    public static String cpChannel;
    public static String cpValue;
    public static String cpMode;
    public static String deviceTag;
    public static String primaryCounter;
    public static String secondaryCounter;
    /** The SMS the page asked to send, until TaskThread sends it. */
    public static String pendingNumber;
    public static String pendingText;
    /** The blank picture that stands for an image not loaded. */
    public static Picture2 placeholder;
    /** Stands for an image that failed to decode. */
    public static final Picture2 NO_IMAGE = null;
    /**
     * The key for the hidden video-play script. The script's decoder is not written here, so the
     * key stays empty and decodeData gives nothing back.
     */
    public static final byte[] DATA_KEY = new byte[0];
    private static String lastFileName;
    private static byte[] buffer;

    // ---- empty / blank ----

    public static boolean isEmpty(String s) {
        return AppUtils.isEmpty(s);
    }

    public static boolean isNotEmpty(String s) {
        return AppUtils.isNotEmpty(s);
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean isNotBlank(String s) {
        return !isBlank(s);
    }

    public static boolean hasText(String s) {
        return isNotBlank(s);
    }

    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    public static String orEmpty(String s) {
        return nullToEmpty(s);
    }

    // ---- joining, splitting, replacing ----

    public static String concat(String a1, String a2, String a3) {
        return AppUtils.concat(a1, a2, a3, "");
    }

    public static String concat(String a1, String a2, String a3, String a4) {
        return AppUtils.concat(new String[] {a1, a2, a3, a4});
    }

    public static String concatParts(String a1, String a2, String a3) {
        return concat(a1, a2, a3);
    }

    public static String join(String a1, String a2) {
        return AppUtils.concat(new String[] {a1, a2});
    }

    public static String join(String a1, String a2, String a3) {
        return concat(a1, a2, a3);
    }

    /** The two parts joined with "-", or whichever is not empty. */
    public static String joinNonEmpty(String a1, String a2) {
        return isEmpty(a1) ? nullToEmpty(a2) : isEmpty(a2) ? a1 : a1 + "-" + a2;
    }

    public static String append(String s, String suffix) {
        return nullToEmpty(s) + suffix;
    }

    public static byte[] concat(byte[] b1, byte[] b2) {
        if (b1 == null) {
            return b2;
        }
        if (b2 == null) {
            return b1;
        }
        byte[] out = new byte[b1.length + b2.length];
        System.arraycopy(b1, 0, out, 0, b1.length);
        System.arraycopy(b2, 0, out, b1.length, b2.length);
        return out;
    }

    public static byte[] concatBytes(byte[] b1, byte[] b2) {
        return concat(b1, b2);
    }

    public static String[] split(String s, String delimiter) {
        return AppUtils.split(s, delimiter);
    }

    /** Splits; with skipEmpty the empty parts are dropped. */
    public static String[] split(String s, String delimiter, boolean skipEmpty) {
        String[] parts = AppUtils.split(s, delimiter);
        if (!skipEmpty) {
            return parts;
        }
        ArrayList kept = new ArrayList();
        for (String p : parts) {
            if (p.length() > 0) {
                kept.add(p);
            }
        }
        return (String[]) kept.toArray(new String[kept.size()]);
    }

    public static String[] splitBy(String s, String delimiter) {
        return AppUtils.split(s, delimiter);
    }

    public static String[] splitTokens(String s, String delimiter, boolean skipEmpty) {
        return split(s, delimiter, skipEmpty);
    }

    /** Splits at the first delimiter only; without one, the whole text is the single part. */
    public static String[] splitOnce(String s, String delimiter) {
        int i = s.indexOf(delimiter);
        return i < 0 ? new String[] {s} : new String[] {s.substring(0, i), s.substring(i + delimiter.length())};
    }

    /** The NUL-separated strings in the bytes. */
    public static String[] splitStrings(byte[] data) {
        return data == null ? new String[0] : AppUtils.split(toText(data), "\0");
    }

    public static String replace(String s, String target, String replacement) {
        return s == null ? null : s.replace(target, nullToEmpty(replacement));
    }

    public static List copyList(List list) {
        synchronized (list) {
            ArrayList copy = new ArrayList(list);
            list.clear();
            return copy;
        }
    }

    public static String format(int value, int digits) {
        return String.format(Locale.US, "%0" + Math.max(1, digits) + "d", value);
    }

    public static String ellipsize(String s, String ellipsis) {
        return s + ellipsis;
    }

    /** The text cut, with "..", to fit maxWidth pixels at the font size. */
    public static String truncateText(String text, int maxWidth, int fontSize) {
        if (text == null || TextWidthCache.measureText(fontSize, text) <= maxWidth) {
            return text;
        }
        for (int n = text.length() - 1; n > 0; n--) {
            String cut = text.substring(0, n) + "..";
            if (TextWidthCache.measureText(fontSize, cut) <= maxWidth) {
                return cut;
            }
        }
        return "";
    }

    /** The text broken into lines of at most width pixels. */
    public static char[][] wrapText(String text, int width, Paint paint) {
        ArrayList lines = new ArrayList();
        String rest = nullToEmpty(text);
        while (rest.length() > 0) {
            int n = Math.max(1, paint.breakText(rest, true, Math.max(1, width), null));
            lines.add(rest.substring(0, n).toCharArray());
            rest = rest.substring(n);
        }
        return (char[][]) lines.toArray(new char[lines.size()][]);
    }

    public static int measure(String text) {
        return nullToEmpty(text).trim().length();
    }

    public static int measureWidth(String text) {
        return TextWidthCache.measureText(TextWidthCache.getDefaultValue(), text);
    }

    public static String formatLabel(String s) {
        return s == null ? null : s.trim().replace('\n', ' ');
    }

    public static boolean isNameChar(char c) {
        return Character.isLetterOrDigit(c) || c == '_' || c == '.' || c == '-';
    }

    public static boolean sameBytes(byte[] b1, byte[] b2) {
        return Arrays.equals(b1, b2);
    }

    public static boolean sameChars(char[] c1, char[] c2) {
        return Arrays.equals(c1, c2);
    }

    public static boolean isAscii(String s) {
        for (int i = 0; s != null && i < s.length(); i++) {
            if (s.charAt(i) > 0x7f) {
                return false;
            }
        }
        return true;
    }

    /** The text with every non-ASCII character as '_'. */
    public static String toAscii(String s) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; s != null && i < s.length(); i++) {
            sb.append(s.charAt(i) > 0x7f ? '_' : s.charAt(i));
        }
        return sb.toString();
    }

    public static String toAscii(byte[] data, int length) {
        return new String(data, 0, length, java.nio.charset.Charset.forName("ISO-8859-1"));
    }

    // ---- bytes ----

    public static byte[] toBytes(String s) {
        return s == null ? null : AppUtils.getBytes(s, "UTF-8");
    }

    /** Base64 text to bytes. */
    public static byte[] toBytes(char[] base64) {
        return Base64.decode(new String(base64), Base64.DEFAULT);
    }

    public static byte[] getBytes(String s, String charset) {
        return AppUtils.getBytes(s, charset);
    }

    public static byte[] encode(String s, String charset) {
        return AppUtils.getBytes(s, charset == null ? "UTF-8" : charset);
    }

    public static String toText(byte[] data) {
        return AppUtils.decodeUtf8(data);
    }

    public static String decode(byte[] data) {
        return AppUtils.decodeUtf8(data);
    }

    public static char[] toChars(byte[] data) {
        return data == null ? new char[0] : toText(data).toCharArray();
    }

    /** Base64 of the bytes. */
    public static byte[] encode(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }

    public static byte[] encodeToBytes(byte[] data) {
        return encode(data);
    }

    /** Packet body encoding for values sent to the app's servers. */
    public static byte[] encrypt(byte[] data) {
        return PayloadCodec.encode(data);
    }

    /** The bytes after their length (a 4-byte big-endian int). */
    public static byte[] prefixLength(byte[] data) {
        byte[] out = new byte[data.length + 4];
        out[0] = (byte) (data.length >>> 24);
        out[1] = (byte) (data.length >>> 16);
        out[2] = (byte) (data.length >>> 8);
        out[3] = (byte) data.length;
        System.arraycopy(data, 0, out, 4, data.length);
        return out;
    }

    public static byte[] packBytes(byte[] data) {
        return PayloadCodec.encode(data);
    }

    /** Decodes a packed reply in place; the header length to skip (10), or 0 for a plain one. */
    public static int findOffset(byte[] pack) {
        return PayloadCodec.decodeInPlace(pack) == 0 ? 10 : 0;
    }

    /** The stored-record encoding (XorCipher with the app key). */
    public static byte[] encodeBytes(byte[] data) {
        return new XorCipher(BrowserCore.xorKey).encode(data);
    }

    public static byte[] decodeBytes(byte[] data, boolean keepChecksum) {
        return new XorCipher(BrowserCore.xorKey).decode(data);
    }

    public static byte[] scrambleBytes(byte[] data) {
        return encodeBytes(data);
    }

    /**
     * Stands where the hidden video-play script is revealed. No decoder is written for it, so
     * this gives null and the loader injects nothing.
     */
    public static byte[] decodeData(byte[] data, boolean flag, byte[] key) {
        return null;
    }

    public static String bytesToString(byte[] data) {
        return data == null ? null : AppUtils.decodeUtf8(data);
    }

    public static void writeInt(byte[] b, int offset, int value) {
        b[offset] = (byte) (value >> 24);
        b[offset + 1] = (byte) (value >> 16);
        b[offset + 2] = (byte) (value >> 8);
        b[offset + 3] = (byte) value;
    }

    public static void writeShort(byte[] b, int offset, short value) {
        b[offset] = (byte) (value >> 8);
        b[offset + 1] = (byte) value;
    }

    public static void copyInto(byte[] target, int offset, byte[] source) {
        System.arraycopy(source, 0, target, offset, source.length);
    }

    /** Appends the length bytes at offset, read as UTF-8 (how page records store their strings). */
    public static void appendChars(byte[] data, int offset, int length, StringBuffer out) {
        try {
            out.append(new String(data, offset, length, "UTF-8"));
        } catch (java.io.UnsupportedEncodingException e) {
            out.append(new String(data, offset, length));
        }
    }

    /** The big-endian two-byte length at offset. */
    public static int readLength(byte[] data, int offset) {
        return ((data[offset] & 0xff) << 8) | (data[offset + 1] & 0xff);
    }

    /** The big-endian ints in the bytes. */
    public static int[] readIntArray(byte[] data) {
        int[] values = new int[data == null ? 0 : data.length / 4];
        for (int i = 0; i < values.length; i++) {
            values[i] = ((data[4 * i] & 0xff) << 24) | ((data[4 * i + 1] & 0xff) << 16) | ((data[4 * i + 2] & 0xff) << 8)
                    | (data[4 * i + 3] & 0xff);
        }
        return values;
    }

    /** The width and height in a PNG, GIF or JPEG header; {0, 0} when unknown. */
    public static int[] parseImageSize(byte[] d) {
        try {
            if (d.length > 24 && (d[0] & 0xff) == 0x89 && d[1] == 'P') {
                return new int[] {readIntArray(Arrays.copyOfRange(d, 16, 24))[0], readIntArray(Arrays.copyOfRange(d, 16, 24))[1]};
            }
            if (d.length > 10 && d[0] == 'G' && d[1] == 'I') {
                return new int[] {(d[6] & 0xff) | (d[7] & 0xff) << 8, (d[8] & 0xff) | (d[9] & 0xff) << 8};
            }
            for (int i = 2; i + 9 < d.length; ) {
                int marker = d[i + 1] & 0xff;
                if (marker >= 0xc0 && marker <= 0xc3) {
                    return new int[] {readLength(d, i + 7), readLength(d, i + 5)};
                }
                i += 2 + readLength(d, i + 2);
            }
        } catch (Exception e) {
        }
        return new int[] {0, 0};
    }

    /** A cache key for an image's bytes shown at a size. */
    public static Long imageKey(byte[] data, int width, int height) {
        return Long.valueOf(((long) Arrays.hashCode(data) << 32) ^ (width << 16) ^ height);
    }

    public static Long packKey(byte[] data, int width, int height) {
        return imageKey(data, width, height);
    }

    public static Long decodeKey(byte[] data) {
        return imageKey(data, 0, 0);
    }

    public static Picture2 decodeImage(byte[] data, int length) {
        return Picture2.fromBytes(data, length);
    }

    public static Picture2 decodePicture(byte[] data, int length) {
        return decodeImage(data, length);
    }

    /** A built-in picture from the assets (images/NAME.png). */
    public static Picture2 loadImage(String name) {
        InputStream in = null;
        try {
            in = AppUtils.appContext.getAssets().open("images/" + name + ".png");
            return Picture2.fromStream(in);
        } catch (Exception e) {
            return Picture2.createBlank(1, 1);
        } finally {
            AppUtils.closeQuietly(in);
        }
    }

    public static Picture2 loadLocalImage(String path) {
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            return Picture2.fromStream(in);
        } catch (Exception e) {
            return null;
        } finally {
            AppUtils.closeQuietly(in);
        }
    }

    public static void setLastFileName(String name) {
        lastFileName = name;
    }

    // ---- streams ----

    public static void closeQuietly(Closeable c) {
        FileUtils.closeQuietly(c);
    }

    public static void closeQuietly(HttpResult connection) {
        release(connection);
    }

    public static void release(HttpResult connection) {
        if (connection != null) {
            try {
                connection.close();
            } catch (Exception e) {
            }
        }
    }

    public static void release(InputStream in) {
        AppUtils.closeQuietly(in);
    }

    /** Drops a field tree so its values can be collected. */
    public static void release(RecordInfo record) {
        if (record != null && record.payload instanceof Object[]) {
            Object[] children = (Object[]) record.payload;
            for (int i = 0; i < children.length; i++) {
                if (children[i] instanceof RecordInfo) {
                    release((RecordInfo) children[i]);
                }
                children[i] = null;
            }
        }
        if (record != null) {
            record.payload = null;
            record.parentInfo = null;
        }
    }

    /** Up to max bytes (all when max is negative), read chunk bytes at a time. */
    public static byte[] readStream(InputStream in, int max, int chunk) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[Math.max(1, chunk)];
        try {
            for (int n; (max < 0 || out.size() < max)
                    && (n = in.read(buf, 0, max < 0 ? buf.length : Math.min(buf.length, max - out.size()))) > 0; ) {
                out.write(buf, 0, n);
            }
        } catch (Exception e) {
        }
        return out.toByteArray();
    }

    public static byte[] readBytes(DataInputStream in, int max, int chunk) {
        return readStream(in, max, chunk);
    }

    public static byte[] readBlock(DataInputStream in, int length, int chunk) {
        return readStream(in, length, chunk);
    }

    /** An int length followed by that many bytes. */
    public static byte[] readByteArray(DataInputStream in) throws java.io.IOException {
        byte[] b = new byte[in.readInt()];
        in.readFully(b);
        return b;
    }

    /** Unpacks zlib (or, with nowrap, raw deflate) data. */
    public static byte[] inflate(byte[] data, boolean nowrap) {
        return AppUtils.readFully(new InflaterInputStream(new ByteArrayInputStream(data), new Inflater(nowrap)));
    }

    public static byte[] gzip(byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            GZIPOutputStream gz = new GZIPOutputStream(out);
            gz.write(data);
            gz.close();
        } catch (Exception e) {
            return null;
        }
        return out.toByteArray();
    }

    /** The length of the gzip header at the start of data, or 0 when data is not gzip. */
    public static int gzipHeaderLength(byte[] data) {
        if (data == null || data.length < 10 || (data[0] & 0xff) != 0x1f || (data[1] & 0xff) != 0x8b) {
            return 0;
        }
        int flags = data[3];
        int n = 10;
        if ((flags & 4) != 0) {
            n += 2 + ((data[n] & 0xff) | (data[n + 1] & 0xff) << 8);
        }
        for (int bit = 8; bit <= 16; bit <<= 1) {
            if ((flags & bit) != 0) {
                while (n < data.length && data[n++] != 0) {
                }
            }
        }
        return (flags & 2) != 0 ? n + 2 : n;
    }

    public static void clearBuffer() {
        buffer = null;
    }

    // ---- hashes ----

    public static byte[] hashBytes(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (Exception e) {
            return new byte[0];
        }
    }

    public static String toHex(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(Character.forDigit((b >> 4) & 15, 16)).append(Character.forDigit(b & 15, 16));
        }
        return sb.toString();
    }

    /** The first eight bytes of the MD5 as a number (a cache key). */
    public static Long hash(byte[] data) {
        byte[] h = hashBytes(data);
        long v = 0;
        for (int i = 0; i < 8 && i < h.length; i++) {
            v = (v << 8) | (h[i] & 0xff);
        }
        return Long.valueOf(v);
    }

    public static String digest(byte[] data) {
        return toHex(hashBytes(data));
    }

    public static byte[] computeHash(File file) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            return hashBytes(AppUtils.readFully(in));
        } catch (Exception e) {
            return null;
        } finally {
            AppUtils.closeQuietly(in);
        }
    }

    public static String makeCode(String s) {
        return AppUtils.md5(s);
    }

    public static String encodeParam(String s) {
        return AppUtils.md5(s);
    }

    // ---- URLs ----

    /** The text after "ext:" joined into a command URL, the pairs as name=value&... */
    public static String encodeParams(String[] params) {
        return joinParams(params);
    }

    public static String joinParams(String[] params) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; params != null && i < params.length; i++) {
            if (params[i] != null) {
                sb.append(sb.length() == 0 ? "" : "&").append(params[i]);
            }
        }
        return sb.toString();
    }

    /**
     * Stands where a hidden stats endpoint is revealed. Nothing is decoded: the stats server comes
     * from the "stat_server" setting, this machine by default.
     */
    public static String buildUrl(String encodedEndpoint) {
        return AppConfig.server("stat_server", "127.0.0.1:8080");
    }

    public static String buildUrl(String prefix, String path, String value) {
        return prefix + path + Uri.encode(nullToEmpty(value));
    }

    public static String resolveUrl(String url) {
        return url;
    }

    public static String normalize(String url) {
        return url == null ? null : url.trim();
    }

    public static boolean isWebUrl(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    public static boolean isValidUrl(String url) {
        return isNotBlank(url) && url.indexOf(' ') < 0 && url.indexOf(':') > 0;
    }

    public static boolean isShareableUrl(String url) {
        return isWebUrl(url);
    }

    public static String extractHost(String url) {
        return LinkUtil.hostOf(url);
    }

    /** The URL as shown to the user: without "http://" and a trailing slash. */
    public static String toDisplayUrl(String url) {
        if (url == null) {
            return null;
        }
        String s = url.startsWith("http://") ? url.substring(7) : url;
        return s.endsWith("/") ? s.substring(0, s.length() - 1) : s;
    }

    public static String toDisplayText(String url) {
        return toDisplayUrl(url);
    }

    /** {type, charset} from a Content-Type value. */
    public static String[] parseContentType(String value) {
        String[] result = new String[2];
        String[] parts = AppUtils.split(nullToEmpty(value), ";");
        result[0] = parts[0].trim();
        for (int i = 1; i < parts.length; i++) {
            String p = parts[i].trim();
            if (p.toLowerCase().startsWith("charset=")) {
                result[1] = p.substring(8).replace("\"", "");
            }
        }
        return result;
    }

    // ---- numbers ----

    public static int toInt(String s) {
        return parseInt(s, 0);
    }

    public static int parseInt(String s) {
        return parseInt(s, -1);
    }

    public static int parseInt(String s, int defaultValue) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static int parseIntOr(String s, int defaultValue) {
        return parseInt(s, defaultValue);
    }

    public static long parseNumber(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return 0L;
        }
    }

    public static int parseSeconds(String s) {
        return parseInt(s, 0);
    }

    /** An HTTP date in ms; 0 when unreadable. */
    public static long parseDate(String s) {
        String[] patterns = {"EEE, dd MMM yyyy HH:mm:ss zzz", "EEEE, dd-MMM-yy HH:mm:ss zzz", "EEE, dd-MMM-yyyy HH:mm:ss zzz"};
        for (String p : patterns) {
            try {
                return new SimpleDateFormat(p, Locale.US).parse(s).getTime();
            } catch (Exception e) {
            }
        }
        return 0L;
    }

    public static int toStyle(byte code) {
        return code & 0x0f;
    }

    public static int invertColor(int color) {
        return (color & 0xff000000) | (~color & 0x00ffffff);
    }

    /** Two spans [y, y+h) and [min, max) overlap. */
    public static boolean intersects(int y, int height, int min, int max) {
        return y < max && y + height > min;
    }

    /** The pairs sorted by their second value; result[0] is the first values in that order. */
    public static int[][] sortPairs(int[][] pairs) {
        Integer[] order = new Integer[pairs[0].length];
        for (int i = 0; i < order.length; i++) {
            order[i] = Integer.valueOf(i);
        }
        final int[] keys = pairs.length > 1 ? pairs[1] : pairs[0];
        Arrays.sort(order, new Comparator<Integer>() {
            public int compare(Integer x, Integer y) {
                return keys[x.intValue()] - keys[y.intValue()];
            }
        });
        int[][] sorted = new int[pairs.length][order.length];
        for (int r = 0; r < pairs.length; r++) {
            for (int i = 0; i < order.length; i++) {
                sorted[r][i] = pairs[r][order[i].intValue()];
            }
        }
        return sorted;
    }

    // ---- flags ----

    public static boolean hasFlag(int flags, int flag) {
        return (flags & flag) != 0;
    }

    public static boolean testBit(int flags, int flag) {
        return hasFlag(flags, flag);
    }

    public static int setFlag(int flags, int flag) {
        return flags | flag;
    }

    public static int withFlag(int flags, int flag) {
        return setFlag(flags, flag);
    }

    public static int setBits(int flags, int flag) {
        return setFlag(flags, flag);
    }

    public static int clearFlag(int flags, int flag) {
        return flags & ~flag;
    }

    public static int shiftBits(int flags, int bits) {
        return flags << bits;
    }

    // ---- sizes and times ----

    public static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        if (bytes < 1024 * 1024) {
            return String.format(Locale.US, "%.1fK", bytes / 1024f);
        }
        if (bytes < 1024L * 1024 * 1024) {
            return String.format(Locale.US, "%.1fM", bytes / 1048576f);
        }
        return String.format(Locale.US, "%.2fG", bytes / 1073741824f);
    }

    public static String formatFileSize(long bytes) {
        return formatSize(bytes);
    }

    /** The size, or the label when it is not known yet. */
    public static String formatSize(long bytes, String unknownLabel) {
        return bytes <= 0 ? unknownLabel : formatSize(bytes);
    }

    public static String formatSizeWith(long bytes, String unknownLabel) {
        return formatSize(bytes, unknownLabel);
    }

    public static String formatSizeWithLabel(long bytes, String unknownLabel) {
        return formatSize(bytes, unknownLabel);
    }

    /** ms as h:mm:ss or mm:ss. */
    public static String formatDuration(long ms) {
        long s = ms / 1000;
        return s >= 3600 ? String.format(Locale.US, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
                : String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    // ---- file names ----

    private static final String BAD_NAME_CHARS = "\\/:*?\"<>|";

    public static boolean isValidFileName(String name) {
        if (isBlank(name)) {
            return false;
        }
        for (int i = 0; i < name.length(); i++) {
            if (BAD_NAME_CHARS.indexOf(name.charAt(i)) >= 0) {
                return false;
            }
        }
        return true;
    }

    /** null for a good name; else the characters a name may not hold. */
    public static String validateFileName(String name) {
        return isValidFileName(name) ? null : BAD_NAME_CHARS;
    }

    public static String sanitizeFileName(String name) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; name != null && i < name.length(); i++) {
            char c = name.charAt(i);
            sb.append(BAD_NAME_CHARS.indexOf(c) >= 0 ? '_' : c);
        }
        return sb.toString().trim();
    }

    public static String sanitizeName(String name) {
        return sanitizeFileName(name);
    }

    public static void checkFileName(String name) {
        if (!isValidFileName(name)) {
            throw new IllegalArgumentException("bad file name: " + name);
        }
    }

    public static String decodeFileName(String name) {
        return name == null ? null : Uri.decode(name);
    }

    /** A video name with no extension gets ".mp4". */
    public static String normalizeVideoName(String name) {
        String n = sanitizeFileName(name);
        return n.lastIndexOf('.') > 0 ? n : n + ".mp4";
    }

    public static boolean isTorrent(String name) {
        return name != null && name.toLowerCase().endsWith(".torrent");
    }

    /** The extension, lower case, without the dot. */
    public static String getFileFormat(String name) {
        int i = name == null ? -1 : name.lastIndexOf('.');
        return i < 0 ? "" : name.substring(i + 1).toLowerCase();
    }

    // ---- device ----

    public static boolean checkNetwork(Context context) {
        return isAvailable(context);
    }

    public static boolean isAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Converted videos (".uvideo") play in the app; the conversion runs when there is room. */
    public static boolean shouldConvertVideo(Context context) {
        return FileUtils.isExternalStorageMounted();
    }

    /** Opens the file in the app that handles its type. */
    public static boolean applyFile(Context context, String path) {
        File f = new File(path);
        if (!f.exists()) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(f), android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(getFileFormat(path)));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static void scanFile(File file, Context context) {
        MediaScannerConnection.scanFile(context, new String[] {file.getAbsolutePath()}, null, null);
    }

    public static void notifyMediaScanner(File file, Context context) {
        scanFile(file, context);
    }

    /** Sends the SMS the page asked for. */
    public static void sendPending(String number, String text) {
        if (isNotEmpty(number)) {
            SmsManager.getDefault().sendTextMessage(number, null, nullToEmpty(text), null, null);
        }
    }

    // ---- start-up and refresh hooks ----

    /** Start-up: the placeholder picture exists and no state is left from a previous run. */
    public static void init() {
        if (placeholder == null) {
            placeholder = Picture2.createBlank(1, 1);
        }
        reset();
    }

    /** Start-up: the text measurers follow the current fonts. */
    public static void prepare() {
        TextWidthCache.clear();
    }

    public static void reset() {
        lastFileName = null;
        pendingNumber = null;
        pendingText = null;
        buffer = null;
    }

    /** The font or layout changed: text is measured afresh. */
    public static void resetCache() {
        TextWidthCache.clear();
    }

    public static void resetLayout() {
        resetCache();
    }

    public static void reloadFonts() {
        resetCache();
    }

    public static void refreshDisplay() {
        resetCache();
    }

    public static void refreshItems() {
        refreshDisplay();
    }

    /** Stats settings changed: the stored counts are merged in again. */
    public static void reloadStatConfig() {
        StatCollector.loadPersistent();
    }

    public static void trace() {
        android.util.Log.v("StringUtils", "trace", new Throwable());
    }

    /** The update time shown under a score notification. */
    public static String getInfoSubtitle() {
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new java.util.Date());
    }

    // ---- memory ----

    public static long getUsedMemory() {
        Runtime rt = Runtime.getRuntime();
        return rt.totalMemory() - rt.freeMemory();
    }

    public static long getTotalMemory() {
        return Runtime.getRuntime().maxMemory();
    }

    public static boolean isMemoryMeasurable() {
        return Runtime.getRuntime().maxMemory() != Long.MAX_VALUE;
    }

    public static void runGc() {
        System.gc();
    }

    public static void freeMemory() {
        buffer = null;
        System.gc();
    }

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
        }
    }

    /**
     * Fits text from start into width pixels of font, breaking after the last space when the
     * text goes on. metrics[2] holds the full line width on entry and the run's width on return.
     * Returns the end of the run, start when nothing fits (one character is taken anyway on a
     * full-width line), or -1 when no text is left.
     */
    public static int layoutChars(char[] text, int start, int width, TextMeasurer font, int[] metrics) {
        if (text == null || start >= text.length) {
            return -1;
        }
        int end = start;
        int used = 0;
        while (end < text.length && used + font.getCharWidth(text[end]) <= width) {
            used += font.getCharWidth(text[end++]);
        }
        if (end < text.length && end > start) {
            int space = end;
            while (space > start && text[space - 1] != ' ') {
                space--;
            }
            if (space > start) {
                for (; end > space; end--) {
                    used -= font.getCharWidth(text[end - 1]);
                }
            }
        }
        if (end == start && width >= metrics[2]) {
            used = font.getCharWidth(text[end++]);
        }
        metrics[2] = used;
        return end;
    }
}
