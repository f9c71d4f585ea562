package unnamed;

import java.util.ArrayList;

/**
 * The "reslist" config item: the config groups to poll (tag 1, ResItem).
 */
public final class ResListResponse extends BaseStruct {
    public ResListResponse() {
        super("ResListResponse", 92);
    }

    public final boolean isLoaded() {
        return isPresent();
    }

    /** The ResItem records under tag 1. */
    public final ArrayList getItems() {
        ArrayList items = new ArrayList();
        for (int i = 0; i < getCount(1); i++) {
            items.add(new ResItem((LocalVideoRecord) getFieldAt(1, i)));
        }
        return items;
    }
}
