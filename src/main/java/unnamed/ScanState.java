/*
 * Lifecycle of a MediaScanTask: only INITED lets run scan; onStart sets SCANING, and run sets
 * FINISHED after merge.
 */
package unnamed;

enum ScanState {
	INITED,
	SCANING,
	FINISHED
}
