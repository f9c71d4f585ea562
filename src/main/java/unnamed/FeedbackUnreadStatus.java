/*
 * Holds the fields UnreadStatusParser keeps from an unread-status JSON reply.
 */
package unnamed;

public final class FeedbackUnreadStatus {
    /**
     * 相应状态
     */
    public String status = null;

    /**
     * 最后更新的时间
     */
    public String lastTime = null;

    /**
     * 状态
     */
    public boolean unRead = false;
}
