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
}
