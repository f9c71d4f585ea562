package unnamed;

/**
 * One saved segment range of a download: field 1 the next byte to fetch, field 2 the last byte.
 */
public final class ThreadItem extends BaseStruct {

	public ThreadItem() {
		super("ThreadItem", 82);
	}

	public ThreadItem(LocalVideoRecord record) {
		super(record);
	}

	public final long getFrom() {
		return getLong(1);
	}

	public final void setFrom(long from) {
		setLong(1, "from", from);
	}

	public final long getEnd() {
		return getLong(2);
	}

	public final void setEnd(long end) {
		setLong(2, "end", end);
	}

	/** Wraps each of the given records in a ThreadItem. */
	static java.util.ArrayList wrapAll(java.util.ArrayList records) {
		java.util.ArrayList items = new java.util.ArrayList();
		for (Object record : records) {
			items.add(new ThreadItem((LocalVideoRecord) record));
		}
		return items;
	}
}
