/*
 * Holds a mutable start and end color as public ints.
 */
package unnamed;

public final class ColorPair {
    public int endColor;
    public int startColor;

    public ColorPair(int i, int i2) {
        this.startColor = i;
        this.endColor = i2;
    }

}
