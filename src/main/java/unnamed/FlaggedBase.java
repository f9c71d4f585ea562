/*
 * A ListenerHolder whose size getters are locked to the inherited ones, and which can set flag
 * bits and notify its listeners.
 */
package unnamed;

public class FlaggedBase extends ListenerHolder {
    private int flags = 0;

    @Override
    public final int getDefaultWidth() {
        return super.getDefaultWidth();
    }

    @Override
    public final int getDefaultHeight() {
        return super.getDefaultHeight();
    }

    public void enableFlags() {
        // 0x1E sets the bits with values 2, 4, 8 and 16, leaving value 1 untouched.
        flags |= 0x1E;
        notifyListener();
    }
}
