/*
 * Parsed rule pairing domain fragments with the target string used on a match.
 */
package unnamed;

public final class UrlRule {
    public String[] domains;
    public String target;
}
