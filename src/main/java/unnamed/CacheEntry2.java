/*
 * Holds one cached resource's expiry time, flags, tag, key and dirty mark.
 */
package unnamed;

final class CacheEntry2 {
    public long expires;
    public long flags;
    public String tag = "";
    public Object key;
    public boolean dirty;
}
