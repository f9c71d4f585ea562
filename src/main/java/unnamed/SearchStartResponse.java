package unnamed;

import java.util.ArrayList;

/**
 * The "sl_start_search2" config item: search categories (tag 1, SearchCategoryData) naming the
 * engines (tag 2, SearchEngineData) they offer (SearchManager.updateEngines).
 */
public final class SearchStartResponse extends BaseStruct {
    public SearchStartResponse() {
        super("SearchStartResponse", 97);
    }

    public final ArrayList getCategories() {
        ArrayList categories = new ArrayList();
        for (int i = 0; i < getCount(1); i++) {
            categories.add(new SearchCategoryData((LocalVideoRecord) getFieldAt(1, i)));
        }
        return categories;
    }

    public final ArrayList getEngines() {
        ArrayList engines = new ArrayList();
        for (int i = 0; i < getCount(2); i++) {
            engines.add(new SearchEngineData((LocalVideoRecord) getFieldAt(2, i)));
        }
        return engines;
    }
}
