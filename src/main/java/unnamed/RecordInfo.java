/*
 * Mutable descriptor holding an id range, label, URL, MIME type and two codes. Numbers start at
 * -1, and parentInfo can point to another RecordInfo.
 */
package unnamed;

public final class RecordInfo {
    public int firstId = -1;
    public int lastId = -1;
    public String label = null;
    public boolean hidden = false;
    public RecordInfo parentInfo = null;
    public String url = null;
    public String mimeType = null;
    public byte typeCode = -1;
    public byte stateCode = -1;
    public Object payload = null;
    public boolean enabled = true;
}
