package unnamed;

import io.vov.vitamio.Vitamio;

/**
 * The video decoder plugin ("Apollo", the Vitamio library in the player's work folder): what is
 * installed, and the plugin update settings the config server sends.
 */
public final class ApolloManager {
    private static final ApolloManager instance = new ApolloManager();
    private final Settings settings = new Settings();
    private boolean enabled;

    public static ApolloManager getInstance() {
        return instance;
    }

    /** The installed plugin's version; an empty one when the work folder holds no plugin. */
    public final PluginInfo getPluginInfo() {
        return new PluginInfo(Vitamio.getVersion(com.uc.platform.PlatformPrefs.getApolloWorkPath()), "", "");
    }

    /** Keeps the config server's "apollo_update" value for the plugin's next update check. */
    public final void applyUpdateConfig(String value) {
        com.google.android.gcm.AppUtils.appContext.getSharedPreferences("app_config", 0).edit().putString("apollo_update", value).commit();
    }

    /** How the player treats downloaded preload videos ("apollo_play_mode"); 3 and 4 never auto-play. */
    public final int getPlayMode() {
        return com.google.android.gcm.AppUtils.appContext.getSharedPreferences("app_config", 0).getInt("apollo_play_mode", 0);
    }

    /** Looks for the decoder in the work folder; the player calls this when it starts. */
    public final void initialize() {
        enabled = Vitamio.getVersion(com.uc.platform.PlatformPrefs.getApolloWorkPath()) != null;
    }

    /** Whether initialize found the decoder, so videos from other apps may play on it. */
    public final boolean isApolloEnabled() {
        return enabled;
    }

    public final Settings getSettings() {
        return settings;
    }

    /** The play settings kept in prefs "app_config". */
    public static final class Settings {
        /** The cookie sent with videos other apps hand to the player ("apollo_cookie"); null when unset. */
        public final String getCookie() {
            return com.google.android.gcm.AppUtils.appContext.getSharedPreferences("app_config", 0).getString("apollo_cookie", null);
        }
    }
}
