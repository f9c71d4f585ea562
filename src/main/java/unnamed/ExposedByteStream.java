/*
 * Byte output stream that hands out its own internal array and count, so callers can decode what
 * was written without toByteArray.
 */
package unnamed;

import java.io.ByteArrayOutputStream;

final class ExposedByteStream extends ByteArrayOutputStream {
    private ExposedByteStream() {
    }

    ExposedByteStream(byte b) {
        this();
    }

    /**
     * Returns the backing array itself; only the first getCount() bytes hold written data, and any
     * bytes after that are spare capacity.
     */
    public final byte[] getBuffer() {
        return buf;
    }

    public final int getCount() {
        return count;
    }
}
