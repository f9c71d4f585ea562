package unnamed;

import android.view.View;

import java.io.File;

/**
 * Button of the task details: shows the download screen's file tab in the folder that holds the
 * file. params[3] is the path line ("label\npath").
 */
final class OpenFolderClickListener
  implements View.OnClickListener
{
  private String[] params;

  OpenFolderClickListener(String[] params)
  {
    this.params = params;
  }

  @Override
  public final void onClick(View view)
  {
    if (this.params != null && this.params.length > 3)
    {
      String line = this.params[3];
      DownloadManager.getInstance().setFile(new File(line.substring(line.indexOf('\n') + 1)).getParentFile());
      CommandDispatcher.post(MessageIds.SHOW_DOWNLOAD_MANAGER, 0, 0, "file");
    }
  }
}
