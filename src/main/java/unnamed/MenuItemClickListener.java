/*
 * Passes clicks on the alarm and share buttons to the menu as the clicked view's id.
 */
package unnamed;

import android.view.View;

class MenuItemClickListener implements View.OnClickListener
{
    final FloatingMenu menu;

    MenuItemClickListener(FloatingMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        menu.onItemClick(v.getId());
    }
}
