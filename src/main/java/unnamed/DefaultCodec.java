/*
 * CacheException subtype whose only constructor passes byte zero upward.
 */
package unnamed;

public final class DefaultCodec extends CacheException {
    
    public DefaultCodec() {
        super((byte) 0);
    }
    
}
