package unnamed;

import java.util.ArrayList;

/**
 * Stores LocalVideoItem records as repeated field 1.
 */
public final class LocalVideoDataTable extends BaseRecord {
    public LocalVideoDataTable() {
        this("LocalVideoData");
    }

    private LocalVideoDataTable(String str) {
        super(str, 68);
    }

    public final void clear() {
        super.clear(1);
    }

    public final void add(LocalVideoItem localVideoItem) {
        super.put(1, "localVideos", localVideoItem);
    }

    /**
     * Builds new LocalVideoItem objects on every call; an empty table gives an empty list.
     */
    public final ArrayList getAll() {
        ArrayList arrayList = new ArrayList();
        int count = super.count(1);
        for (int i = 0; i < count; i++) {
            arrayList.add(new LocalVideoItem((ProtoDescriptor) super.get(1, i)));
        }
        return arrayList;
    }
}
