/*
 * Holds one task entry that FrameConfig parses from a frame's JSON array.
 */
package unnamed;

public final class ApiTask implements Cloneable
{
	public int fetchNum;
	public int id;
	public long longUpdate;
	public int num = 1;
	public int type;
	public int update;
	public String url;
	public String extra;
}
