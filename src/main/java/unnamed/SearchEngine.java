/*
 * Holds the list of SearchCategory records in field 2, plus the selected category's index in field
 * 1 and its name in field 3, the same pattern SearchCategory uses for its engines. applyCategory
 * writes index and name together. selectCategory adds a range check and a NaviManager markDirty
 * call, while selectCategoryByName and refreshSelection call applyCategory directly and mark
 * nothing dirty. After stored data is loaded, refreshSelection reselects the category by its saved
 * name, lets each category restore its engine when a saved name exists, and falls back to the
 * first category when the index is past the end.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import java.util.ArrayList;

public final class SearchEngine extends BaseStruct {

    /**
     * No bounds check here; each caller in this class passes an index below getCount(2).
     */
    private void applyCategory(final int index) {
        this.setInt(1, "selecteCategoryIndex", index);
        this.setString(3, "selectCategoryName", this.getCategoryName(index));
    }

    private SearchEngine(final String cFmt) {
        super(cFmt, 43);
    }

    public SearchEngine() {
        this("SearchEngine");
    }

    private SearchCategory getCategory(final int i) {
        LocalVideoRecord obj = (LocalVideoRecord) this.getFieldAt(2, i);
        return new SearchCategory(obj);
    }

    private String getCategoryName(final int i) {
        return this.getCategory(i).getName();
    }

    public final int getSelectCategoryIndex() {
        return this.getInt(1);
    }

    public final void selectCategory(final int selectCategoryIndex) {
        // A negative index, an index past the end or any index on an empty list is ignored.
        if (selectCategoryIndex >= 0 && selectCategoryIndex < this.getCount(2)) {
            this.applyCategory(selectCategoryIndex);
            NaviManager.getInstance().markDirty();
        }
    }

    public final void selectCategoryByName(final String name) {
        if (!TextUtils.isEmpty(name)) {
            final int count = this.getCount(2);
            for (int i = 0; i < count; i++) {
                // There is no break, so if several categories share the name, the last one is
                // selected. An empty or unmatched name keeps the current selection.
                if (name.equals(this.getCategoryName(i))) {
                    this.applyCategory(i);
                }
            }
        }
    }

    public final void addCategory(final SearchCategory searchCategory) {
        this.setStruct(2, "items", searchCategory);
    }

    public final ArrayList getCategories() {
        final int count = this.getCount(2);
        ArrayList list = new ArrayList();
        for (int i = 0; i < count; ++i) {
            LocalVideoRecord obj = (LocalVideoRecord) this.getFieldAt(2, i);
            list.add(new SearchCategory(obj));
        }
        return list;
    }

    public final String getSelectCategoryName() {
        return this.getString(3);
    }

    public final Drawable getCurrentIcon() {
        // An exception while fetching the selected category or its icon gives null, and so does a
        // null icon, so callers must handle a missing icon.
        try {
            Bitmap selectEngineIcon = this.getSelectedCategory().getSelectedEngineIcon();
            if (null != selectEngineIcon) {
                return new BitmapDrawable(selectEngineIcon);
            }
        } catch (Exception e) {
        }
        return null;
    }

    public final SearchCategory getSelectedCategory() {
        return this.getCategory(this.getInt(1));
    }

    public final void refreshSelection() {
        final String selectCategoryName = this.getSelectCategoryName();
        if (!TextUtils.isEmpty(selectCategoryName)) {
            ArrayList categories = this.getCategories();
            // The loop never breaks, so every category restores its own engine even after the
            // match, and with duplicate names the last match stays selected.
            for (int i = 0; i < categories.size(); i++) {
                SearchCategory category = (SearchCategory) categories.get(i);
                if ((null != category) && selectCategoryName.equals(category.getName())) {
                    this.applyCategory(i);
                }
                category.restoreSelection();
            }
        }
        // The count check keeps applyCategory(0) from running on an empty list; there the stored
        // index is left alone.
        if (this.getInt(1) >= this.getCount(2) && this.getCount(2) > 0) {
            this.applyCategory(0);
        }
    }

    /** True once at least one category is held. */
    public final boolean hasData() {
        return this.getCount(2) > 0;
    }

    public final SearchCategory getCurrentCategory() {
        // Same lookup as getSelectedCategory; neither checks the index range.
        return this.getCategory(this.getInt(1));
    }
}
