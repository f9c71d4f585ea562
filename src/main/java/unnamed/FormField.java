/*
 * Holds one name and value pair for a form field.
 */
package unnamed;

public final class FormField {

    String name;
    String value;

    public FormField(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
