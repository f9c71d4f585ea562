package unnamed;

public final class FeedbackConfig {

    /**
     * Multiplies the one-hour minimum gap between reply checks in FeedbackController; at 1 the gap
     * is 1 hour.
     */
    public static int version = 1;
    public static String submitImageUrl = api("submit_image");
    public static String submitRecordUrl = api("submit_record");
    public static String pursueRecordUrl = api("pursue_record");
    public static String unreadDataUrl = api("get_unread_data");
    public static String nullText = "null";
    private static String uriParamSuffix = "?uc_param_str=einibipfmivesifrutlantcunwsssvjbst";

    /** The feedback server's API: this machine unless the local_host setting names another. */
    private static String api(String name) {
        return "http://" + AppConfig.getLocalHost() + "/feedback/api/" + name;
    }

    public static String buildUrl(String url) {
        UcParamManager manager = UcParamManager.getInstance();
        // Removes the suffix template wherever "&" follows it. The result then always ends with
        // "&cp=" plus the bid.
        url = manager.injectParams(url, uriParamSuffix).replace(uriParamSuffix + "&", "");
        String bid = AppConfig.getInstance().getBid();
        url = url + "&cp=" + bid;
        return url;
    }

}
