package unnamed;

import java.util.ArrayList;

/**
 * Stores LocalVideoItem records as repeated field 1.
 */
public final class LocalVideoDataTable extends BaseStruct {
    public LocalVideoDataTable() {
        this("LocalVideoData");
    }

    private LocalVideoDataTable(String str) {
        super(str, 68);
    }

    public final void clear() {
        super.clearField(1);
    }

    public final void add(LocalVideoItem localVideoItem) {
        super.setStruct(1, "localVideos", localVideoItem);
    }

    /**
     * Builds new LocalVideoItem objects on every call; an empty table gives an empty list.
     */
    public final ArrayList getAll() {
        ArrayList arrayList = new ArrayList();
        int count = super.getCount(1);
        for (int i = 0; i < count; i++) {
            arrayList.add(new LocalVideoItem((LocalVideoRecord) super.getFieldAt(1, i)));
        }
        return arrayList;
    }
}
