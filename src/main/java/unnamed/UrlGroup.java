package unnamed;

import java.util.ArrayList;

/**
 * The addresses (UrlItem) the VPS server gave for one quality of a video: "normal", "high" or "super".
 */
public final class UrlGroup {
    private final String quality;
    private final ArrayList items = new ArrayList();

    public UrlGroup(String quality) {
        this.quality = quality;
    }

    public final String getQuality() {
        return quality;
    }

    public final ArrayList getItems() {
        return items;
    }
}
