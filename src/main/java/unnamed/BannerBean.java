/*
 * Wraps a stored record whose field 1 holds nested BannerMessage records, and hands back the first
 * non-null one as a BannerMessage, or null when field 1 has none.
 */
package unnamed;

import java.util.ArrayList;

public final class BannerBean extends BaseStruct {
    private BannerBean(String str) {
        super(0, str, 2);
    }

    public BannerBean() {
        this("BannerBean");
    }

    @Override
    public final void defineFields() {
        setStruct(1, "BannerMessage", new BannerMessage(1, "BannerMessage", 1));
    }

    /**
     * A new list is built on each call and null records are skipped, so with records [null, r] the
     * result wraps r.
     */
    public final BannerMessage getBanner() {
        ArrayList arrayList = new ArrayList();
        ArrayList records = getRecords(1);
        for (int i = 0; i < records.size(); i++) {
            LocalVideoRecord protoDescriptor = (LocalVideoRecord) records.get(i);
            if (protoDescriptor != null) {
                arrayList.add(new BannerMessage(protoDescriptor));
            }
        }
        if (arrayList.isEmpty()) {
            return null;
        }
        return (BannerMessage) arrayList.get(0);
    }
}
