package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The body of a resource reply (type 98, after the 16-byte header; UsManager.syncResources), read
 * with DataInputStream: int n, then n resources (UTF name, UTF format, int length, that many data
 * bytes), each kept as a ResourceEntry.
 */
public final class ResourceResponse {
    private final ArrayList items = new ArrayList();

    public final void parse(DataInputStream in) throws IOException {
        for (int n = in.readInt(); n > 0; n--) {
            LocalVideoRecord record = new LocalVideoRecord(0, "ResourceEntry", 1);
            record.setField(1, "name", 12, in.readUTF());
            record.setField(2, "format", 12, in.readUTF());
            byte[] data = new byte[in.readInt()];
            in.readFully(data);
            record.setField(3, "data", 13, data);
            items.add(new ResourceEntry(record));
        }
    }

    public final ArrayList getItems() {
        return items;
    }
}
