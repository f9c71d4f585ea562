package unnamed;

/**
 * One installed app of the app-list report (Constants.buildItemList).
 */
public final class InstalledAppInfo {
    public String packageName;
    public String versionCode;
    public String versionName;
    public int appType;
}
