/*
 * Confirm handler for the shortcut prompt from AppUtils.showShortcutTip: adds the home-screen
 * shortcut, then dismisses the dialog.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

final class ShortcutDialogListener implements DialogInterface.OnClickListener {
    final Context context;

    ShortcutDialogListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppUtils.addShortcut(context);
        dialog.dismiss();
    }
}
