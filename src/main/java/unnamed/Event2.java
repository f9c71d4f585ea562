package unnamed;

/**
 * Event.
 */

public final class Event2
{
    /**
     * Indexes EventCenter's listener lists, so it must be 0 to 5.
     */
    public byte type;//事件类型
    public Object payload;//事件的负载

    public Event2(byte type, Object payload)
    {
        this.type = type;
        this.payload = payload;
    }
}
