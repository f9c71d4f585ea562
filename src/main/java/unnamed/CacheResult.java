/*
 * Result of an OfflineCache lookup: either the hit data and etag, or a nonzero status.
 */
package unnamed;

public final class CacheResult {
	
	public boolean hit;
	public byte[] data;
	public String etag;
	public int status;
	
	public CacheResult() {
		hit = false;
		status = 0;
	}
}
