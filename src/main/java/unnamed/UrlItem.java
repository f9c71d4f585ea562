package unnamed;

/**
 * One address of a video at one quality, as the VPS server answers it.
 */
public final class UrlItem {
    private final String url;

    public UrlItem(String url) {
        this.url = url;
    }

    public final String getUrl() {
        return url;
    }
}
