/*
 * Keeps a short list of md5 strings in field 1 as IgnoreMd5Item records. addIgnoreMd5 reads the
 * current list through getIgnoreMd5List to reject duplicates and to trim the oldest entry before
 * appending.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public final class BannerSetting extends BaseStruct {
    private BannerSetting(String str) {
        super(0, str, 2);
    }

    public BannerSetting() {
        this("BannerSetting");
    }

    @Override
    public final void defineFields() {
        setStruct(1, "IgnoreMd5List", new IgnoreMd5Item("IgnoreMd5"));
    }

    /**
     * Ignores null, empty and duplicate values, and keeps at most 3 records. Example: with three
     * stored, the oldest record is removed before the new one is added, leaving three.
     */
    public final void addIgnoreMd5(String str) {
        if (str != null && !TextUtils.isEmpty(str)) {
            List ignoreMd5List = getIgnoreMd5List();
            if (!ignoreMd5List.contains(str)) {
                if (ignoreMd5List.size() >= 3) {
                    // Removes record 0 of field 1, which is the one getIgnoreMd5List reports
                    // first.
                    removeFieldAt(1, 0);
                }
                IgnoreMd5Item item = new IgnoreMd5Item("IgnoreMd5");
                item.setValue(str);
                setStruct(1, "IgnoreMd5List", item);
            }
        }
    }

    /**
     * Returns a new list on each call, in record order, holding the value of each non-null record,
     * so changing it does not change the stored records. With no records the list is empty.
     */
    public final List getIgnoreMd5List() {
        ArrayList arrayList = new ArrayList();
        ArrayList records = getRecords(1);
        for (int i = 0; i < records.size(); i++) {
            LocalVideoRecord protoDescriptor = (LocalVideoRecord) records.get(i);
            if (protoDescriptor != null) {
                arrayList.add(new IgnoreMd5Item(protoDescriptor).getValue());
            }
        }
        return arrayList;
    }
}
