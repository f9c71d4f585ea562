package unnamed;

import java.util.ArrayList;

/**
 * The "sl_uc_param" config item: server switches and URLs as key/value pairs (tag 1, ParamItem), applied by Constants.applyConfigEntry.
 */
public final class ParamResponse extends BaseStruct {
    public ParamResponse() {
        super("ParamResponse", 91);
    }

    public final boolean isLoaded() {
        return isPresent();
    }

    /** The ParamItem records under tag 1. */
    public final ArrayList getItems() {
        ArrayList items = new ArrayList();
        for (int i = 0; i < getCount(1); i++) {
            items.add(new ParamItem((LocalVideoRecord) getFieldAt(1, i)));
        }
        return items;
    }
}
