package unnamed;

import java.util.ArrayList;

/**
 * The "bc_msg" config item: banner messages (tag 1, BannerItem).
 */
public final class BannerResponse extends BaseStruct {
    public BannerResponse() {
        super("BannerResponse", 95);
    }

    public final boolean isLoaded() {
        return isPresent();
    }

    /** The BannerItem records under tag 1. */
    public final ArrayList getItems() {
        ArrayList items = new ArrayList();
        for (int i = 0; i < getCount(1); i++) {
            items.add(new BannerItem((LocalVideoRecord) getFieldAt(1, i)));
        }
        return items;
    }
}
