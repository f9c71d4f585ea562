package unnamed;

import java.util.ArrayList;

/**
 * The live progress of a task still downloading: 1 seq, 2 bytes on disk, 3 thread count and 4 the
 * segment ranges (ThreadItem), merged over the saved TaskRecord on load.
 */
public final class DownloadingTask extends BaseStruct {

	public DownloadingTask() {
		super("DownloadingTask", 83);
	}

	DownloadingTask(LocalVideoRecord record) {
		super(record);
	}

	public final short getSeq() {
		return (short) getInt(1);
	}

	public final void setSeq(short seq) {
		setInt(1, "seq", seq);
	}

	public final long getCurrentSize() {
		return getLong(2);
	}

	public final void setCurrentSize(long size) {
		setLong(2, "currentSize", size);
	}

	public final void setThreadCount(int count) {
		setInt(3, "threadCount", count);
	}

	public final ArrayList getThreadItems() {
		return ThreadItem.wrapAll(getRecords(4));
	}

	/** Appends one segment range. */
	public final void setThreadItems(ThreadItem item) {
		setStruct(4, "threadItems", item);
	}
}
