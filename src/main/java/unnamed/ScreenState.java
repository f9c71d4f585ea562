package unnamed;

public final class ScreenState
{
  String key = null;
  Object[] values = null;
  int flags = 0;

  /**
   * The values array is shared with the renderer, not copied.
   */
  public ScreenState(BrowserRenderer state)
  {
    this.key = state.stateKey;
    this.values = state.stateValues;
    this.flags = state.stateFlags;
  }
}
