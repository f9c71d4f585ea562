package unnamed;

import java.util.ArrayList;

/** 反馈列表信息 */
public final class FeedbackList extends BaseRecord {
    public FeedbackList() {
        this("feedbacks");
    }

    private FeedbackList(String key) {
        super(key, 70);
    }

    /** 清除列表 */
    public final void clear() {
        // Empties repeated field 1, which add appends to.
        clearRepeated(1);
    }

    /** 添加到列表中 */
    public final void add(Feedback feedback) {
        setField(1, "feedbacks", feedback);
    }

    /** 获取反馈信息列表 */
    public final ArrayList getFeedbacks() {
        // Builds new wrappers on each call, so edits to the returned list are not written back.
        ArrayList result = new ArrayList();
        int repeatedCount = getRepeatedCount(1);
        for (int i = 0; i < repeatedCount; i++) {
            // 获取第i个Feedback
            ProtoDescriptor descriptor = (ProtoDescriptor) getRepeated(1, i);
            result.add(new Feedback(descriptor));
        }

        return result;
    }
}
