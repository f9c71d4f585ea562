package unnamed;

public class FlaggedBase extends ListenerHolder {
    private int flags = 0;

    @Override
    public final int getPrimaryValue() {
        return super.getPrimaryValue();
    }

    @Override
    public final int getSecondaryValue() {
        return super.getSecondaryValue();
    }

    /**
     * Sets bits 0x1E and leaves bit 0 unchanged, then notifies.
     */
    public void enableFlags() {
        flags |= 0x1E;
        notifyListener();
    }
}
