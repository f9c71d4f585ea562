/*
 * One entry of UsManager's store, with typed fields 1 to 8 and a nested list of UsItem records in
 * field 9. UsManager treats entries named "null" as polling groups, timed by recycle and update
 * time, and other entries as config items whose data feeds its sync methods. Field 9 links an item
 * to the group keys it belongs to.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public final class UsItem extends BaseStruct {
    private UsItem(String str) {
        super(str, 41);
    }

    public UsItem() {
        this("UsItemLocal");
    }

    /**
     * A null wrapped record is replaced by a new empty one, so the getters and setters still have
     * a struct to work on.
     */
    public UsItem(LocalVideoRecord protoDescriptor) {
        super(protoDescriptor);
        if (this.struct == null) {
            this.struct = new LocalVideoRecord(0, "UsItemLocal", 1, 41);
        }
    }

    public String getKey() {
        return getString(1);
    }

    public void setKey(String str) {
        setString(1, "key", str);
    }

    public String getName() {
        return getString(2);
    }

    public void setName(String str) {
        setString(2, "name", str);
    }

    public String getMd5() {
        return getString(3);
    }

    public void setMd5(String str) {
        setString(3, "md5", str);
    }

    public int getRecycle() {
        return getInt(4);
    }

    public void setRecycle(int i) {
        setInt(4, "recycle", i);
    }

    public byte[] getData() {
        return getBytes(5);
    }

    public void setData(byte[] data) {
        setBytes(5, "data", data);
    }

    public String getUpdateUrl() {
        return getString(6);
    }

    public void setUpdateUrl(String str) {
        setString(6, "updateUrl", str);
    }

    /**
     * Milliseconds: UsManager compares now minus this value against recycle times 1000, so recycle
     * is in seconds. A value of -1 or 0 makes the entry due at once.
     */
    public long getUpdateTime() {
        return getLong(7);
    }

    public void setUpdateTime(long time) {
        setLong(7, "updateTime", time);
    }

    public int getResourceType() {
        return getInt(8);
    }

    public void setResourceType(int i) {
        setInt(8, "resourceType", i);
    }

    /**
     * Wraps each of field 9's records and compares its field 1 key with str. An empty str never
     * matches.
     */
    public boolean containsUsServer(String str) {
        if (com.google.android.gcm.AppUtils.isEmpty(str)) {
            return false;
        }
        ArrayList arrayList = new ArrayList();
        int count = getCount(9);
        for (int i = 0; i < count; i++) {
            arrayList.add(new UsItem((LocalVideoRecord) getFieldAt(9, i)));
        }
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            if (str.equals(((UsItem) it.next()).getString(1))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Skips null servers and keys that are already listed, so entries added here never give field
     * 9 a duplicate key.
     */
    public void addUsServer(UsItem server) {
        if (server != null && !containsUsServer(server.getString(1))) {
            setStruct(9, "usServers", server);
        }
    }
}
