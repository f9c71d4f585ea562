/*
 * Assigns kind codes from a counter in declaration order, giving 1, 2, 3 and 4, then 32772 for
 * kindLimit, then 6 and 7.
 */
package unnamed;

public final class PopupKind {
    /**
     * Must stay declared above the kind fields, since static initializers run in textual order and
     * each kind reads this counter.
     */
    private static int nextValue = 1;
    public static int kindRate = nextCode();
    public static int kindDownload = nextCode();
    public static int kindWelcome = nextCode();
    public static int kindHome = nextCode();
    /**
     * Takes 5 from the counter and adds 32767; onDismiss handles kinds above this value as their
     * own group.
     */
    public static int kindLimit = (nextCode() + 32767);
    public static int kindShare = nextCode();
    public static int kindRating = nextCode();

    private static int nextCode() {
        return nextValue++;
    }
}
