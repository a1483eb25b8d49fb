package unnamed;

import android.content.DialogInterface;

/**
 * Dialog button handler that just dismisses the dialog, whichever button fired.
 */
class DismissClickListener2 implements DialogInterface.OnClickListener
{
    final DialogBuilder builder;

    DismissClickListener2(DialogBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
