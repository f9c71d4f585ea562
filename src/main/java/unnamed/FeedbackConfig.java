/*
 * Holds the feedback service endpoints and builds request URLs for them. When the class loads, the
 * static block swaps the default host in each endpoint for the app_config feedback_server setting.
 * buildUrl then adds the platform parameters and a cp value.
 */
package unnamed;

public final class FeedbackConfig {

    public static int version = 1;
    public static String submitImageUrl = "https://feedback.service.example/feedback/api/submit_image";
    public static String submitRecordUrl = "https://feedback.service.example/feedback/api/submit_record";
    public static String pursueRecordUrl = "https://feedback.service.example/feedback/api/pursue_record";
    public static String unreadDataUrl = "https://feedback.service.example/feedback/api/get_unread_data";
    public static String nullText = "null";
    /**
     * Marker query handed to injectParams; buildUrl removes it from the result only where it is
     * followed by '&'.
     */
    private static String uriParamSuffix = "?uc_param_str=einibipfmivesifrutlantcunwsssvjbst";

    static {
        // The setting feedback_server (prefs app_config) stands in for the feedback server.
        String server = AppConfig.server("feedback_server", "https://feedback.service.example");
        submitImageUrl = submitImageUrl.replace("https://feedback.service.example", server);
        submitRecordUrl = submitRecordUrl.replace("https://feedback.service.example", server);
        pursueRecordUrl = pursueRecordUrl.replace("https://feedback.service.example", server);
        unreadDataUrl = unreadDataUrl.replace("https://feedback.service.example", server);
    }

    public static String buildUrl(String url) {
        UcParamManager manager = UcParamManager.getInstance();
        url = manager.injectParams(url, uriParamSuffix).replace(uriParamSuffix + "&", "");
        String bid = AppConfig.getInstance().getBid();
        // Always appended with '&', so the result assumes the URL already carries a query string.
        url = url + "&cp=" + bid;
        return url;
    }

}
