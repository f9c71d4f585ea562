/*
 * Holds attribute-id arrays that are built once, when the class is first loaded. The static block
 * fills the two public arrays from the generated R.attr constants: attrs gets nine ids and
 * SettingsListTitle gets one. Callers read the ids by position.
 */
package unnamed;

import com.uc.browser.R;

/**
 * Only SettingsListTitle and attrs survive. The other arrays are local to the static block and
 * are discarded once it runs.
 */
public final class AttrIds {
	public static final int[] SettingsListTitle;
	public static final int[] attrs;

	static {
		// Order is significant: a caller that indexes attrs by position gets the id in that slot,
		// so attrs[0] is R.attr.attrs_0 and attrs[8] is R.attr.attrs_8.
		attrs = new int[] { R.attr.attrs_0, R.attr.attrs_1, R.attr.attrs_2, R.attr.attrs_3, R.attr.attrs_4, R.attr.attrs_5, R.attr.attrs_6, R.attr.attrs_7, R.attr.attrs_8 };
		int[] roundedImageView = { R.attr.rounded_image_view_0, R.attr.rounded_image_view_1, R.attr.rounded_image_view_2 };
		int[] settingsListItem = { R.attr.settings_list_item_0, R.attr.settings_list_item_1, R.attr.settings_list_item_2, R.attr.settings_list_item_3, R.attr.settings_list_item_4, R.attr.settings_list_item_5, R.attr.settings_list_item_6, R.attr.settings_list_item_7, R.attr.settings_list_item_8, R.attr.settings_list_item_9, R.attr.settings_list_item_10, R.attr.settings_list_item_11 };
		SettingsListTitle = new int[] { R.attr.settings_list_title_0 };
		int[] squaredRelativeLayout = { R.attr.squared_relative_layout_0, R.attr.squared_relative_layout_1, R.attr.squared_relative_layout_2 };
	}
}
