package unnamed;

import java.util.Vector;

/**
 * A submitted form kept for autofill: its key (page address without query, plus the form's suffix),
 * its action, the name of the field the save prompt asks about (the password) and its name/value fields.
 */
public final class FetchTask2 {

    public String key;
    public String action;
    public String fieldName;
    public Vector fields = new Vector();

    /** Keeps each named field that has a value. */
    public final void setKeyValue(String[] names, String[] values) {
        fields.removeAllElements();
        for (int i = 0; names != null && values != null && i < names.length && i < values.length; i++) {
            if (names[i] != null && values[i] != null) {
                fields.addElement(new FormField(names[i], values[i]));
            }
        }
    }

    public final String getFieldValue(String name) {
        for (int i = 0; i < fields.size(); i++) {
            FormField field = (FormField) fields.elementAt(i);
            if (field.name.equals(name)) {
                return field.value;
            }
        }
        return null;
    }

    /** Worth saving: it has a key and the asked-about field carries a value. */
    public final boolean isValid() {
        String value = getFieldValue(fieldName);
        return key != null && value != null && value.length() != 0;
    }
}
