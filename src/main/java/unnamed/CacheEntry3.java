/*
 * Holds one cached body with its etag and its store time in milliseconds.
 */
package unnamed;

public final class CacheEntry3 {
	
	public String etag;
	public byte[] body;
	public long timestamp;
	
	public CacheEntry3() {
	}
}
