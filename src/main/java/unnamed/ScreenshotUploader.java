package unnamed;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.uc.util.BitmapUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Uploads the screenshot on its own thread and keeps the returned image URL for the feedback
 * submission.
 */
public final class ScreenshotUploader extends Thread {
    private Bitmap bitmap;

    public ScreenshotUploader(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public final void run() {
        // Thread.run only calls a Runnable target, and none is given, so this does nothing.
        super.run();
        HttpClient httpClient = null;
        try {
            HttpResponse response = null;
            String img = null;
            // A missing or recycled bitmap, or an empty JPEG string, means nothing is sent.
            if (null != bitmap && !bitmap.isRecycled()) {
                img = BitmapUtil.compressToJpegString(bitmap);
                if (!TextUtils.isEmpty(img)) {
                    httpClient = com.google.android.gcm.AppUtils.createHttpClient(new ImageRetryHandler());
                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("code", StringUtils
                            .encodeParam("en_miniYOUR_SALT")));
                    params.add(new BasicNameValuePair("instance",
                            "en_mini"));
                    params.add(new BasicNameValuePair("ssBase64Content", img));
                    response = com.google.android.gcm.AppUtils.execute(httpClient,
                            com.google.android.gcm.AppUtils.createPost(FeedbackConfig.submitImageUrl, params), null);
                    if (null != response
                            && response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                        String body = com.google.android.gcm.AppUtils.readBodyText(response, null);
                        if (!TextUtils.isEmpty(body)) {
                            JSONObject jsonObject = new JSONObject(body);
                            String status = jsonObject.getString("status");
                            String msg = jsonObject.getString("msg");
                            if ("000000".equals(status)) {
                                // FeedbackSubmitter later reads this as img_url. It stays null on
                                // any failure.
                                ScreenshotHelper.resultMessage = msg;
                            }
                        }
                    }
                }
            }

        } catch (Exception ce) {
        } finally {
            com.google.android.gcm.AppUtils.shutdownClient(httpClient);
        }
    }
}
