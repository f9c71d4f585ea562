package unnamed;

/**
 * Frees what a request holds once it is reset (HttpRequest2.setReleaser).
 */
public interface Releasable {
    void release();
}
