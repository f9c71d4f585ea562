package unnamed;

/**
 * Told by CookieCache when the Facebook cookie seen on a watched host changes.
 */
public interface CookieListener {
    void onCookieChanged();
}
