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
  public void onUpdate(int type, int id, float progress,
      Object extra) {
    long val;
    if (type != -1) {
      if (type == 0) {
        if (enabled) {
          if (id > localTime) {
            val = id - localTime;
            SyncClock.getInstance().setDrift(0L);
            val = SyncMath.scale(val);
            SyncClock.getInstance().setTime(
                val + serverOffset);
          } else {
            val = localTime - id;
            SyncClock.getInstance().setDrift(
                val > SyncMath.maxDrift() ? SyncMath.maxDrift()
                    : val);
            SyncClock.getInstance().setTime(serverOffset);
          }
        }
      } else {
        StatReporter2.report(
            "system",
            new EventTracker()
                .putString("sv_upfail",
                    String.valueOf(type)));
        StatReporter2.report(
            "forced",
            new EventTracker()
                .putString("svf_upfail",
                    String.valueOf(type)));
      }
    }
  }
}
