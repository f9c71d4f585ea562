package unnamed;

/**
 * Counts the panel, menu and window-list animations that are running (begin at their start, end
 * at their end).
 */
public final class AnimationTracker {
    private static int running;

    private AnimationTracker() {
    }

    public static synchronized void begin() {
        running++;
    }

    public static synchronized void end() {
        if (running > 0) {
            running--;
        }
    }
}
