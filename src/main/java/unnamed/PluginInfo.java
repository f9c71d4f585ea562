package unnamed;

/**
 * The installed video decoder plugin, as the stat packet reports it (version, child version,
 * series); empty strings when no plugin is installed.
 */
public final class PluginInfo {
    private final String version;
    private final String childVersion;
    private final String series;

    public PluginInfo(String version, String childVersion, String series) {
        this.version = version == null ? "" : version;
        this.childVersion = childVersion == null ? "" : childVersion;
        this.series = series == null ? "" : series;
    }

    public final String getVersion() {
        return version;
    }

    public final String getChildVersion() {
        return childVersion;
    }

    public final String getSeries() {
        return series;
    }
}
