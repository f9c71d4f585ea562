/*
 * Process-wide SettingsData and ConfigHolder instances, created once when the class loads.
 */
package unnamed;

public final class Globals
{
	public static SettingsData settings;
	public static ConfigHolder runtime;

	static {
		Globals.settings = new SettingsData();
		Globals.runtime = new ConfigHolder();
	}
}
