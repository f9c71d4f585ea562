/*
 * Thin reader over a ParamMap: each getter forwards to settings, which must be assigned first;
 * getString without a default passes null.
 */
package unnamed;

public final class SettingsReader
{
	public ParamMap settings;

	public final int getInt(String key, int defaultValue)
	{
		return this.settings.getInt(key, defaultValue);
	}

	public final String getString(String key)
	{
		return this.settings.getString(key, null);
	}

	public final String getString(String key, String defaultValue)
	{
		return this.settings.getString(key, defaultValue);
	}

	public final long getLong(String key)
	{
		return this.settings.getLong(key);
	}
}
