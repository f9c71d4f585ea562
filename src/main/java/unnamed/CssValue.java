package unnamed;

/** One value of a style property: its kind (see CssParser's value types) and its text. */
public final class CssValue {
	public int type;
	public String text;

	public CssValue(int type, String text) {
		this.type = type;
		this.text = text;
	}
}
