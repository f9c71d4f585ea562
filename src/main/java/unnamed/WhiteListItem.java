package unnamed;

/**
 * A single text entry, stored as string field 1.
 */
public final class WhiteListItem extends BaseRecord {
    public WhiteListItem(String str) {
        this("WhiteListItem", (byte) 0);
        setField(1, "text", str);
    }

    private WhiteListItem(String str, byte b) {
        super(str, 35);
    }

    /**
     * Wraps an item read back from a WhiteList field. If the base constructor leaves descriptor
     * null, a new one is created for this record type.
     */
    public WhiteListItem(ProtoDescriptor protoDescriptor) {
        super(protoDescriptor);
        if (descriptor == null) {
            descriptor = new ProtoDescriptor(0, "WhiteListItem", 1, 35);
        }
    }

    public final String getText() {
        return getStringField(1);
    }
}
