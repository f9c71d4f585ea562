package unnamed;

/**
 * The body of an HTTP response (HttpResponse2.setBody): its length and the headers it reports.
 */
public interface Body {
    /** The length in bytes, negative when unknown. */
    long getLength();

    void setHeaderListener(HeaderListener listener);
}
