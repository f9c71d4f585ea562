package unnamed;

/**
 * Only SettingsListTitle and attrs survive. The other arrays are local to the static block and
 * are discarded once it runs.
 */
public final class AttrIds {
	public static final int[] SettingsListTitle;
	public static final int[] attrs;

	static {
		attrs = new int[] { 2130771987, 2130771988, 2130771989, 2130771990, 2130771991, 2130771992, 2130771993, 2130771994, 2130771995 };
		int[] roundedImageView = { 2130771984, 2130771985, 2130771986 };
		int[] settingsListItem = { 2130771968, 2130771969, 2130771970, 2130771971, 2130771972, 2130771973, 2130771974, 2130771975, 2130771976, 2130771977, 2130771978, 2130771979 };
		SettingsListTitle = new int[] { 2130771980 };
		int[] squaredRelativeLayout = { 2130771981, 2130771982, 2130771983 };
	}
}
