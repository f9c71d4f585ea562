package unnamed;

/**
 * A plain mutable holder; Globals.settings holds the shared instance.
 */
public final class SettingsData
{
	public String name;
	public int type;
	public boolean enabled;
	public String value;
	public int level;
	public int flags;
	public int count;

	/** What the last download-list save did, and how it went (reported on a failed save). */
	public String action;
	public int taskCount;
	public int recordCount;
	public int dataLength;
	public int reloadLength;
	public String errorMessage;
	public String saveError;
	public boolean saveTargetExisted;
	public String lastError;
	// the fields of the sd download report
	public String input;
	public int task;
	public int pb;
	public long byteSize;
	public long oldByteSize;
	public String fail;
	public boolean exist;
}
