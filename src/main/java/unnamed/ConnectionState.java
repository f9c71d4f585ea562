/*
 * Declares a readiness check and an integer status for a connection.
 */
package unnamed;

public interface ConnectionState {
	boolean isReady();
	int getStatus();
}
