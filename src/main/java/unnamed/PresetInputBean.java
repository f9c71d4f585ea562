package unnamed;

import java.util.ArrayList;

/**
 * The "iu_url_input" / "iu_kw_input" config items: 1 reset flag (1 drops the stored presets
 * first), 2 the preset entries (PresetInputItem).
 */
public final class PresetInputBean extends BaseStruct {
	public PresetInputBean() {
		super("PresetInputBean", 98);
	}

	public final boolean hasData() {
		return isPresent();
	}

	public final int getResetFlag() {
		return getInt(1);
	}

	public final ArrayList getItems() {
		ArrayList items = new ArrayList();
		for (int i = 0; i < getCount(2); i++) {
			items.add(new PresetInputItem((LocalVideoRecord) getFieldAt(2, i)));
		}
		return items;
	}
}
