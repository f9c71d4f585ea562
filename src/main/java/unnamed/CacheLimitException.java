/*
 * Final subtype of CacheException; FileStore.size lists it in its throws clause.
 */
package unnamed;

public final class CacheLimitException extends CacheException {
}
