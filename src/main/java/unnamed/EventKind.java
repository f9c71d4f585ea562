package unnamed;

/** 按声明顺序依次分配的事件类型编号 */
public final class EventKind {

    private static byte counter = 0;

    /**
     * Values follow declaration order: 0, 1 and 2, then 3 is skipped, FOURTH is 4 and 5 is
     * skipped.
     */
    public static final byte FIRST = nextValue();
    public static final byte SECOND = nextValue();
    public static final byte THIRD = nextValue();
    public static final byte FOURTH;

    static {
        // 前后各跳过一个编号
        nextValue();
        FOURTH = nextValue();
        nextValue();
    }

    private static byte nextValue() {
        return counter++;
    }
}
