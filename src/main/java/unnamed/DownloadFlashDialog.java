/*
 * Non-cancelable dialog offering three choices: market, go back and local. It is built from an
 * inflated layout and wrapped by DialogBuilder with the tip title. The static show method inflates
 * the content, attaches the listener, hands the content to the builder, applies it, shows the
 * dialog and returns it to the caller.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.brivovia.bsh.R;

@SuppressWarnings("FieldCanBeLocal")
public class DownloadFlashDialog extends CustomDialog
{
    View contentView;
    DownloadFlashListener listener;

    public DownloadFlashDialog(Context context) {
        super(context);
    }

    public DownloadFlashDialog(Context context, int theme) {
        super(context, theme);
    }

    public static DownloadFlashDialog showDownloadFlash(Context context, DownloadFlashListener listener) {
        DownloadFlashDialog dialog = new DownloadFlashDialog(context, R.style.CustomDialog);
        DialogBuilder builder = new DialogBuilder(context);
        builder.setTitle(context.getString(R.string.tip))
               .setIconType(0)
               .setMessage(null);
        // Must run before setContentView, because it creates contentView.
        dialog.initView();
        dialog.setListener(listener);
        builder.setContentView(dialog.contentView);
        builder.apply(dialog);
        // Back presses and outside touches will not close it; only the buttons dismiss it.
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    public void initView() {
        // Uses the inherited context field. Each call inflates a fresh view and binds one shared
        // click listener to all three buttons.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.dialog_download_flash_content, null);
        View marketButton = contentView.findViewById(R.id.btn_market);
        View gobackButton = contentView.findViewById(R.id.btn_goback);
        View localButton = contentView.findViewById(R.id.btn_local);
        DownloadFlashClickListener clickListener = new DownloadFlashClickListener(this);
        marketButton.setOnClickListener(clickListener);
        gobackButton.setOnClickListener(clickListener);
        localButton.setOnClickListener(clickListener);
    }

    public void setListener(DownloadFlashListener listener) {
        this.listener = listener;
    }
}
