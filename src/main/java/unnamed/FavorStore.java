package unnamed;

import com.google.android.gcm.AppUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

/**
 * The light page engine's favourites, kept in the bookmark table of CacheFiles. Each record is a
 * RecordInfo: firstId its id, lastId the folder it is in (-1 for the top level), label the title and
 * url the address. Element 0 of records stands for the link back out of the open folder.
 */
public final class FavorStore {
    public static Vector records = new Vector();
    /** The open folder, -1 for the top level. */
    public int selectedId = -1;
    /** A scroll position to restore, -1 for none. */
    public int scrollOffset = -1;
    /** A store for the browser's favourites pages. */
    public FavorStore(BrowserController owner) {
    }

    public final void load() {
        Vector loaded = read();
        loaded.insertElementAt(new RecordInfo(), 0);
        records = loaded;
    }

    /** Loads in the background, so the first favourites page opens at once. */
    public final void prefetch() {
        new Thread(new Runnable() {
            public void run() {
                load();
            }
        }).start();
    }

    public static RecordInfo getRecord(int id) {
        for (int i = 1; i < records.size(); i++) {
            RecordInfo r = (RecordInfo) records.elementAt(i);
            if (r.firstId == id) {
                return r;
            }
        }
        return new RecordInfo();
    }

    /** Adds a favourite the page offered, as "title|url" (or just the url), at the top level. */
    public static void add(String value) {
        if (AppUtils.isEmpty(value)) {
            return;
        }
        int i = value.indexOf('|');
        UrlItem2 item = new UrlItem2();
        item.setUrlTitle(i < 0 ? value : value.substring(0, i));
        item.setUrlAddress(i < 0 ? value : value.substring(i + 1));
        TabManager2.getInstance().addBookmark(null, item); // the bookmark pages' store: one table, one id count
    }

    /** The favourites for upload: one "id,folder,title,url" line each, all in element 0. */
    public static String[] getFavoData() {
        StringBuilder sb = new StringBuilder();
        Vector all = read();
        for (int i = 0; i < all.size(); i++) {
            RecordInfo r = (RecordInfo) all.elementAt(i);
            sb.append(r.firstId).append(',').append(r.lastId).append(',').append(r.label).append(',').append(r.url).append('\n');
        }
        return new String[] {sb.toString()};
    }

    /**
     * Adds the default favourites (the "default_bookmarks" string array, "title|url" items, when
     * the resources hold one) with ids from position on; returns the next free id.
     */
    public static int loadDefaults(Vector v, int position) {
        int res = AppUtils.appContext.getResources().getIdentifier("default_bookmarks", "array", AppUtils.appContext.getPackageName());
        if (res != 0) {
            for (String item : AppUtils.appContext.getResources().getStringArray(res)) {
                int i = item.indexOf('|');
                if (i > 0) {
                    v.addElement(entry(item.substring(0, i), item.substring(i + 1), position++));
                }
            }
        }
        return position;
    }

    /** Writes the favourites in v to the bookmark table. */
    public static void saveAll(Vector v, int position) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            out.writeInt(v.size());
            for (int i = 0; i < v.size(); i++) {
                RecordInfo r = (RecordInfo) v.elementAt(i);
                out.writeInt(r.firstId);
                out.writeInt(r.lastId);
                out.writeUTF(StringUtils.nullToEmpty(r.label));
                out.writeUTF(StringUtils.nullToEmpty(r.url));
            }
            CacheFiles.saveToTable(CacheFiles.tableNames[1], bytes.toByteArray());
        } catch (java.io.IOException e) {
        }
    }

    static Vector read() {
        Vector v = new Vector();
        byte[] data = CacheFiles.readStoreData(CacheFiles.tableNames[1]);
        if (data == null) {
            return v;
        }
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
            for (int n = in.readInt(); n > 0; n--) {
                RecordInfo r = new RecordInfo();
                r.firstId = in.readInt();
                r.lastId = in.readInt();
                r.label = in.readUTF();
                r.url = in.readUTF();
                v.addElement(r);
            }
        } catch (java.io.IOException e) {
        }
        return v;
    }

    static RecordInfo entry(String title, String url, int id) {
        RecordInfo r = new RecordInfo();
        r.firstId = id;
        r.label = title;
        r.url = url;
        return r;
    }
}
