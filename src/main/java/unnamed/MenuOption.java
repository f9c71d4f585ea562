/*
 * One selectable option of a menu item, with its checked state.
 */
package unnamed;

public final class MenuOption
{
	public boolean checked;
	public String name;
	public String value;
}
