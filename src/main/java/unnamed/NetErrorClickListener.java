/*
 * Handles the network-error dialog's buttons: open wireless settings, go back or retry.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.brivovia.bsh.R;

class NetErrorClickListener implements View.OnClickListener
{
    final NetErrorDialog dialog;

    NetErrorClickListener(NetErrorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Without a listener nothing happens, not even the settings button, which does not use the
        // listener.
        if (dialog.listener != null) {
            if (view.getId() == R.id.btn_set_net) {
                // Opens system settings without dismissing, so the dialog is still there to retry
                // on return.
                dialog.context.startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
            } else if (view.getId() == R.id.btn_goback) {
                dialog.listener.onGoBack();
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
