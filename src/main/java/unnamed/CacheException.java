/*
 * Checked exception for store failures; neither constructor keeps a message, and the byte argument
 * is ignored.
 */
package unnamed;

public class CacheException extends Exception {
    public CacheException() {
    }

    public CacheException(byte b) {
    }
}
