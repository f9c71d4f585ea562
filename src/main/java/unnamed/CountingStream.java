/*
 * Wraps an InputStream either as a length-limited reader or as a counting reader with a 1024-byte
 * read-ahead buffer. In counting mode, every byte taken from the source is added to counter[0]
 * when a counter array is set, and close() can add that total to BrowserController.trafficBytes.
 * The public flags field selects the behaviour: value 1 (the default) enables buffering and value
 * 2 enables the traffic report; flags and counter are set after construction.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public final class CountingStream extends InputStream {
    private static int BUFFER_SIZE = 1024;
    /**
     * This is 1 after the limit constructor. Every read checks it first, so flags has no effect in
     * that mode.
     */
    private byte MODE_BLOCK = 0;
    /**
     * In limit mode, the bytes still allowed; in buffered mode, the unread bytes in buffer
     * starting at position.
     */
    public int remaining = 0;
    private int position = 0;
    private byte[] buffer = null;
    private InputStream source = null;
    public byte flags = 1;
    public int[] counter = null;

    public CountingStream(InputStream source) {
        this.buffer = new byte[BUFFER_SIZE];
        this.source = source;
    }

    /**
     * No buffer is allocated here, so only the limit paths may run on this instance.
     */
    public CountingStream(InputStream source, int limit) {
        this.remaining = limit;
        this.source = source;
        this.MODE_BLOCK = 1;
    }

    /**
     * When flag 2 is set, the counted bytes are added to BrowserController.trafficBytes once.
     * Clearing the flag keeps a repeated close from adding them again.
     */
    public final void close() {
        try {
            super.close();
            if (StringUtils.hasFlag(flags, 2) && counter != null && counter[0] > 0) {
                BrowserController.trafficBytes += counter[0];
                flags = (byte) StringUtils.clearFlag(flags, 2);
            }
            if (source != null) {
                this.source.close();
            }
            buffer = null;
            source = null;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public final boolean markSupported() {
        return false;
    }

    public final int read() throws IOException {
        if (MODE_BLOCK == 1) {
            if (remaining > 0) {
                --remaining;
                return this.source.read();
            }
            // Past the limit, a single-byte read throws EOFException, while the array read returns
            // -1.
            throw new EOFException();
        }
        // This tests the lowest bit (value 1) of flags.
        if (flags == (flags | 1)) {
            if (remaining <= 0) {
                position = 0;
                // Bytes are counted when the buffer is refilled, not when they are handed out, so
                // counter[0] can run ahead of what the caller has consumed.
                remaining = source.read(this.buffer, 0, this.buffer.length);
                if (remaining > 0) {
                    if (counter != null) {
                        counter[0] += remaining;
                    }
                }
                if (remaining < 0) {
                    return -1;
                }
            }
            remaining--;
            return this.buffer[position++] & 0xFF;
        } else {
            int value = this.source.read();
            if (value >= 0 && counter != null) {
                counter[0]++;
            }
            return value;
        }
    }

    public final int read(byte[] target, int off, int len) throws IOException {
        int total = 0;
        if (MODE_BLOCK == 1) {
            if (len > 0 && remaining <= 0) {
                return -1;
            }
            total = this.source.read(target, off, Math.min(len, remaining));
            if (total > 0) {
                remaining -= total;
            }
            return total;
        }
        // Buffered bytes are drained first; the rest is then read straight from the source until
        // len is filled or the source ends. With 10 bytes buffered and len 25, it copies 10 and
        // then reads up to 15 more directly.
        if (StringUtils.hasFlag(flags, 1)) {
            if (remaining > 0) {
                total = Math.min(remaining, len);
                System.arraycopy(buffer, position, target, off, total);
                remaining -= total;
                position += total;
                len -= total;
                off += total;
            }
            while (len > 0) {
                int bytesRead = source.read(target, off, len);
                if (bytesRead < 0) {
                    // Returns -1 only when nothing at all was delivered.
                    if (total == 0) {
                        return -1;
                    }
                    break;
                } else {
                    if (counter != null) {
                        counter[0] += bytesRead;
                    }
                    total += bytesRead;
                    off += bytesRead;
                    len -= bytesRead;
                }
            }
            return total;
        } else {
            total = source.read(target, off, len);
            if (total > 0) {
                if (counter != null) {
                    counter[0] += total;
                }
            }
        }
        return total;
    }

    // Lets close() pass on checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
