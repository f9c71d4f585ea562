/*
 * Worker thread that posts one feedback form (text, phone, url, problem type, device fields and an
 * optional screenshot url) and turns the JSON reply into a result. On success it stores a new
 * Feedback through FeedbackManager, reports "-1" under "_fsubc" and calls onSuccess. Other
 * outcomes call onFailure and report a code or status under "_fsubc", except a null response,
 * which reports nothing. The callbacks run on this worker thread, not the main thread. The
 * screenshot url is whatever ScreenshotHelper.resultMessage holds when the form is built, so an
 * upload must finish before start() for the image to go along.
 */
package unnamed;

import android.os.Build;
import android.text.TextUtils;

import com.uc.platform.SystemInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public final class FeedbackSubmitter extends Thread {
    /**
     * 回调
     */
    private SubmitResultCallback callback;
    /**
     * 反馈内容
     */
    private String content = null;
    /** 用户手机 */
    private String tel = null;
    /** 相关url地址 */
    private String url = null;
    /** 问题类型 */
    private int type;

    public FeedbackSubmitter(String content, String tel, String url, int type,
                             SubmitResultCallback callback) {
        this.callback = callback;
        this.content = content;
        this.tel = tel;
        this.url = url;
        this.type = type;
    }

    public final void run() {
        // Thread.run with no Runnable does nothing, so the real work is below.
        super.run();

        HttpClient httpClient = null;
        try {
            HttpResponse response = null;
            httpClient = com.google.android.gcm.AppUtils.createHttpClient(new RetryHandler2());
            // 创建参数值
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // The code value is derived from the same content string sent in the content field.
            params.add(new BasicNameValuePair("code", StringUtils
                    .encodeParam("en_miniYOUR_SALT" + content)));
            params.add(new BasicNameValuePair("instance",
                    "en_mini"));
            // 类型，从2开始
            params.add(new BasicNameValuePair("type", String.valueOf(type + 2)));
            params.add(new BasicNameValuePair("content", content));
            // 用户手机
            params.add(new BasicNameValuePair("tel", tel));
            params.add(new BasicNameValuePair("url", url));
            // 系统版本
            params.add(new BasicNameValuePair("rom", android.os.Build.VERSION.RELEASE));
            params.add(new BasicNameValuePair("feedback_type", "1"));
            /* 内存单位为M */
            long totalMemory = SystemInfo.getTotalMemory();
            // Shifting by 20 divides by 1048576, so 1073741824 becomes "1024m".
            params.add(new BasicNameValuePair("mem",
                    (totalMemory >> 20) + "m"));
            params.add(new BasicNameValuePair("uc_param",
                    FeedbackConfig.buildUrl(FeedbackConfig.submitRecordUrl)));

            String crc4 = AppConfig.getInstance().getCrc4();
            String spdm = "" + AppConfig.getInstance().getSpdm();
            String dn = AppConfig.getSettings().getDn();
            // dn is sent only when it is non-empty, after scrambleBytes and then encodeBytes.
            if (!TextUtils.isEmpty(dn)) {
                String encodedName = new String(StringUtils.encodeBytes(StringUtils.scrambleBytes(dn
                        .getBytes())));
                params
                        .add(new BasicNameValuePair("dn", encodedName));
            }

            params.add(new BasicNameValuePair("CRC4", crc4));
            params.add(new BasicNameValuePair("sver", unnamed.BrowserController.buildType));
            params.add(new BasicNameValuePair("spdm", spdm));

            /* 上传了截图 */
            if (!TextUtils.isEmpty(ScreenshotHelper.resultMessage)) {
                StatsReporter.reportFeedbackText("_fimg", "1");
                params.add(new BasicNameValuePair("img_url",
                        ScreenshotHelper.resultMessage));
            } else {
                StatsReporter.reportFeedbackText("_fimg", "0");
            }

            response = com.google.android.gcm.AppUtils.execute(httpClient,
                    com.google.android.gcm.AppUtils.createPost(FeedbackConfig.submitRecordUrl, params), null);
            // A null response calls onFailure with no "_fsubc" report. The finally block still
            // shuts the client down.
            if (null == response) {
                callback.onFailure();
                return;
            }
            int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode == HttpStatus.SC_OK) {
                String body = com.google.android.gcm.AppUtils.readBodyText(response, null);
                if (!TextUtils.isEmpty(body)) {
                    // A body that is not JSON, or lacks "status" or "record_id", throws
                    // JSONException. That lands in the catch and reports "-2".
                    JSONObject jsonObject = new JSONObject(body);
                    String status = jsonObject.getString("status");
                    int recordId = jsonObject.getInt("record_id");
                    // Success needs both conditions. A status other than "000000" is reported as
                    // is. Status "000000" with recordId 0 or less reports "-4".
                    if ("000000".equals(status) && recordId > 0) {
                        // The local record keeps the server's record id and starts with 0 unread.
                        Feedback feedback = new Feedback();
                        feedback.setDescription(content);
                        feedback.setId(recordId);
                        feedback.setSn(AppConfig.getSettings().getSn());
                        feedback.setTime(System.currentTimeMillis());
                        feedback.setUrl(url);
                        feedback.setProblemType(type);
                        feedback.setUnreadCount(0);
                        FeedbackManager.getInstance().addFeedback(feedback);
                        StatsReporter.reportFeedbackText("_fsubc", "-1");
                        // If onSuccess throws, the catch below also calls onFailure.
                        callback.onSuccess();
                    } else {
                        if (!"000000".equals(status)) {
                            StatsReporter.reportFeedbackText("_fsubc", status);
                        } else {
                            StatsReporter.reportFeedbackText("_fsubc", "-4");
                        }

                        callback.onFailure();
                    }
                } else {
                    // A 200 reply with an empty body reports "-3".
                    StatsReporter.reportFeedbackText("_fsubc", "-3");
                    callback.onFailure();
                }
            } else {
                // A non-200 reply reports the HTTP status itself, for example 500.
                StatsReporter.recordIntStat("_fsubc", statusCode);
                callback.onFailure();
            }
        } catch (Exception ce) {
            StatsReporter.reportFeedbackText("_fsubc", "-2");
            callback.onFailure();
        } finally {
            // Runs on every path, including the early return after a null response.
            com.google.android.gcm.AppUtils.shutdownClient(httpClient);
        }
    }
}
