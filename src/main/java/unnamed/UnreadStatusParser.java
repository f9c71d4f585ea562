/*
 * Parses an unread-status JSON reply into a FeedbackUnreadStatus. Returns null for empty text and
 * for any JSON error, including a missing or mistyped value among the six keys read.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class UnreadStatusParser implements ValueLookup {
    private static String keyStatus = "status";
    private static String keyMsg = "msg";
    private static String keyLastTime = "lastTime";
    private static String keyIsUnRead = "isUnRead";
    private static String keyUnReadNum = "unReadNum";
    private static String keyUnReadIds = "unReadIds";

    @Override
    public Object getValue(String text) {
        FeedbackUnreadStatus s = null;
        if (!StringUtils.isEmpty(text)) {
            s = new FeedbackUnreadStatus();
            try {
                JSONObject obj = new JSONObject(text);
                s.status = obj.getString(keyStatus);
                // msg, unReadNum and unReadIds are read only as required keys: their values are
                // discarded, but their absence still makes the result null.
                obj.getString(keyMsg);
                s.lastTime = obj.getString(keyLastTime);
                s.unRead = obj.getBoolean(keyIsUnRead);
                obj.getInt(keyUnReadNum);
                obj.getString(keyUnReadIds);
            } catch (JSONException ex) {
                s = null;
            }
        }
        return s;
    }

}
