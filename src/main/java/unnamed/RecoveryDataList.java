/*
 * Top-level crash-recovery record: field 1 repeats RecoveryData entries, field 2 holds the view
 * type, field 3 the mode type and field 4 the host type.
 */
package unnamed;

import java.util.ArrayList;

public final class RecoveryDataList extends BaseStruct {

    public RecoveryDataList() {
        this("RecoveryDataList");
    }

    private RecoveryDataList(String name) {
        super(name, 2);
    }

    /**
     * Builds new RecoveryData wrappers on every call, in stored order; a record with no entries
     * gives an empty list.
     */
    public final ArrayList getItems() {
        ArrayList items = new ArrayList();
        int count = this.getCount(1);
        for (int i = 0; i < count; i++) {
            LocalVideoRecord val = (LocalVideoRecord) this.getFieldAt(1, i);
            RecoveryData recovery = new RecoveryData(val);
            items.add(recovery);
        }
        return items;
    }

    public final void setViewType(int type) {
        this.setInt(2, "viewtype", type);
    }

    public final void setHostType(String type) {
        this.setString(4, "hosttype", type);
    }

    public final void addItem(RecoveryData item) {
        // CrashRecoveryManager.save calls this once per window, and getItems reads field 1 back by
        // its count.
        this.setStruct(1, "data", item);
    }

    public final int getViewType() {
        // Reads with a default of 0, which getModeType also uses.
        return this.getIntOrDefault(2, 0);
    }

    public final void setModeType(int mode) {
        this.setInt(3, "modetype", mode);
    }

    public final int getModeType() {
        return this.getIntOrDefault(3, 0);
    }

    public final String getHostType() {
        return this.getString(4);
    }
}
