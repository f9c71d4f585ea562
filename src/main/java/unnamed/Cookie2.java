/*
 * Holds one cookie's fields and formats them as a header fragment.
 */
package unnamed;

public final class Cookie2 {
    public String name;
    public String value;
    public String domain;
    public String path;
    public long created = 0;
    public long expires = 0;

    /**
     * Gives "name=value;", or "name;" when value is empty, or "" when name is empty; as a side
     * effect, a null value is replaced by "" in the field.
     */
    public final String toString() {
        StringBuffer tmp = new StringBuffer();
        if (StringUtils.isNotEmpty(name)) {
            tmp.append(name);
            value = StringUtils.nullToEmpty(value);
            if (StringUtils.isNotEmpty(value)) {
                tmp.append("=").append(value);
            }
            tmp.append(";");
        }
        return tmp.toString();
    }
}
