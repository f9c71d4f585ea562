/*
 * Persisted table of video items kept in field 1 of a BaseStruct. add stores an item under field
 * 1, named "localVideos", and clear empties that field. getAll builds a new list by wrapping each
 * of the getCount(1) stored records in a LocalVideoItem.
 */
package unnamed;

import java.util.ArrayList;

public final class LocalVideoDataTable extends BaseStruct {
    public LocalVideoDataTable() {
        this("LocalVideoData");
    }

    private LocalVideoDataTable(String name) {
        super(name, 68);
    }

    public final void clear() {
        super.clearField(1);
    }

    public final void add(LocalVideoItem localVideoItem) {
        super.setStruct(1, "localVideos", localVideoItem);
    }

    public final ArrayList getAll() {
        ArrayList items = new ArrayList();
        int count = super.getCount(1);
        for (int i = 0; i < count; i++) {
            items.add(new LocalVideoItem((LocalVideoRecord) super.getFieldAt(1, i)));
        }
        return items;
    }
}
