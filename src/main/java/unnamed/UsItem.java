package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Record with these tags: 1 key, 2 name, 3 md5, 4 recycle in seconds, 5 data, 6 update URL without
 * scheme, 7 update time in ms (-1 forces a poll), 8 resource type, 9 nested server records.
 */
public final class UsItem extends BaseRecord {
    private UsItem(String str) {
        super(str, 41);
    }

    public UsItem() {
        this("UsItemLocal");
    }

    public UsItem(ProtoDescriptor protoDescriptor) {
        super(protoDescriptor);
        if (this.descriptor == null) {
            this.descriptor = new ProtoDescriptor(0, "UsItemLocal", 1, 41);
        }
    }

    public String getKey() {
        return getString(1);
    }

    public void setKey(String str) {
        putString(1, "key", str);
    }

    public String getName() {
        return getString(2);
    }

    public void setName(String str) {
        putString(2, "name", str);
    }

    public String getMd5() {
        return getString(3);
    }

    public void setMd5(String str) {
        putString(3, "md5", str);
    }

    public int getRecycle() {
        return getInt(4);
    }

    public void setRecycle(int i) {
        putInt(4, "recycle", i);
    }

    public byte[] getData() {
        return getBytes(5);
    }

    public void setData(byte[] data) {
        putBytes(5, "data", data);
    }

    public String getUpdateUrl() {
        return getString(6);
    }

    public void setUpdateUrl(String str) {
        putString(6, "updateUrl", str);
    }

    public long getUpdateTime() {
        return getLong(7);
    }

    public void setUpdateTime(long time) {
        putLong(7, "updateTime", time);
    }

    public int getResourceType() {
        return getInt(8);
    }

    public void setResourceType(int i) {
        putInt(8, "resourceType", i);
    }

    /**
     * Matches on the key (tag 1) of the nested records. Every call rebuilds the whole list, so the
     * cost grows with the record count.
     */
    public boolean containsUsServer(String str) {
        if (com.google.android.gcm.a.d(str)) {
            return false;
        }
        ArrayList arrayList = new ArrayList();
        int count = getCount(9);
        for (int i = 0; i < count; i++) {
            arrayList.add(new UsItem((ProtoDescriptor) getRecord(9, i)));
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
     * Skips null and any server whose key is already present, so tag 9 holds unique keys.
     */
    public void addUsServer(UsItem server) {
        if (server != null && !containsUsServer(server.getString(1))) {
            putRecord(9, "usServers", server);
        }
    }
}
