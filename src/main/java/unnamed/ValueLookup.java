package unnamed;

/**
 * Turns a server reply's text into the value it carries (PromoParser, UnreadStatusParser); null
 * when the text holds none.
 */
public interface ValueLookup {
    Object getValue(String text);
}
