/*
 * Single-string entry record with type number 35 whose text lives in field 1, built either from a
 * plain string or by wrapping a stored record.
 */
package unnamed;

public final class WhiteListItem extends BaseStruct {
    public WhiteListItem(String str) {
        this("WhiteListItem", (byte) 0);
        setString(1, "text", str);
    }

    private WhiteListItem(String str, byte b) {
        super(str, 35);
    }

    public WhiteListItem(LocalVideoRecord protoDescriptor) {
        super(protoDescriptor);
        if (struct == null) {
            struct = new LocalVideoRecord(0, "WhiteListItem", 1, 35);
        }
    }

    public final String getText() {
        return getString(1);
    }
}
