/*
 * Integer codes for how many lines the notification content text may take.
 */
package unnamed;

public final class SentenceEndType {
	private SentenceEndType(){}
	
	public static final int oneLine = 1;
	
	public static final int twoLines = 2;
}
