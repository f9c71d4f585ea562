package unnamed;

import android.content.DialogInterface;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * OK of the torrent prompt: copies the saved file's path to the clipboard.
 */
final class CopyPathClickListener
  implements DialogInterface.OnClickListener
{
  private String path;
  private String fileName;

  CopyPathClickListener(String path, String fileName)
  {
    this.path = path;
    this.fileName = fileName;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int which)
  {
    String text = this.path + this.fileName;
    ClipboardManager clipboard = (ClipboardManager) AppContext.appContext.getSystemService(Context.CLIPBOARD_SERVICE);
    clipboard.setPrimaryClip(ClipData.newPlainText(text, text));
  }
}
