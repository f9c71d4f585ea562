package unnamed;

/**
 * Holds two mutable int modes, set to 1 and 2 when the class loads.
 */
public final class ItemModes
{

    public static int MODE_PRIMARY;
    public static int MODE_SECONDARY;

    static 
    {
        MODE_PRIMARY = 1;
        MODE_SECONDARY = 2;
    }
}
