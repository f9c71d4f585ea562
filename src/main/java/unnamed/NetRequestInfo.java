package unnamed;

/**
 * One request's figures for the "net" and "nc_webkit" stat events (LoadTimings fills them,
 * StatsReporter.reportNet / reportNcWebkit send them).
 */
public final class NetRequestInfo {
    public int result;
    public String host;
    public String url;
    public String netType;
    public String protocol;
    public String pageTag;
    public String networkName;
    public float scale;
    public int mode;
    public long queryTime;
    public long responseTime;
    public long requestTime;
    public long time;
    public int sim;
    public int requestHeaderSize;
    public int requestBodySize;
    public int responseHeaderSize;
    public int responseBodySize;
    public int refer;
    public int localIp;
    public int fetchCount;
    public int passed;
    public int bcSize;
    public long bcTime;
    public long pdTime;
    public int pdSize;
    public int cacheStatus;
    public int cacheSize;
    public int cacheMode;
    public long t0;
    public long t1;
    public long t2;
    public long t3;
    public long t01;
    public long t02;
    public long t03;
    public long t1Len;
    public long t2Len;
    public long t3Len;
    public int contentSize;
    public int contentUnzipSize;
    public int contentHeadSize;
    public int imageSize;
    public long imageTime;
    public long zipTime;
    public int zipMode;
    public int playCount;
    public int rebufferCount;
    public int position;
    public int bufferSize;
    public int bufferCount;
    public int bufferSeconds;
    public int loadCount;
    public int finished;
    public int elapsed;
    public int cacheHit;
    public int ended;
    public int ready;
    public int failCount;
    public int errCode;
    public int mediaId;
    public int seekCount;
    public int bitrate;
    public int dropCount;
    public int status;
    public int track;
    public int quality;
    public int retryCount;
    public int size;
}
