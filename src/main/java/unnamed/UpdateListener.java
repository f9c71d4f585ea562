package unnamed;

/**
 * Callback that receives two ints, a float and an object per update.
 */
public interface UpdateListener {
    void onUpdate(int i, int i2, float f, Object obj);
}
