package unnamed;

import java.util.ArrayList;

/**
 * The "cp_set_param" config item: the cp parameters UcParamManager keeps (tag 1, CpSetItem).
 */
public final class CpSetResponse extends BaseStruct {
    public CpSetResponse() {
        super("CpSetResponse", 93);
    }

    public final boolean isLoaded() {
        return isPresent();
    }

    /** The CpSetItem records under tag 1. */
    public final ArrayList getItems() {
        ArrayList items = new ArrayList();
        for (int i = 0; i < getCount(1); i++) {
            items.add(new CpSetItem((LocalVideoRecord) getFieldAt(1, i)));
        }
        return items;
    }
}
