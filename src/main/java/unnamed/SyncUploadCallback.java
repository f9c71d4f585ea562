/*
 * Upload result callback that adjusts SyncClock. Status -1 is ignored, status 0 updates drift and
 * time when enabled, and any other status is reported as a failure code to two stat channels.
 */
package unnamed;

class SyncUploadCallback implements UpdateListener {

  private boolean enabled;
  private long localTime;
  private long serverOffset;

  public SyncUploadCallback(long localTime, long serverOffset,
      boolean enabled) {
    this.localTime = localTime;
    this.serverOffset = serverOffset;
    this.enabled = enabled;
  }

  @Override
  public void onUpdate(int statusCode, int replyTime, float progress,
      Object extra) {
    long delta;
    if (statusCode != -1) {
      if (statusCode == 0) {
        if (enabled) {
          // When the reply is later than localTime, drift is cleared and time becomes the scaled
          // gap plus serverOffset: reply 150 and local 100 scale a gap of 50. Otherwise the gap,
          // capped at maxDrift, becomes the drift and time is serverOffset alone.
          if (replyTime > localTime) {
            delta = replyTime - localTime;
            SyncClock.getInstance().setDrift(0L);
            delta = SyncMath.scale(delta);
            SyncClock.getInstance().setTime(
                delta + serverOffset);
          } else {
            delta = localTime - replyTime;
            SyncClock.getInstance().setDrift(
                delta > SyncMath.maxDrift() ? SyncMath.maxDrift()
                    : delta);
            SyncClock.getInstance().setTime(serverOffset);
          }
        }
      } else {
        StatReporter2.report(
            "system",
            new EventTracker()
                .putString("sv_upfail",
                    String.valueOf(statusCode)));
        StatReporter2.report(
            "forced",
            new EventTracker()
                .putString("svf_upfail",
                    String.valueOf(statusCode)));
      }
    }
  }
}
