/*
 * Holds a repeated field of Feedback records under tag 1, with the struct key "feedbacks", and
 * hands them back as new Feedback wrappers.
 */
package unnamed;

import java.util.ArrayList;

/** 反馈列表信息 */
public final class FeedbackList extends BaseStruct {
    public FeedbackList() {
        this("feedbacks");
    }

    private FeedbackList(String key) {
        super(key, 70);
    }

    /** 清除列表 */
    public final void clear() {
        clearField(1);
    }

    /** 添加到列表中 */
    public final void add(Feedback feedback) {
        setStruct(1, "feedbacks", feedback);
    }

    /** 获取反馈信息列表 */
    public final ArrayList getFeedbacks() {
        ArrayList result = new ArrayList();
        // If add was never called the count is 0, and an empty list comes back.
        int repeatedCount = getCount(1);
        for (int i = 0; i < repeatedCount; i++) {
            // 获取第i个Feedback
            LocalVideoRecord descriptor = (LocalVideoRecord) getFieldAt(1, i);
            result.add(new Feedback(descriptor));
        }

        return result;
    }
}
