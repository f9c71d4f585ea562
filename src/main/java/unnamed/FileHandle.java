package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class FileHandle
{
  abstract boolean isReadable();

  public abstract boolean isNull();

  public abstract boolean isDirectory();

  public abstract long getSize();

  public abstract InputStream openInputStream();

  public abstract OutputStream openOutputStream();

  public abstract void release()
    throws IOException;

  public abstract void createFile()
    throws IOException;

  public abstract void sync()
    throws IOException;

  public abstract void delete()
    throws IOException;

  /**
   * Inserts before the last dot, so "report.tar.gz" with "_1" gives "report.tar_1.gz"; a name with
   * no dot just gets the text appended, as in "notes" giving "notes_1".
   */
  public static final String insertBeforeExtension(String name, String string)
  {
    if (name.indexOf('.') == -1) {
      return name + string;
    }
    for (int i = name.length() - 1; i >= 0; i--) {
      if (name.charAt(i) == '.') {
        return name.substring(0, i) + string + name.substring(i, name.length());
      }
    }
    return name + string;
  }

  /**
   * A null path yields a handle whose isNull is true.
   */
  public static FileHandle fromPath(String fileName)
      throws NetworkException
  {
    StringBuffer filenameBufffer = new StringBuffer();
    if (fileName != null) {
      filenameBufffer.append("file://");
      if (!fileName.startsWith("/")) {
        filenameBufffer.append('/');
      }
      filenameBufffer.append(fileName);
      fileName = filenameBufffer.toString();
    }
    return (fileName != null)
      ? new ConnFileHandle(fileName)
      : new ConnFileHandle();
  }
}
