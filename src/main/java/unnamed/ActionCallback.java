package unnamed;

final class ActionCallback
  implements ActionCallback2
{
  private DownloadManager owner;

  ActionCallback(DownloadManager owner)
  {
    this.owner = owner;
  }

  /**
   * Broadcasts the done event first, then refreshes the owner's space info.
   */
  @Override
  public final void onActionDone()
  {
    CommandDispatcher dispatcher = AppContext.dispatcher;
    dispatcher.dispatchEvent(CommandIds.DOWNLOAD_ACTION_DONE);
    this.owner.refreshSpaceInfo();
  }
}
