package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The body of a config reply (type 92, after the 16-byte header; UsManager.parseResponse), read
 * with DataInputStream: UTF url, UTF sn, UTF extra1, UTF extra2, UTF extra3; int n, then n switches
 * (UTF key, UTF value); int m, then m items (UTF key, UTF md5, long time, int timeout, byte compress
 * flag, UTF version, int length, that many data bytes).
 */
public final class ConfigResponse {
    private String url;
    private String sn;
    private String extra1;
    private String extra2;
    private String extra3;
    private final ArrayList switches = new ArrayList();
    private final ArrayList items = new ArrayList();

    public final void parse(DataInputStream in) throws IOException {
        url = in.readUTF();
        sn = in.readUTF();
        extra1 = in.readUTF();
        extra2 = in.readUTF();
        extra3 = in.readUTF();
        for (int n = in.readInt(); n > 0; n--) {
            switches.add(new SwitchItem(in.readUTF(), in.readUTF()));
        }
        for (int n = in.readInt(); n > 0; n--) {
            ConfigItem item = new ConfigItem();
            item.key = in.readUTF();
            item.value = in.readUTF();
            item.time = in.readLong();
            item.timeout = in.readInt();
            item.compressFlag = in.readByte();
            item.version = in.readUTF();
            item.data = new byte[in.readInt()];
            in.readFully(item.data);
            items.add(item);
        }
    }

    /** A copy, so that a reader may drop deleted keys (removeKey) while it walks the items. */
    public final ArrayList getItems() {
        return new ArrayList(items);
    }

    public final ArrayList getSwitches() {
        return switches;
    }

    /** Drops the items with this key (the server deleted it). */
    public final void removeKey(String key) {
        for (int i = items.size() - 1; i >= 0; i--) {
            if (key.equals(((ConfigItem) items.get(i)).getKey())) {
                items.remove(i);
            }
        }
    }

    public final String getUrl() {
        return url;
    }

    public final String getSn() {
        return sn;
    }

    public final String getExtra1() {
        return extra1;
    }

    public final String getExtra2() {
        return extra2;
    }

    public final String getExtra3() {
        return extra3;
    }
}
