/*
 * Forwards a click on the dialog's positive button view to the builder's positive listener as
 * BUTTON1, the positive button constant.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;

class PositiveClickListener implements View.OnClickListener
{
    final DialogBuilder builder;
    final CustomDialog dialog;

    PositiveClickListener(DialogBuilder builder, CustomDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // builder.positiveListener must be non-null when this view is clicked.
        builder.positiveListener.onClick(dialog, DialogInterface.BUTTON1);
    }
}
