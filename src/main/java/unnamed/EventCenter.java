package unnamed;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 事件中心,分发各种消息.
 */
public final class EventCenter
{
    // 分发时收集的已被回收的监听器引用
    private ArrayList staleRefs = new ArrayList();

    static
    {
        // one listener list for each event type of EventKind
        EventCenter.listenersByType = new ArrayList[EventKind.COUNT];
        for (int type = 0; type < EventKind.COUNT; type++)
        {
            EventCenter.listenersByType[type] = new ArrayList();
        }
        EventCenter.instance = null;
    }

    private EventCenter()
    {
    }


    /**
     * @param type    事件类型
     * @param payload 有效荷载,存放携带的data
     */
    public static Event2 createEvent(byte type, Object payload)
    {
        return new Event2(type, payload);
    }

    private static ArrayList[] listenersByType;//按事件类型分组的监听器
    private static EventCenter instance;

    public static EventCenter getInstance()
    {
        if (EventCenter.instance == null)
        {
            EventCenter.instance = new EventCenter();
        }
        return EventCenter.instance;
    }

    /**
     * 注册特定类型事件的监听器，只保存弱引用.
     *
     * @param listener 要注册的监听器
     * @param eventType 该事件的类型
     */
    public static void addListener(EventListener listener, byte eventType)
    {
        // Only a weak reference is kept, so the caller must hold the listener or it is dropped at
        // a later dispatch. Registering twice means two calls. A type outside EventKind throws
        // ArrayIndexOutOfBoundsException.
        EventCenter.listenersByType[eventType].add(new WeakReference(listener));
    }

    /**
     * 分发事件
     * @param event 要分发的事件
     */
    public final void dispatch(Event2 event)
    {
        WeakReference listener;//监听器的弱引用
        EventListener eventListener;

        // notify the listeners of this event type
        for (int index = 0; index < EventCenter.listenersByType[event.type].size(); index++)
        {
            // The bound is reread on every pass, so a listener added to this type during dispatch
            // is also called in this round.
            listener = (WeakReference) EventCenter.listenersByType[event.type].get(index);
            eventListener = (EventListener) listener.get();
            if (eventListener != null)
            {
                try
                {
                    // Exceptions are swallowed so one listener cannot stop the rest.
                    eventListener.onEvent(event);
                }
                catch (Exception e)
                {
                }
            }
            else
            {
                this.staleRefs.add(listener);//监听器已被回收
            }
        }

        // remove the stale references
        for (int index2 = 0; index2 < this.staleRefs.size(); index2++)
        {
            // Stale references are removed only after the loop, so indices do not shift while
            // iterating.
            EventCenter.listenersByType[event.type].remove(this.staleRefs.get(index2));
        }
        this.staleRefs.clear();//清空已失效引用的集合
    }
}
