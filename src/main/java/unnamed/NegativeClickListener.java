/*
 * Forwards a click on the dialog's negative button view to the builder's negative listener as
 * BUTTON2, the negative button constant.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;

class NegativeClickListener implements View.OnClickListener
{
    final DialogBuilder builder;
    final CustomDialog dialog;

    NegativeClickListener(DialogBuilder builder, CustomDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // builder.negativeListener must be set before this view is clicked.
        builder.negativeListener.onClick(dialog, DialogInterface.BUTTON2);
    }
}
