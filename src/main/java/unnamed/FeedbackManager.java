package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

/** 反馈管理 */
public final class FeedbackManager {
    /** 实例 */
    private static FeedbackManager instance = null;
    /** 持久化 */
    private DataServiceStore store = null;
    /** 反馈列表实例 */
    private FeedbackList feedbackList = null;
    /**
     * In-memory copy of the persisted list. rebuildList writes it back into feedbackList.
     */
    private ArrayList feedbacks = null;

    /** 单例 */
    private FeedbackManager() {
        store = DataServiceStore.create();
        FeedbackList record = new FeedbackList();
        // If loading fails, the manager starts with an empty list.
        if (store.load("feedback", "feedback_item", record)) {
            feedbackList = record;
            feedbacks = feedbackList.getFeedbacks();
        } else {
            this.feedbackList = new FeedbackList();
            feedbacks = feedbackList.getFeedbacks();
        }
    }

    /**
     * Created lazily without any locking.
     */
    public final static FeedbackManager getInstance() {
        if (null == instance) {
            instance = new FeedbackManager();
        }
        return instance;
    }

    /** 添加反馈 */
    public final synchronized void addFeedback(Feedback item) {
        if (null != feedbackList) {
            // Both copies are updated and saved together, so they keep the same order.
            feedbacks.add(item);
            feedbackList.add(item);
            persist();
        }
    }

    /** 持久化 */
    public final synchronized void persist() {
        store.save("feedback", "feedback_item",
                feedbackList);
    }

    /** 重建列表 */
    public final synchronized void rebuildList() {
        if (null == feedbackList || null == feedbacks) {
            return;
        }
        // Rewrites the record from the in-memory list, so removals made there are persisted.
        feedbackList.clear();
        Iterator feedbackIterator = feedbacks.iterator();
        while (feedbackIterator.hasNext()) {
            Feedback feedbackItem = (Feedback) feedbackIterator.next();
            feedbackList.add(feedbackItem);
        }
        persist();
    }

    /**
     * 获取Feedback列表
     *
     * @return Feedback列表
     */
    public final ArrayList getFeedbacks() {
        //从持久化中加载的feedbackList
        if (null != feedbackList) {
            //如果内存中的集合为空
            if (this.feedbacks == null) {
                //则从持久化的feedbackList重新生成
                feedbacks = feedbackList.getFeedbacks();
            }
            return this.feedbacks;
        }

        return null;
    }

    /** 获取第一个有未读的反馈ID */
    public final int getFirstUnreadId() {
        Iterator feedbackIterator = feedbacks.iterator();
        while (feedbackIterator.hasNext()) {
            Feedback feedback = (Feedback) feedbackIterator.next();
            // 未读数
            int unRead = feedback.getUnreadCount();
            if (unRead > 0) {
                return feedback.getId();
            }
        }

        // -3 means that no feedback has a positive unread count.
        return -3;
    }
}
