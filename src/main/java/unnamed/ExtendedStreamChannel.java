/*
 * Adds lifecycle and status calls to a two-stream channel: start, flush and finish may throw
 * IOException, while isOpen, isEnd and getLength report state without throwing.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface ExtendedStreamChannel
    extends DualStreamChannel
{

    public abstract void finish()
        throws IOException;

    public abstract void flush()
        throws IOException;

    public abstract boolean isEnd();

    public abstract long getLength();

    public abstract void start()
        throws IOException;

    public abstract boolean isOpen();

    @Override
    public abstract OutputStream openOutputStream();
    @Override
    public abstract InputStream openInputStream();
}
