/*
 * Holds a label, plus an index starting at -1 and a zero count.
 */
package unnamed;

public final class CookieRecord {

	public String label;

	public int index = -1;

	public int count = 0;

	public CookieRecord(String name) {
		this.label = name;
	}
}
