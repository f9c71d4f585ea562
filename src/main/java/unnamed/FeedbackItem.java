package unnamed;

/**
 * Field tags are 2 time, 3 description (content), 5 type, 6 state (status) and 7 uuid (id).
 * Getters read the same tags the setters write.
 */
public final class FeedbackItem extends BaseStruct {

    /** 构造函数 */
    public FeedbackItem() {
        this("FeedbackItem");
    }

    /** 构造函数 */
    private FeedbackItem(String key) {
        super(key, 69);
    }

    /** 构造函数 */
    public FeedbackItem(LocalVideoRecord descriptor) {
        super(descriptor);
    }

    /** 获取反馈的创建时间 */
    public final long getTime() {
        return getLong(2);
    }

    /** 设置反馈的问题类型 */
    public final void setType(int type) {
        setInt(5, "type", type);
    }

    /** 设置创建时间 */
    public final void setTime(long time) {
        setLong(2, "time", time);
    }

    /** 设置反馈描述 */
    public final void setContent(String description) {
        setString(3, "description", description);
    }

    /** 获取反馈描述 */
    public final String getContent() {
        return getString(3);
    }

    public final void setStatus(int state) {
        setInt(6, "state", state);
    }

    public final void setId(String uuid) {
        setString(7, "uuid", uuid);
    }

    public final int getType() {
        return getInt(5);
    }

    public final int getStatus() {
        return getInt(6);
    }

    public final String getId() {
        return getString(7);
    }
}
