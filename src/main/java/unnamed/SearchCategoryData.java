package unnamed;

import java.util.ArrayList;

/**
 * A search category of the server's engine list: 1 name, 2 the engines it offers (SearchEngineRef).
 */
public final class SearchCategoryData extends BaseStruct {
    public SearchCategoryData(LocalVideoRecord record) {
        super(record);
    }

    public final String getName() {
        return getString(1);
    }

    public final ArrayList getEngineRefs() {
        ArrayList refs = new ArrayList();
        for (int i = 0; i < getCount(2); i++) {
            refs.add(new SearchEngineRef((LocalVideoRecord) getFieldAt(2, i)));
        }
        return refs;
    }
}
