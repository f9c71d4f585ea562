/*
 * Wraps a FileStore so that cache exceptions from size or next come back as -1 instead of
 * propagating.
 */
package unnamed;

/**
 * 安全地访问数据源，出错时返回-1
 * 
 */
public final class SafeAccessor {
    
    /**
     * 数据源
     */
    private FileStore source;
    
    public SafeAccessor(FileStore source) {
        this.source = source;
    }
    
    public final int getCount() {
        try {
            return source.size();
        } catch (CacheLimitException e) {
            // Do nothing
        }
        return -1;
    }
    
    /**
     * Unlike getCount, this also swallows any CacheException.
     */
    public final int getSize() {
        try {
            return source.next();
        } catch (CacheLimitException e) {
            // Do nothing
        } catch (CacheException e) {
            // Do nothing
        }
        return -1;
    }
    
}
