/*
 * One saved window in a BaseStruct, with the URL in field 1, the title in field 2 and the
 * current-window flag in field 3.
 */
package unnamed;

public final class RecoveryData extends BaseStruct {

	public RecoveryData(LocalVideoRecord def) {
		super(def);
		// Wraps the given record when there is one; otherwise it builds its own descriptor.
		if (struct == null) {
			struct = new LocalVideoRecord(0, "RecoveryData", 2, 61);
		}
	}

	public RecoveryData() {
		this(null);
	}

	public final String getUrl() {
		return this.getString(1);
	}

	public final void setUrl(String url) {
		setString(1, "url", url);
	}

	public final void setCurrent(boolean current) {
		setBoolean(3, "iscurrent", current);
	}

	public final String getTitle() {
		return this.getString(2);
	}

	public final void setTitle(String title) {
		setString(2, "title", title);
	}

	public final boolean isCurrent() {
		return this.getBoolean(3);
	}
}
