package unnamed;

import android.content.DialogInterface;

/**
 * Dialog button handler that just dismisses the dialog, whichever button fired.
 */
class DismissClickListener4 implements DialogInterface.OnClickListener
{
    final DialogBuilder builder;

    DismissClickListener4(DialogBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
