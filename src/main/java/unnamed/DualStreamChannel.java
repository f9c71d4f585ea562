/*
 * Declares a connection that hands out an output stream, an input stream, and a data input stream
 * whose opening may throw FileNotFoundException.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;

public interface DualStreamChannel
    extends Connection
{

    public abstract OutputStream openOutputStream();

    public abstract InputStream openInputStream();

    public abstract DataInputStream openDataInput()
        throws FileNotFoundException;
}
