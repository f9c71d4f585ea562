package unnamed;

/**
 * One config item of a config reply (ConfigResponse): its key, md5 ("00000000" deletes it), time,
 * timeout, compress flag (1 means gzip), version and data.
 */
public final class ConfigItem {
    String key;
    String value;
    long time;
    int timeout;
    int compressFlag;
    String version;
    byte[] data;

    public final String getKey() {
        return key;
    }

    public final String getValue() {
        return value;
    }

    public final long getTime() {
        return time;
    }

    public final int getTimeout() {
        return timeout;
    }

    public final int getCompressFlag() {
        return compressFlag;
    }

    public final String getVersion() {
        return version;
    }

    public final byte[] getData() {
        return data;
    }
}
