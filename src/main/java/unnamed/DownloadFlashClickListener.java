/*
 * Routes clicks on the download dialog's three buttons to the matching listener callback, then
 * dismisses the dialog.
 */
package unnamed;

import android.view.View;

import com.brivovia.bsh.R;

class DownloadFlashClickListener implements View.OnClickListener
{
    final DownloadFlashDialog dialog;

    DownloadFlashClickListener(DownloadFlashDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // With no listener set, clicks do nothing, not even dismiss. Because the dialog is not
        // cancelable, it then stays open.
        if (dialog.listener != null) {
            if (view.getId() == R.id.btn_market) {
                dialog.listener.onMarket();
                dialog.dismiss();
            } else if (view.getId() == R.id.btn_goback) {
                dialog.listener.onGoBack();
                dialog.dismiss();
            } else if (view.getId() == R.id.btn_local) {
                dialog.listener.onLocal();
                dialog.dismiss();
            } else {
                // Any other view id only dismisses the dialog.
                dialog.dismiss();
            }
        }
    }
}
