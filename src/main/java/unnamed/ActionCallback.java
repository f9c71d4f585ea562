/*
 * When the action completes, posts the download-action-done command to the app dispatcher and then
 * asks the owning DownloadManager to refresh its space info.
 */
package unnamed;

import com.uc.browser.ActionCallback2;

final class ActionCallback
  implements ActionCallback2
{
  private DownloadManager owner;

  ActionCallback(DownloadManager owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onAction()
  {
    CommandDispatcher dispatcher = AppContext.dispatcher;
    dispatcher.post(CommandIds.DOWNLOAD_ACTION_DONE);
    this.owner.refreshSpaceInfo();
  }
}
