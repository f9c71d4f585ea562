package unnamed;

/** 按声明顺序依次分配的事件类型编号: the event types of EventCenter, which keeps one listener list each. */
public final class EventKind {

    private static byte counter = 0;

    /** Payload Boolean: true when the browser comes to the foreground, false when it leaves it. */
    public static final byte FOREGROUND_STATE = nextValue();
    /** Payload Boolean: whether the network is connected. */
    public static final byte NETWORK_CHANGED = nextValue();
    /** Payload Integer: the new screen orientation. */
    public static final byte ORIENTATION_CHANGED = nextValue();
    /** Payload Boolean: a tab of the download screen became active. */
    public static final byte TAB_ACTIVATED = nextValue();
    /** Payload Context: the display language changed. */
    public static final byte LANGUAGE_CHANGED = nextValue();

    /** The number of event types. */
    public static final byte COUNT = counter;

    // the same events under the names their listeners use
    public static final byte RECEIVER_SWITCH = FOREGROUND_STATE;
    public static final byte LAYOUT_CHANGED = ORIENTATION_CHANGED;

    private static byte nextValue() {
        return counter++;
    }
}
