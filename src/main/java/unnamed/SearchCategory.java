/*
 * Keeps one search category as a BaseStruct record: its name in field 1, a list of UrlItem2
 * engines in field 3, and the selected engine's index in field 2 and title in field 4.
 * selectEngine writes index and title together and calls NaviManager's markDirty, which keeps the
 * two in step. restoreSelection later uses the stored title to find the engine again, since an
 * index alone can point at another engine once the list changes. Each engine is read back by
 * wrapping the LocalVideoRecord at that position of field 3 in a new UrlItem2.
 */
package unnamed;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.util.ArrayList;

public final class SearchCategory extends BaseStruct {

    // The byte parameter only distinguishes this constructor from the public one.
    private SearchCategory(final String cFmt, final byte size) {
        super(cFmt, 42);
    }

    public SearchCategory() {
        // The no-argument form is a category whose name is the empty string.
        this("");
    }

    public SearchCategory(final String name) {
        this("SearchCategory", (byte) 0);
        this.setString(1, "name", name);
    }

    /**
     * Wraps an existing record. When the base constructor leaves no struct, a fresh
     * LocalVideoRecord tagged "SearchCategory" is made, so the field calls below always have a
     * record to use.
     */
    public SearchCategory(LocalVideoRecord obj) {
        super(obj);
        if (null == this.struct) {
            this.struct = new LocalVideoRecord(0, "SearchCategory", 1, 42);
        }
    }

    private String getEngineName(final int i) {
        return this.getEngine(i).getUrlTitle();
    }

    private UrlItem2 getEngine(final int i) {
        // Each call builds a new UrlItem2 wrapper. The index is not range-checked here, so callers
        // such as selectEngine check it first.
        LocalVideoRecord obj = (LocalVideoRecord) this.getFieldAt(3, i);
        return new UrlItem2(obj);
    }

    public final String getName() {
        return this.getString(1);
    }

    public final void selectEngine(final int index) {
        // Negative indexes, indexes past the end and any index on an empty list are ignored, with
        // no field written and nothing marked dirty. With 3 engines, index 3 is dropped and index
        // 2 selects the last one.
        if (index >= 0 && index < this.getCount(3)) {
            this.setInt(2, "selectIndex", index);
            this.setString(4, "selectEngineName", this.getEngineName(index));
            NaviManager.getInstance().markDirty();
        }
    }

    public final void selectEngineByName(final String title) {
        if (!TextUtils.isEmpty(title)) {
            // Titles are compared exactly and the loop stops at the first match, so of two engines
            // with one title the lower index wins. No match or an empty title leaves the selection
            // as it was.
            for (int i = 0; i < this.getCount(3); i++) {
                final String urlTitle = this.getEngineName(i);
                if (title.equals(urlTitle)) {
                    this.selectEngine(i);
                    break;
                }
            }
        }
    }

    public final void addEngine(final UrlItem2 engine) {
        // Does not change the selection. Callers select afterwards, as SearchManager does with
        // selectEngine(0).
        this.setStruct(3, "items", engine);
    }

    public final int getSelectIndex() {
        return this.getInt(2);
    }

    public final ArrayList getEngines() {
        // Builds a new raw list of fresh UrlItem2 wrappers on each call, taking the count once
        // before the loop.
        final int count = this.getCount(3);
        ArrayList list = new ArrayList();
        for (int i = 0; i < count; ++i) {
            LocalVideoRecord obj = (LocalVideoRecord) this.getFieldAt(3, i);
            list.add(new UrlItem2(obj));
        }
        return list;
    }

    public final int getEngineCount() {
        return this.getCount(3);
    }

    public final String getSelectedEngineUrl() {
        // Reads the index in field 2 directly, without the bounds check that selectEngine applies.
        UrlItem2 engine = this.getEngine(this.getInt(2));
        return engine.getUrlAddress();
    }

    public final Bitmap getSelectedEngineIcon() {
        UrlItem2 engine = this.getEngine(this.getInt(2));
        return engine.getUrlImage();
    }

    public final String getSelectEngineName() {
        return this.getString(4);
    }

    public final void restoreSelection() {
        // Restore by name first, then fall back to the first engine if the index is out of range
        final String selectEngineName = this.getString(4);
        // With stored title "B" and engines [A, C, B], the loop selects index 2 even though the
        // engine has moved.
        if (!TextUtils.isEmpty(selectEngineName)) {
            ArrayList engines = this.getEngines();
            for (int i = 0; i < engines.size(); i++) {
                UrlItem2 item = (UrlItem2) engines.get(i);
                if ((null != item) && selectEngineName.equals(item.getUrlTitle())) {
                    this.selectEngine(i);
                    break;
                }
            }
        }
        // Runs even after a name match. On an empty list selectEngine(0) is ignored, so the stored
        // index stays as it is.
        if (this.getInt(2) >= this.getCount(3)) {
            this.selectEngine(0);
        }
    }
}
