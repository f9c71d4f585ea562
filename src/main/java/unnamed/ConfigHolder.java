package unnamed;

/**
 * What the last download-list load found (Globals.runtime): where the request came from, the
 * counts and lengths read against those saved, and how the file read went.
 */
public final class ConfigHolder
{
	public String category;
	public String source;
	public String tag;
	public int recordCount;
	public int dataLength;
	public int loadedTaskCount;
	public int savedTaskCount;
	public long savedDataLength;
	public String errorMessage;
	public boolean readFromBackup;
	public boolean readTargetExisted;
	public String readError;
	// the fields of the gd download report
	public String process;
	public String input;
	public long space;
	public int task;
	public int pb;
	public long spaceByte;
	public long byteSize;
	public String fail;
	public boolean exist;
	public boolean backupExist;
}
