/*
 * Callback that receives the MenuOption picked from a MenuItem2's option dialog.
 */
package unnamed;

public interface ItemSelectedListener
{

    public abstract void onItemSelected(MenuItem2 menuitem2, MenuOption menuoption);
}
