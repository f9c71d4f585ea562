package unnamed;

/**
 * One preset URL or keyword: 1 URL, 2 title, 3 icon data, 4 type, 5 operation (1 removes the
 * stored entry, anything else adds it).
 */
public final class PresetInputItem extends BaseStruct {
	public PresetInputItem(LocalVideoRecord record) {
		super(record);
	}

	public final String getUrl() {
		return getString(1);
	}

	public final String getTitle() {
		return getString(2);
	}

	public final byte[] getIcon() {
		return getBytes(3);
	}

	public final int getType() {
		return getInt(4);
	}

	public final int getOperation() {
		return getInt(5);
	}
}
