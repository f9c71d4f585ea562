/*
 * Holds a name and a value, both given to the constructor.
 */
package unnamed;

public final class NameValue
{
	public String name;
	public String value;

	public NameValue(String name, String value)
	{
		this.name = name;
		this.value = value;
	}
}
