/*
 * Owns the search configuration for the whole process. The static initializer builds the single
 * instance, whose constructor loads a SearchEngine tree from a DataServiceStore under the "search"
 * key. When nothing loads, it builds one default category with one built-in engine and marks the
 * data not valid. updateEngines rebuilds the tree from a SearchStartResponse, carries the user's
 * selections over by name and saves, but only when every entry parsed. readState applies
 * selections read from a stream, getSearchUrl turns a keyword into a URL from the selected engine,
 * and keyword history goes through BrowsingHistoryManager.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;

public final class SearchManager {

    private static final SearchManager INSTANCE;
    private static final String SEARCH_KEY = "search";
    private SearchEngine searchEngines;
    private boolean valid;
    private DataServiceStore store;

    static {
        // Built during class initialization, so the first use of SearchManager triggers the load
        // from the store.
        INSTANCE = new SearchManager();

    }

    private SearchManager() {
        this.store = null;
        this.searchEngines = null;
        // valid starts true and is cleared below only when the store had nothing to load, so
        // isValid reports false until updateEngines runs without a parse error.
        this.valid = true;

        this.searchEngines = new SearchEngine();
        this.store = DataServiceStore.createPlain();
        if (!this.store.load(SEARCH_KEY, "search", this.searchEngines)) {
            // Nothing stored yet: build a default category with a single engine
            final UrlItem2 engine = new UrlItem2();
            engine.setUrlTitle(ThemeResourceManager.getInstance().getString(141));
            // the built-in engine is the app's own page server (setting app_config/local_host)
            engine.setUrlAddress("http://" + AppConfig.getLocalHost() + "/search?q=%s");
            // Chooses between two bundled icon resources by platform language. The bitmap and its
            // bytes come from the same resource id, so the two always match.
            if (LanguageManager.platformLanguageCode().equals("ru")) {
                engine.setUrlImage(ThemeResourceManager.getInstance().getBitmap(10022));
                engine.setUrlImageBytes(ThemeResourceManager.getInstance().getBytes(10022));
            } else {
                engine.setUrlImage(ThemeResourceManager.getInstance().getBitmap(10012));
                engine.setUrlImageBytes(ThemeResourceManager.getInstance().getBytes(10012));
            }
            final SearchCategory category = new SearchCategory(ThemeResourceManager.getInstance()
                    .getString(142));

            // The add must come before the select: selectEngine(0) and selectCategory(0) are
            // ignored on empty lists.
            category.addEngine(engine);
            category.selectEngine(0);
            this.searchEngines.addCategory(category);
            this.searchEngines.selectCategory(0);
            this.valid = false;
        } else {
            // Stored indexes may no longer fit the stored lists, so the selection is worked out
            // again from the saved names.
            this.searchEngines.refreshSelection();
        }
    }

    /**
     * 
     * @return the instance of this SearchManager
     */
    public static final SearchManager getInstance() {
        return SearchManager.INSTANCE;
    }

    public static void saveHistoryKeyword(final String keyword) {
        // The keyword goes into BrowsingHistoryManager through addBlockedUrl; getHistoryList reads
        // back getBlockedUrls from the same manager.
        BrowsingHistoryManager.getInstance().addBlockedUrl(keyword);
    }

    /**
     * read historical keywords
     */
    public static ArrayList getHistoryList() {
        // Each InputValue becomes a UrlItem2 with only its address and type 12 set. The list is
        // sized to the source count and keeps the source order.
        final ArrayList list = BrowsingHistoryManager.getInstance().getBlockedUrls();
        final ArrayList itemList = new ArrayList(list.size());
        for (final InputValue v : (ArrayList<InputValue>) list) {
            final String address = v.getValue();
            final UrlItem2 item = new UrlItem2();
            item.setUrlAddress(address);
            item.setType(12);

            itemList.add(item);
        }
        return itemList;
    }

    /**
     * save this SearchManager instance to the disk
     * 
     */
    public static final void saveInstance() {
        getInstance().save();
    }

    public final String getSearchUrl(final String keyword) {
        // Returns null when the selected engine has no URL. Otherwise LinkUtil encodes the keyword
        // as UTF-8 and CellInfo.replace puts it where "%s" stands, as in the default template
        // ending "search?q=%s".
        final String url = this.searchEngines.getSelectedCategory().getSelectedEngineUrl();
        String searchUrl = null;
        if (null != url) {
            final String encodedKeyword = LinkUtil.encode(keyword, null, "UTF-8");
            searchUrl = CellInfo.replace(url, "%s", encodedKeyword);
        }
        return searchUrl;
    }

    public final void selectCategoryIndex(final int category) {
        this.searchEngines.selectCategory(category);
    }

    public final void updateEngines(final SearchStartResponse response) {
        // valid is set first and cleared by any exception below. One bad category or engine ref
        // then blocks the whole replacement, although parsing carries on to the end.
        this.valid = true;
        final ArrayList categories = response.getCategories();
        final ArrayList engines = response.getEngines();
        final SearchEngine newEngines = new SearchEngine();
        for (final SearchCategoryData clientCategory : (ArrayList<SearchCategoryData>) categories) {
            try {
                final String categoryName = clientCategory.getName();
                final ArrayList clientEngines = clientCategory.getEngineRefs();
                final SearchCategory category = new SearchCategory(categoryName);
                for (final SearchEngineRef clientEngine : (ArrayList<SearchEngineRef>) clientEngines) {
                    try {
                        final String engineName = clientEngine.getName();
                        // 1 marks the category's default engine
                        final int idefaultSelected = clientEngine.getDefaultFlag();
                        final String sn = clientEngine.getSn();
                        // Each ref scans the whole engine list, so the work grows with the number
                        // of refs times the number of engines. The first entry matching both name
                        // and sn wins.
                        final int engine_size = engines.size();
                        SearchEngineData engine = null;
                        UrlItem2 item = null;

                        for (int xj = 0; xj < engine_size; xj++) {
                            engine = (SearchEngineData) engines.get(xj);
                            // Names may repeat, so the engine is matched by name and sn
                            if ((engineName.equals(engine.getName()))
                                    && (sn.equals(engine.getSn()))) {
                                item = new UrlItem2();
                                item.setUrlTitle(engine.getName());
                                item.setUrlAddress(engine.getUrl());
                                item.setUrlImageBytes(engine.getIconData());
                                item.setPageAttribute(engine.getPageAttribute());
                                break;

                            }

                        }
                        // Engines without a matching entry are skipped

                        if (item != null) {
                            category.addEngine(item);

                            // A flagged engine is the one just appended, hence count - 1. If
                            // several are flagged, the last one flagged wins; with none, the first.
                            if (idefaultSelected == 1 || category.getEngineCount() == 1) {
                                category.selectEngine(category.getEngineCount() - 1);
                            }

                        }
                    } catch (Exception e) {
                        this.valid = false;
                    }
                }
                // A category is added even when none of its refs matched, which leaves it with no
                // engines and no valid selection.
                newEngines.addCategory(category);
            } catch (Exception e) {
                this.valid = false;
            }
        }
        // The first category until the old selection's name picks another
        newEngines.selectCategory(0);
        // Replace the engines only if parsing succeeded, keeping the previous selections
        if (this.valid && newEngines.hasData()) {
            final SearchEngine oldEngines = this.searchEngines;
            if (null != oldEngines)
            {
                
                // This goes through applyCategory, so it overrides the index 0 set above without
                // another markDirty; if the old name is gone, category 0 stays. With old selection
                // "News" and new categories [Web, News], index 1 is selected.
                newEngines.selectCategoryByName(oldEngines.getSelectCategoryName());
                final ArrayList oldCategories = oldEngines.getCategories();
                final ArrayList newCategories = newEngines.getCategories();
                for (final SearchCategory newCategory : (ArrayList<SearchCategory>) newCategories) {
                    final String categoryName = newCategory.getName();
                    for (final SearchCategory oldCategory : (ArrayList<SearchCategory>) oldCategories) {
                        if (categoryName.equals(oldCategory.getName())) {
                            // Old and new categories are paired by exact name. An empty or null
                            // saved engine name is ignored by selectEngineByName, leaving the
                            // default-flagged engine chosen above.
                            newCategory.selectEngineByName(oldCategory.getSelectEngineName());
                        }
                    }
                }
            }
            this.searchEngines = newEngines;
            // Saved at once so the new tree outlasts a restart. When the check above fails, the
            // old tree and its stored entry are left untouched.
            this.save();
        }
    }

    public final void readState(final DataInputStream dis) throws IOException {
        // Stream layout: one signed byte for the category index, an int count, then count signed
        // bytes of engine indexes in category order. Every byte is read, even past the known
        // categories, so the stream position ends after all of them. Negative or out-of-range
        // values are dropped by the range checks in the select methods. For example, byte 1, count
        // 2, then 0 and 3 select category 1, engine 0 in category 0 and engine 3 in category 1,
        // the last only if that category has more than 3 engines.
        this.searchEngines.selectCategory(dis.readByte());
        final int count = dis.readInt();
        final ArrayList categories = this.searchEngines.getCategories();
        for (int xi = 0; xi < count; xi++) {
            final int selectIndex = dis.readByte();
            if (xi < categories.size()) {
                ((SearchCategory) categories.get(xi)).selectEngine(selectIndex);
            }
        }
    }

    public final Drawable getCurrentIcon() {
        return this.searchEngines.getCurrentIcon();
    }

    public final void resetSelection() {
        // Only the category index is reset; each category keeps its selected engine.
        this.searchEngines.selectCategory(0);
    }

    public final SearchCategory getCurrentCategory() {
        return this.searchEngines.getCurrentCategory();
    }

    public final ArrayList getCategories() {
        return this.searchEngines.getCategories();
    }

    public final int getSelectedIndex() {
        return this.searchEngines.getSelectCategoryIndex();
    }

    public final boolean isValid() {
        // False after the built-in default was created or after an update hit a parse error. True
        // after stored data loaded, or after an update that ran without a parse error.
        return this.valid;
    }

    public final void save() {
        // Writes the whole current tree. Selection calls such as selectCategoryIndex do not call
        // this; they only mark NaviManager dirty.
        this.store.save(SEARCH_KEY, "search", this.searchEngines);
    }
}
