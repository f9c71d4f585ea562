package unnamed;

/**
 * An image that came with a page (its address, bytes and size, 0 when unknown), put into the page's
 * image table once the page is parsed (PageLoader.loadAll).
 */
public final class ImageEntry {
    private final String url;
    private final byte[] data;
    private final int width;
    private final int height;

    public ImageEntry(String url, byte[] data, int width, int height) {
        this.url = url;
        this.data = data;
        this.width = width;
        this.height = height;
    }

    public final String getUrl() {
        return url;
    }

    public final byte[] getData() {
        return data;
    }

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }
}
