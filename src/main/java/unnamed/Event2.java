package unnamed;

/**
 * Event.
 */

public final class Event2
{
    /**
     * Indexes EventCenter's listener lists: one of the EventKind types.
     */
    public byte type;//事件类型
    public Object payload;//事件的负载

    public Event2(byte type, Object payload)
    {
        this.type = type;
        this.payload = payload;
    }
}
