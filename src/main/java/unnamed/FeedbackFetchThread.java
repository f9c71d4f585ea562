/*
 * Fetches unread replies to this device's feedback on a background thread and merges them into
 * FeedbackManager. run signs the settings serial number into a code, sends a hex hash of it as sn
 * and posts to the unread-data endpoint. Each returned item is matched by parent_id to a stored
 * Feedback, added as a type-2 item and counted as unread. When any items arrive, PlatformPrefs
 * gets the higher unread count and the new-reply flag, and FEEDBACK_NEW_REPLY may be posted.
 * Outcomes are logged under _fchec.
 */
package unnamed;

import android.text.TextUtils;

import com.uc.platform.PlatformPrefs;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public final class FeedbackFetchThread extends Thread {

    /**
     * Only its presence matters: a non-null callback enables the FEEDBACK_NEW_REPLY post.
     */
    private FeedbackSyncCallback callback;

    public FeedbackFetchThread() {
    }

    public final void setCallback(FeedbackSyncCallback cb) {
        callback = cb;
    }

    @Override
    public final void run() {
        super.run();
        HttpClient client = null;
        try {
            client = com.google.android.gcm.AppUtils.createHttpClient(new RetryHandler2());
            AppConfig config = AppConfig.getInstance();
            String sn = AppConfig.getSettings().getSn();
            // The raw serial number goes only into the signature; the sn field carries its hashed
            // hex form.
            String code = StringUtils.makeCode("YOUR_FEEDBACK_SIGN_KEY" + sn);
            List<NameValuePair> param = new ArrayList<NameValuePair>();
            param.add(new BasicNameValuePair("code", code));
            param.add(new BasicNameValuePair("instance", "en_mini"));
            param.add(new BasicNameValuePair("read", "true"));
            String hash = new String(StringUtils.toHex(StringUtils.hashBytes(sn.getBytes())));
            param.add(new BasicNameValuePair("sn", hash));
            HttpResponse response = com.google.android.gcm.AppUtils.execute(client,
                    com.google.android.gcm.AppUtils.createPost(FeedbackConfig.unreadDataUrl, param), null);
            if (response != null) {
                int statusCode = response.getStatusLine().getStatusCode();
                if (statusCode == 200) {
                    String status;
                    String body = com.google.android.gcm.AppUtils.readBodyText(response, null);
                    if (!TextUtils.isEmpty(body)) {
                        JSONObject obj = new JSONObject(body);
                        status = obj.getString("status");

                        if ("000000".equals(status)) {
                            FeedbackManager manager = FeedbackManager.getInstance();
                            ArrayList<Feedback> feedbackList = manager.getFeedbacks();
                            JSONArray array = obj.getJSONArray("data");
                            int length = array.length();
                            // A reply whose parent_id matches no stored feedback is not stored,
                            // yet still counts in length below.
                            for (int i = 0; i < length; i++) {
                                JSONObject item = (JSONObject) array.get(i);
                                int parentId = item.getInt("parent_id");
                                for (Feedback feedback : feedbackList) {
                                    if (feedback.getId() == parentId) {
                                    	// Each stored feedback with that id gets the reply,
                                    	// stamped with the local receive time.
                                    	FeedbackItem feedbackItem = new FeedbackItem();
                                        feedbackItem.setContent(item.getString("content"));
                                        feedbackItem.setTime(System.currentTimeMillis());
                                        feedbackItem.setType(2);
                                        feedback.addItem(feedbackItem);
                                        feedback
                                                .setUnreadCount(feedback.getUnreadCount() + 1);
                                    }
                                }
                            }

                            if (length > 0) {
                                // Adds the number of returned items: three replies raise the
                                // stored count by 3 even if one matched nothing.
                                PlatformPrefs.addFeedbackUnreadCount(length);
                                PlatformPrefs.setHasNewFeedbackReply(true);
                                StatsReporter.reportFeedbackCount("_fshowr");
                                AppConfig.getInstance().setFeedbackShown(true);
                                FeedbackManager.getInstance().rebuildList();

                                if (callback != null) {
                                    AppContext.dispatcher
                                            .post(StatKeys.FEEDBACK_NEW_REPLY);
                                }
                            }

                            // -1 marks a successful check, including one with no replies. A
                            // non-000000 status is logged as is, an empty body as -3, a non-200
                            // code as that code and an exception as -2; a null response logs
                            // nothing.
                            StatsReporter.reportFeedbackText("_fchec", "-1");
                        } else {
                            StatsReporter.reportFeedbackText("_fchec", status);
                        }
                    } else {
                        StatsReporter.reportFeedbackText("_fchec", "-3");
                    }
                } else {
                    StatsReporter.recordIntStat("_fchec", statusCode);
                }
            }
        } catch (Exception e) {
            StatsReporter.reportFeedbackText("_fchec", "-2");
        } finally {
            com.google.android.gcm.AppUtils.shutdownClient(client);
        }
    }

}
