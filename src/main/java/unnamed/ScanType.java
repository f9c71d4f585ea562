/*
 * Scan kinds, used as keys in ScanManager.scanRequests and returned by ScanManager.scanTypeOf.
 */
package unnamed;

public enum ScanType {
    POPULAR_APPOINT_SCAN,
    COMMON_APPOINT_SCAN,
    MEDIASTORE_SCAN,
    FULL_SCAN
}
