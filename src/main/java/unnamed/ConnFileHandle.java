/*
 * Adapts a channel returned by AppUtils.openConnection to the FileHandle contract. Each operation
 * except isNull forwards to one method of that channel: isDirectory to isEnd, getSize to
 * getLength, release to close, createFile to start, sync to finish, delete to flush and isReadable
 * to isOpen.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class ConnFileHandle extends FileHandle
{
  /**
   * Stays null after the no-argument constructor, and every method but isNull dereferences it, so
   * callers must check isNull before anything else.
   */
  private ExtendedStreamChannel fileConnection;

  public ConnFileHandle()
  {
  }

  public ConnFileHandle(String fileWithPath)
    throws NetworkException
  {
    // The field has not been assigned yet, so this guard passes and the connection is opened for
    // the given path.
    if (isNull())
      this.fileConnection = ((ExtendedStreamChannel)com.google.android.gcm.AppUtils.openConnection(fileWithPath));
  }

  @Override
  public final boolean isNull()
  {
    return this.fileConnection == null;
  }

  @Override
  public final boolean isDirectory()
  {
    return this.fileConnection.isEnd();
  }

  @Override
  public final long getSize()
  {
    return this.fileConnection.getLength();
  }

  @Override
  public final InputStream openInputStream()
  {
    return this.fileConnection.openInputStream();
  }

  @Override
  public final OutputStream openOutputStream()
  {
    return this.fileConnection.openOutputStream();
  }

  @Override
  public final void release()
    throws IOException
  {
    this.fileConnection.close();
  }

  @Override
  public final void createFile()
    throws IOException
  {
    this.fileConnection.start();
  }

  @Override
  public final void sync()
    throws IOException
  {
    this.fileConnection.finish();
  }

  @Override
  public final void delete()
    throws IOException
  {
    this.fileConnection.flush();
  }

  @Override
  public final boolean isReadable()
  {
    return this.fileConnection.isOpen();
  }
}
