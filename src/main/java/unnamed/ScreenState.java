/*
 * Captures a WebPage's url, pageInfo array and stateA flags together.
 */
package unnamed;

public final class ScreenState
{
  String key = null;
  Object[] values = null;
  int flags = 0;

  public ScreenState(WebPage state)
  {
    this.key = state.url;
    this.values = state.pageInfo;
    this.flags = state.stateA;
  }
}
