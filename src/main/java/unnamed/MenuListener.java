/*
 * Receives the view id of the floating menu item that was clicked.
 */
package unnamed;

public interface MenuListener
{
    public void onMenuItem(int itemId);
}
