/*
 * Encodes byte arrays by XOR with an 8-entry key and appends a two-byte checksum trailer. Decoding
 * reverses the XOR and rejects data whose trailer does not match. A cipher built with the
 * no-argument constructor has a null key, so encode and decode both return null. unpackData first
 * tries PayloadCodec in place and falls back to this cipher with BrowserCore.xorKey, then copies
 * the usable byte range.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;

public final class XorCipher {
    /**
     * Only the low 8 bits of each entry take part, since every XOR result is cast to byte.
     */
    private int[] key;

    public XorCipher() {
        this.key = null;
    }

    XorCipher(int[] gameKey) {
        this.key = null;
        this.key = gameKey;
    }

    // XORs the data with the 8-entry key and appends two checksum bytes
    private static byte[] encodeWithKey(byte[] data, int[] key2) {
        byte[] encoded;
        // Null data, a null key or a key whose length is not 8 returns null.
        if (data == null || key2 == null || key2.length != 8) {
            return null;
        }
        int len = data.length;
        int encodeLen = len + 2;
        byte checksum = 0;
        byte[] encodeData = null;
        try {
            encoded = new byte[encodeLen];
            for (int i = 0; i < len; i++) {
                byte b = data[i];
                encoded[i] = (byte) (b ^ key2[i % 8]);
                // The checksum is the XOR of the plain bytes; for example, 1, 2 and 4 give 7,
                // stored as key[0]^7 and key[1]^7, so 3 bytes encode to 5.
                checksum = (byte) (checksum ^ b);
            }
            encoded[len] = (byte) (key2[0] ^ checksum);
            encoded[len + 1] = (byte) (key2[1] ^ checksum);
        } catch (Exception encodeErr) {
            encoded = encodeData;
        }
        return encoded;
    }

    private static byte[] decodeWithKey(byte[] encodeData, int[] key2) {
        // Fewer than 2 bytes cannot hold the trailer; exactly 2 bytes decode to an empty array
        // when the trailer matches a checksum of 0.
        if (encodeData == null || encodeData.length < 2 || key2 == null || key2.length != 8) {
            return null;
        }
        byte[] decodeData = null;
        int decodeLen = encodeData.length - 2;
        byte checksum = 0;
        try {
            byte[] decodeData2 = new byte[decodeLen];
            for (int i = 0; i < decodeLen; i++) {
                decodeData2[i] = (byte) (encodeData[i] ^ key2[i % 8]);
                checksum = (byte) (checksum ^ decodeData2[i]);
            }
            // A trailer that differs from the checksum recomputed over the decoded bytes gives
            // null instead of the bytes.
            if (encodeData[decodeLen] != ((byte) (checksum ^ key2[0])) || encodeData[decodeLen + 1] != ((byte) (checksum ^ key2[1]))) {
                return null;
            }
            return decodeData2;
        } catch (Exception e) {
            return decodeData;
        }
    }

    public static byte[] unpackData(byte[] data) {
        int skip;
        ByteArrayInputStream bis = null;
        int skip2 = 0;
        try {
            // A zero result selects skipping 8 bytes at the start and 2 at the end; for example,
            // 50 bytes yield bytes 8 to 47, which is 40 bytes.
            if (PayloadCodec.decodeInPlace(data) == 0) {
                skip = 10;
            } else {
                // decode returns the data without its two checksum bytes
                data = new XorCipher(BrowserCore.xorKey).decode(data);
                skip = 0;
            }
            if (skip == 10) {
                skip2 = 8;
            }
            // If decode returned null, data.length throws here and the catch returns null.
            bis = new ByteArrayInputStream(data, skip2, data.length - skip);
            byte[] bytes = com.google.android.gcm.AppUtils.readFully(bis);
            return bytes;
        } catch (Exception e) {
            return null;
        } finally {
            com.google.android.gcm.AppUtils.closeQuietly(bis);
            com.google.android.gcm.AppUtils.closeQuietly((InputStream) null);
            com.google.android.gcm.AppUtils.closeQuietly((OutputStream) null);
            com.google.android.gcm.AppUtils.closeQuietly((OutputStream) null);
        }
    }

    public final byte[] encode(byte[] data) {
        return encodeWithKey(data, this.key);
    }

    public final byte[] decode(byte[] data) {
        return decodeWithKey(data, this.key);
    }
}
