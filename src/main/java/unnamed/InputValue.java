/*
 * Wraps a message holding one string field, number 1 named "value". UserHistory uses it for typed
 * addresses and blocked addresses.
 */
package unnamed;

/**
 * Proto消息：InputValue<br>
 */
public final class InputValue extends BaseStruct {

	public InputValue() {
		this("InputValue", (byte) 0);
	}

	public InputValue(String value) {
		this("InputValue", (byte) 0);
		setValue(value);
	}

	private InputValue(String name, byte unused) {
		super(name, 44);
	}

	public InputValue(LocalVideoRecord d) {
		super(d);
		// When the wrapped record carries no struct, an empty one is created so getValue and
		// setValue have storage to work on.
		if (struct == null) {
			struct = new LocalVideoRecord(0, "InputValue", 1, 44);
		}
	}

	/**
	 * 返回字段value的值
	 */
	public String getValue() {
		return getString(1);
	}

	/**
	 * 设置字段value的值
	 */
	public void setValue(String str) {
		setString(1, "value", str);
	}

}
