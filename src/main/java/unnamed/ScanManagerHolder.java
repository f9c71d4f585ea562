/*
 * Holds the single ScanManager, created when this holder class is first loaded, which is the first
 * getInstance call.
 */
package unnamed;

final class ScanManagerHolder {
    static final ScanManager instance = new ScanManager((byte) 0);
}
