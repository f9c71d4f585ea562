/*
 * Posts a follow-up message to an existing feedback record on a background thread and reports the
 * outcome to a ResultCallback keyed by submitId. run signs the parent id and content into a code
 * field, adds the parameterised URL as uc_param and posts the form to the pursue endpoint. Success
 * needs HTTP 200, a non-empty JSON body, status 000000 and a positive record_id; every other path
 * calls onFailure. The HTTP client is shut down in the finally block.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public final class FeedbackDetailSubmitThread extends Thread {

    private ResultCallback callback;
    private String content;
    private int parentId;
    private String submitId;

    /**
     * callback may be null; results then reach only the stats.
     */
    public FeedbackDetailSubmitThread(String content, int parentId,
            String submitId, ResultCallback callback) {
        this.callback = callback;
        this.content = content;
        this.parentId = parentId;
        this.submitId = submitId;
    }

    @Override
    public final void run() {
        super.run();
        HttpClient client = null;
        try {
            client = com.google.android.gcm.AppUtils.createHttpClient(new RetryHandler2());
            // The signature input is the key followed by parentId and content; parentId 12 and
            // content "hi" give the key plus "12hi".
            String code = StringUtils.makeCode("YOUR_FEEDBACK_SIGN_KEY" + parentId + content);
            List<NameValuePair> param = new ArrayList<NameValuePair>();
            param.add(new BasicNameValuePair("code", code));
            param.add(new BasicNameValuePair("instance", "en_mini"));
            param.add(new BasicNameValuePair("content", content));
            param.add(new BasicNameValuePair("parent_id", String
                    .valueOf(parentId)));
            // The parameterised URL travels as a form field, while the request itself goes to the
            // bare pursueRecordUrl.
            String url = FeedbackConfig.buildUrl(FeedbackConfig.pursueRecordUrl);
            param.add(new BasicNameValuePair("uc_param", url));

            HttpResponse response = com.google.android.gcm.AppUtils.execute(client,
                    com.google.android.gcm.AppUtils.createPost(FeedbackConfig.pursueRecordUrl, param), null);
            // A null response fails without a stat entry.
            if (response == null) {
                if (callback != null) {
                    callback.onFailure(submitId);
                }
            } else {
                int r = response.getStatusLine().getStatusCode();
                if (r == 200) {
                    String body = com.google.android.gcm.AppUtils.readBodyText(response, null);
                    if (!TextUtils.isEmpty(body)) {
                        JSONObject obj = new JSONObject(body);
                        String strStatus = obj.getString("status");
                        int id = obj.getInt("record_id");
                        // Stat codes under _fdetc: -1 success, the server status when it is not
                        // 000000, -4 for status 000000 with record_id of 0 or less, -3 for an
                        // empty body, the HTTP code otherwise, and -2 for any exception including
                        // missing JSON keys.
                        if ("000000".equals(strStatus) && id > 0) {
                            StatsReporter.reportFeedbackText("_fdetc", "-1");
                            if (callback != null) {
                                callback.onSuccess(submitId);
                            }
                        } else {
                            if (!"000000".equals(strStatus)) {
                                StatsReporter.reportFeedbackText("_fdetc", strStatus);
                            } else {
                                StatsReporter.reportFeedbackText("_fdetc", "-4");
                            }

                            if (callback != null) {
                                callback.onFailure(submitId);
                            }
                        }
                    } else {
                        StatsReporter.reportFeedbackText("_fdetc", "-3");
                        if (callback != null) {
                            callback.onFailure(submitId);
                        }
                    }
                } else {
                    StatsReporter.recordIntStat("_fdetc", r);
                    if (callback != null) {
                        callback.onFailure(submitId);
                    }
                }
            }

        } catch (Exception e) {
            StatsReporter.reportFeedbackText("_fdetc", "-2");
            if (callback != null) {
                callback.onFailure(submitId);
            }
        } finally {
            // Runs after success, failure and exceptions alike; client is still null if its
            // creation threw.
            com.google.android.gcm.AppUtils.shutdownClient(client);
        }

    }

}
