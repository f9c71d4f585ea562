package unnamed;

/**
 * Told each header of a response as it is read (Body.setHeaderListener).
 */
public interface HeaderListener {
    void onHeader(String key, String value);
}
