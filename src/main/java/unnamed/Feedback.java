/*
 * Feedback record held as a BaseStruct whose values sit under numeric field tags: 1 id, 2 sn, 3
 * time, 4 description, 5 url, 6 problem type, 7 unread count, and 8 the repeated FeedbackItem
 * entries. Each setter writes to the same tag its getter reads. setUrl and setSn have no getter
 * here.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class Feedback extends BaseStruct {
    /** 构造函数 */
    public Feedback() {
        this("Feedback");
    }

    /** 构造函数 */
    private Feedback(String key) {
        // The struct key is "Feedback" when it is built empty with the no-argument constructor.
        super(key, 68);
    }

    /** 构造函数 */
    public Feedback(LocalVideoRecord descriptor) {
        // Wraps a stored descriptor, as FeedbackList.getFeedbacks does for each entry it reads
        // back.
        super(descriptor);
    }

    /** 获取反馈ID */
    public final int getId() {
        return getInt(1);
    }

    /** 设置反馈Id */
    public final void setId(int recordId) {
        setInt(1, "id", recordId);
    }

    /** 设置创建反馈时间 */
    public final void setTime(long time) {
        setLong(3, "time", time);
    }

    /** 设置sn号 */
    public final void setSn(String sn) {
        setString(2, "sn", sn);
    }

    public final void setItems(List itemList) {
        // With a null or empty list nothing happens, and items already stored stay. Otherwise tag
        // 8 is cleared first and each element is passed to addItem in list order.
        if (itemList != null && !itemList.isEmpty()) {
            clearField(8);

            FeedbackItem feedbackItem;
            // Each element is cast to FeedbackItem, so a list holding other types throws
            // ClassCastException partway through, after the clear.
            for (Iterator iterator = itemList.iterator(); iterator.hasNext(); addItem(feedbackItem)) {
                feedbackItem = (FeedbackItem) iterator.next();
            }
        }
    }

    public final void addItem(FeedbackItem item) {
        setStruct(8, "items", item);
    }

    public final ArrayList getItems() {
        ArrayList itemList = new ArrayList();
        // Each call builds new FeedbackItem wrappers over the stored descriptors. The returned
        // list is a fresh ArrayList, so adding to it does not change the record.
        int count = getCount(8);
        for (int i = 0; i < count; i++) {
            LocalVideoRecord descriptor = (LocalVideoRecord) getFieldAt(8, i);
            itemList.add(new FeedbackItem(descriptor));
        }
        return itemList;
    }

    /** 获取创建的时间 */
    public final long getTime() {
        return getLong(3);
    }

    /** 设置反馈的问题类型 */
    public final void setProblemType(int type) {
        setInt(6, "problemType", type);
    }

    /** 设置描述 */
    public final void setDescription(String description) {
        setString(4, "description", description);
    }

    /** 获取反馈描述 */
    public final String getDescription() {
        return getString(4);
    }

    /** 设置未读数 */
    public final void setUnreadCount(int num) {
        setInt(7, "unreadCount", num);
    }

    public final void setUrl(String url) {
        setString(5, "url", url);
    }

    /** 获取反馈类型 */
    public final int getProblemType() {
        return getInt(6);
    }

    /** 获取反馈未读总数 */
    public final int getUnreadCount() {
        return getInt(7);
    }
}
