/*
 * Forwards clicks on the cross button to the menu's toggle, which expands or collapses it.
 */
package unnamed;

import android.view.View;

class CrossClickListener implements View.OnClickListener
{
    final FloatingMenu menu;

    CrossClickListener(FloatingMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        menu.toggle();
    }
}
