/*
 * Each setter writes straight into one NetRequestInfo made with the object. Neither commit nor
 * flush replaces it, so a field set for one load stays in later reports until it is set again.
 * Step times come from recordEvent. Steps 1 to 5 are measured from step 0, and step 0 from
 * markStartup. The timings array holds response, connect and wait times, and only the sampled
 * detail log reads them.
 */
package unnamed;

/**
 * Gathers one load's step times and report fields into a single NetRequestInfo, which commit or
 * flush then sends to StatsReporter.
 */
public final class LoadTimings {
  private static long appStartTime;
  /**
   * Slot 0 holds the start delay, and slots 1 to 5 hold the milliseconds from step 0 to that step.
   */
  private long[] stepTimes;
  /**
   * Wall-clock time of the last step 0; it stays 0 until step 0 has run.
   */
  private long lastMark;
  private NetRequestInfo report;
  /**
   * Slot 0 is the response time, 1 the connect time and 2 the wait time.
   */
  private long[] timings;

  public LoadTimings() {
     this.stepTimes = new long[6];
    this.timings = new long[3];
     this.report = new NetRequestInfo();
   }

  /**
   * Call this before step 0 of the first load. Otherwise recordEvent(0) measures against a start
   * time of 0 and stores no start delay.
   */
  public static void markStartup() {
    LoadTimings.appStartTime = System.currentTimeMillis();
  }

  public final void setScale(final float n) {
    this.report.scale = n;
  }

  /**
   * Steps outside 0 to 5 are ignored. Step 0 clears every slot and keeps the delay since
   * markStartup only when it is 1 to 9999 ms. Startup at 1000 and step 0 at 3500 store 2500, while
   * a 12000 ms gap stores 0. A later step stores its time since step 0, so step 0 at 3500 and step
   * 4 at 4700 store 1200. Calling a step again overwrites its slot.
   */
  public final void recordEvent(final int n) {
    if (n < 0 || n > 5) {
      return;
    }
    final long currentTimeMillis = System.currentTimeMillis();
    if (n == 0) {
      for (int i = 0; i < this.stepTimes.length; ++i) {
        this.stepTimes[i] = 0L;
      }
      this.lastMark = currentTimeMillis;
      final long n2 = currentTimeMillis - LoadTimings.appStartTime;
      if (n2 > 0L && n2 < 10000L) {
        this.stepTimes[0] = n2;
      } else {
        this.stepTimes[0] = 0L;
      }
    } else {
      final long n3 = currentTimeMillis - this.lastMark;
      this.stepTimes[n] = n3;
      return;
    }
  }

  public final void setResponseTime(final long n) {
    this.timings[0] = n;
  }

  /** Sends the page's figures once its host is set (setHost). */
  public final void commit() {
    if (com.google.android.gcm.AppUtils.isEmpty(this.report.host)) {
      return;
    }
    String pageTag;
    // The last page tag is sent only when playCount is 0; otherwise the tag is empty.
    if (this.report.playCount == 0) {
      pageTag = AppConfig.getInstance().getLastPageTag();
    } else {
      pageTag = "";
    }
    this.report.pageTag = pageTag;
    this.report.networkName = com.google.android.gcm.AppUtils.networkName(NetworkUtils.getNetworkGeneration());
    this.report.cacheSize = WebResourceCache.getInstance().size();
    this.report.cacheMode = WebResourceCache.cacheMode;
    // Only mode 0, set through setType, is checked, and it needs slot 5 >= slot 4 > slot 1 > 0
    // with slot 4 under 300000 ms. Any other mode is reported with no check.
    if (this.report.mode == 0) {
      // only report when the recorded steps are in a plausible order
      final int n = (this.stepTimes[5] >= this.stepTimes[4] && this.stepTimes[4] > this.stepTimes[1] && this.stepTimes[1] > 0L && this.stepTimes[4] < 300000L) ? 1 : 0;
      if (n != 0) {
        // Timeline points add the start delay. With a delay of 2500 and steps 3, 4 and 5 at 800,
        // 1200 and 1500, t0 is 3300, t1 and t2 are 3700, and t3 is 4000. The length fields copy
        // slots 0, 1 and 2 unchanged.
        this.report.t0 = this.stepTimes[3] + this.stepTimes[0];
        this.report.t1 = this.stepTimes[4] + this.stepTimes[0];
        this.report.t2 = this.stepTimes[4] + this.stepTimes[0];
        this.report.t3 = this.stepTimes[5] + this.stepTimes[0];
        this.report.t1Len = this.stepTimes[0];
        this.report.t2Len = this.stepTimes[1];
        this.report.t3Len = this.stepTimes[2];
        StatsReporter.reportNet(this.report);
        // sampled detail log, capped in size
        if (StatLogger.detailBuffer.length() < 5000 && Math.random() * 100.0 < 9.0) {
          // Math.random() times 100 below 9 passes on about 9 percent of reports, and only while
          // the detail buffer holds under 5000 characters.
          StatLogger.writeLog(new StringBuffer().append("url:" + this.report.url + ";").append("ap:" + this.report.networkName + ";").append("cl:" + this.report.pageTag + ";").append("co:" + this.report.playCount + ";").append("rs:" + this.report.rebufferCount + ";").append("pos:" + this.report.position + ";").append("lm:" + WebResourceCache.cacheMode + ";").append("btc:" + this.report.bufferSize + ";").append("brc:" + this.report.bufferCount + ";").append("lc:" + this.report.loadCount + ";").append("dc:" + this.report.finished + ";").append("t0:" + this.report.t0 + ";").append("t1:" + this.report.t1 + ";").append("t2:" + this.report.t2 + ";").append("t3:" + this.report.t3 + ";").append("t1len:" + this.report.t1Len + ";").append("t2len:" + this.report.t2Len + ";").append("t3len:" + this.report.t3Len + ";").append("rt:" + this.timings[0] + ";").append("ct:" + this.timings[1] + ";").append("wt:" + this.timings[2] + ";"));
        }
      }
    } else {
      StatsReporter.reportNet(this.report);
    }
  }

  public final void setResult(final int result) {
    this.report.result = result;
  }
  public final void setHost(final String host) {
    this.report.host = host;
  }
  public final void setFinished(final boolean b) {
    this.report.finished = (b ? 1 : 0);
  }

  /**
   * Clears only the step slots; lastMark, the timings array and every report field keep their
   * values.
   */
  public final void reset() {
    for (int i = 0; i < this.stepTimes.length; ++i) {
      this.stepTimes[i] = 0L;
    }
  }

  public final void setPlayCount(final int value) {
    this.report.playCount = value;
  }

  public final void setConnectTime(final long n) {
    this.timings[1] = n;
  }

  public final void setUrl(final String url) {
    this.report.url = url;
  }

  public final void stop() {
    // Before any step 0, elapsed is left unchanged; otherwise it becomes the milliseconds since
    // the last step 0, cast to int.
    if (this.lastMark > 0L) {
      this.report.elapsed = (int)(System.currentTimeMillis() - this.lastMark);
    }
  }

  public final void setBufferCount(final int value) {
    this.report.bufferCount = value;
  }

  public final int getElapsed() {
    return this.report.elapsed;
  }

  public final void setBufferSize(final int value) {
    this.report.bufferSize = value;
  }

  public final void resetRebuffer() {
    this.report.rebufferCount = 0;
    this.report.position = 0;
  }

  public final void setRebufferCount(final int i) {
    this.report.rebufferCount = i;
  }

  public final int getLoadCount() {
    return this.report.loadCount;
  }

  public final void addPosDelta(final int n) {
    this.report.position += n;
  }

  public final void setCacheHit(final int value) {
    this.report.cacheHit = value;
  }

  public final boolean isFinished() {
    return this.report.finished == 1;
  }

  public final void markEnded() {
    this.report.ended = 1;
  }

  public final void setLoadCount(final int value) {
    this.report.loadCount = value;
  }

  public final void resetWait() {
    this.timings[2] = 0L;
  }

  public final void setType(final int value) {
    this.report.mode = value;
  }

  public final void markReady() {
    this.report.ready = 1;
  }

  public final void setFailCount(final int value) {
    this.report.failCount = value;
  }

  public final void flush() {
    // Reports only when a url is set; unlike commit it needs no host and applies no order check.
    if (com.google.android.gcm.AppUtils.isNotEmpty(this.report.url)) {
      // These values carry no app-start offset, and they overwrite any t1 and t3 that commit set.
      this.report.t1 = this.stepTimes[4];
      this.report.t3 = this.stepTimes[5];
      StatsReporter.reportNcWebkit(this.report);
    }
  }

  public final void setErrCode(final int value) {
    this.report.errCode = value;
  }

  public final void setMediaId(final int value) {
    this.report.mediaId = value;
  }

  public final void setBufferSeconds(final int i) {
    this.report.bufferSeconds = i;
  }

  public final void setSeekCount(final int n) {
    this.report.seekCount = n;
  }

  public final void setBitrate(final int value) {
    this.report.bitrate = value;
  }

  public final void setDropCount(final int value) {
    this.report.dropCount = value;
  }

  public final void setStatus(final int value) {
    this.report.status = value;
  }

  public final void setTrack(final int value) {
    this.report.track = value;
  }

  public final void setQuality(final int value) {
    this.report.quality = value;
  }

  public final void setRetryCount(final int value) {
    this.report.retryCount = value;
  }

  public final void setSize(final int value) {
    this.report.size = value;
  }
}
