/*
 * Creates the single shared WebResourceCache when this class is first initialized.
 */
package unnamed;

final class CacheHolder {
    public static final WebResourceCache instance;

    static {
        instance = new WebResourceCache((byte) 0);
    }
}
