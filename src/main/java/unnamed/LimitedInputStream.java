/*
 * Caps how many bytes may be read from a wrapped stream. remaining is -1 for no cap. Once a
 * positive cap is set and used up, every read throws EOFException instead of returning -1.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public final class LimitedInputStream extends InputStream {
    private int remaining = -1;
    private InputStream source;

    public LimitedInputStream(InputStream stream) {
        this.source = stream;
    }

    /**
     * Zero or negative limits are refused and leave the current cap unchanged.
     */
    public final boolean setLimit(int limit) {
        if (limit > 0) {
            remaining = limit;
            return true;
        }
        return false;
    }

    public final int read() throws IOException {
        if (remaining == 0) {
            throw new EOFException();
        }
        final int b = this.source.read();
        if (remaining != -1) {
            --remaining;
        }
        return b;
    }

    public final int read(byte[] buffer) throws IOException {
        if (remaining == 0) {
            throw new EOFException();
        }
        int readLen;
        if (remaining == -1) {
            readLen = buffer.length;
        } else {
            readLen = Math.min(remaining, buffer.length);
        }
        int totalRead = this.source.read(buffer, 0, readLen);
        // Only positive counts reduce the cap, so a -1 from the source leaves it as is. With a cap
        // of 100 and a 64-byte buffer, the first read asks for 64 bytes and the second for at most
        // 36.
        if (remaining != -1 && totalRead > 0) {
            remaining -= totalRead;
        }
        return totalRead;
    }

    public final int read(byte[] buffer, int offset, int maxLen) throws IOException {
        if (remaining == 0) {
            throw new EOFException();
        }
        int readLen;
        if (remaining != -1) {
            readLen = Math.min(remaining, maxLen);
        } else {
            readLen = maxLen;
        }
        int totalRead = this.source.read(buffer, offset, readLen);
        if (remaining != -1 && totalRead > 0) {
            remaining -= totalRead;
        }
        return totalRead;
    }
}
