package unnamed;

/**
 * 事件监听器接口
 */
public interface EventListener {

    /**
     * 事件处理
     */
    void onEvent(Event2 event);
}
