package unnamed;

import java.util.ArrayList;

/**
 * A host or word list config item (white lists, UA lists; tag 1, KeywordItem).
 */
public final class KeywordListResponse extends BaseStruct {
    public KeywordListResponse() {
        super("KeywordListResponse", 94);
    }

    public final boolean isLoaded() {
        return isPresent();
    }

    /** The KeywordItem records under tag 1. */
    public final ArrayList getItems() {
        ArrayList items = new ArrayList();
        for (int i = 0; i < getCount(1); i++) {
            items.add(new KeywordItem((LocalVideoRecord) getFieldAt(1, i)));
        }
        return items;
    }
}
