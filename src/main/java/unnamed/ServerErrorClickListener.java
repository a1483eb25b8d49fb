/*
 * Handles the server-error dialog's give-up and retry buttons, with isExit turning give-up into an
 * exit request.
 */
package unnamed;

import android.view.View;

import com.brivovia.bsh.R;

class ServerErrorClickListener implements View.OnClickListener
{
    final ServerErrorDialog dialog;
    final boolean isExit;

    ServerErrorClickListener(ServerErrorDialog dialog, boolean isExit) {
        this.dialog = dialog;
        this.isExit = isExit;
    }

    @Override
    public void onClick(View view) {
        // With no listener set, clicks leave the dialog open.
        if (dialog.listener != null) {
            if (view.getId() == R.id.btn_giveup) {
                // The same button calls onExit instead of onGiveUp when the dialog was built for
                // exit.
                if (isExit) {
                    dialog.listener.onExit();
                } else {
                    dialog.listener.onGiveUp();
                }
                dialog.dismiss();
            } else if (view.getId() == R.id.btn_retry) {
                dialog.listener.onRetry();
                dialog.dismiss();
            } else {
                dialog.dismiss();
            }
        }
    }
}
