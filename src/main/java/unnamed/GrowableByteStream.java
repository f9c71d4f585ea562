/*
 * A ByteArrayOutputStream that doubles its buffer on demand and exposes the backing array without
 * copying.
 */
package unnamed;

import java.io.ByteArrayOutputStream;

public final class GrowableByteStream extends ByteArrayOutputStream {
    /**
     * Tries the exact requested capacity first. If that allocation fails, it tries only 1024 bytes
     * more than the current buffer, and throws OutOfMemoryError if that still cannot hold
     * minCapacity.
     */
    private void growBuffer(int minCapacity) {
        byte[] newBuf;
        try {
            newBuf = new byte[minCapacity];
        } catch (OutOfMemoryError e) {
            int increment = 1024;
            newBuf = new byte[buf.length + increment];
        }
        if (minCapacity > newBuf.length) {
            throw new OutOfMemoryError();
        }
        System.arraycopy(buf, 0, newBuf, 0, count);
        buf = newBuf;
    }

    /**
     * Returns the live array: only the first size() bytes are valid, and a later write may replace
     * the array.
     */
    public final byte[] getBuffer() {
        return buf;
    }

    public final void write(int oneByte) {
        if (count + 1 > buf.length) {
            // A full 32-byte buffer grows to 64 on the next byte.
            int newCap = buf.length << 1;
            if (newCap < count + 1) {
                newCap = count + 1;
            }
            growBuffer(newCap);
        }
        buf[count] = (byte) oneByte;
        count = count + 1;
    }

    public final void write(byte[] inbuf, int offset, int len) {
        // The last check catches int overflow in offset + len.
        if (offset < 0 || offset > inbuf.length ||
            len < 0 || offset + len > inbuf.length || offset + len < 0) {
            throw new IndexOutOfBoundsException();
        }
        if (len == 0) return;
        if (count + len > buf.length) {
            int newCap = buf.length << 1;
            if (newCap < count + len) {
                newCap = count + len;
            }
            growBuffer(newCap);
        }
        System.arraycopy(inbuf, offset, buf, count, len);
        count += len;
    }
}
