/*
 * Maps the channel operations onto a java.io.File. Streams read or write the file, start creates
 * it, finish creates it as a directory with parents, and flush deletes it. isOpen and isEnd test
 * whether it exists and whether it is a directory. A failed create, mkdirs or delete becomes an
 * IOException.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class LocalFileConnection implements ExtendedStreamChannel {	
	private File file;
	
	LocalFileConnection(String filename) {
        file = new File(filename);
    }
	
	@Override
	public final void close() {
        // Only drops the File reference; streams already returned must be closed by their callers.
        file = null;
    }
	
	@Override
	public final OutputStream openOutputStream() {
		try {
			// Each call opens a new stream that replaces the file's contents; the caller must
			// close it.
			return new FileOutputStream(this.file);
		} catch (final Throwable cause) {
			throw rethrow(cause);
		}
	}
	
	@Override
	public final InputStream openInputStream() {
		try {
			return new FileInputStream(this.file);
		} catch (final Throwable cause) {
			throw rethrow(cause);
		}
	}

	@Override
	public final DataInputStream openDataInput() throws FileNotFoundException {
		return new DataInputStream(new FileInputStream(this.file));
	}

	@Override
	public final long getLength() {
		return this.file.length();
	}

	@Override
	public final void start() throws IOException {
        // Throws when the file already exists, since createNewFile then returns false.
        final boolean create = file.createNewFile();
        if (!create) {
            throw new IOException("Create File " + file.getName() + "  faile!");
        }
	}
	
	@Override
	public final void finish() throws IOException {
        // mkdirs also returns false when the directory already exists, so that case is reported as
        // a failure too.
        final boolean create = file.mkdirs();
        if (!create) {
            throw new IOException("mkdir faile!");
        }
	}

	@Override
	public final boolean isOpen() {
		return file.exists();
	}

	@Override
	public final boolean isEnd() {
		return this.file.isDirectory();
	}

	@Override
	public final void flush() throws IOException {
		if (!file.delete()) throw new IOException("Delete Error！");
	}

	// Rethrows a checked exception without declaring it.
	private static <T extends Throwable> RuntimeException rethrow(final Throwable throwable) throws T {
		throw (T)throwable;
	}
}
