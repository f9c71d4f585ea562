package unnamed;

/**
 * The keys of the app's stored-data encodings: xorKey for packets and records, and the cipher that
 * DataServiceStore uses for a store opened with a secret.
 */
public final class BrowserCore {
    /** Eight key bytes, as XorCipher wants them. */
    public static final int[] xorKey = {0x5a, 0x13, 0xc7, 0x2e, 0x91, 0x64, 0xb8, 0x0f};
    public static final int[] defaultKey = {0x3c, 0xa5, 0x71, 0xd2, 0x08, 0x9e, 0x46, 0xeb};

    /** No cipher for a null secret (plain store); else the key mixed with the secret's bytes. */
    public static XorCipher createCipher(String secret, int[] baseKey) {
        if (secret == null) {
            return null;
        }
        int[] key = (int[]) baseKey.clone();
        byte[] s = StringUtils.toBytes(secret);
        for (int i = 0; i < s.length; i++) {
            key[i % 8] = (key[i % 8] ^ s[i]) & 0xff;
        }
        return new XorCipher(key);
    }
}
