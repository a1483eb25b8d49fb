/*
 * Non-cancelable network-error dialog with settings, go back and retry buttons. It is built from
 * an inflated layout and wrapped by DialogBuilder with the net_error title. showNetError inflates
 * the content, sets the listener, passes the content to the builder, applies it and shows the
 * dialog, returning it.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.brivovia.bsh.R;

@SuppressWarnings("FieldCanBeLocal")
public class NetErrorDialog extends CustomDialog
{
    View contentView;
    NetErrorListener listener;

    public NetErrorDialog(Context context) {
        super(context);
    }

    public NetErrorDialog(Context context, int theme) {
        super(context, theme);
    }

    public static NetErrorDialog showNetError(Context context, NetErrorListener listener) {
        NetErrorDialog dialog = new NetErrorDialog(context, R.style.CustomDialog);
        DialogBuilder builder = new DialogBuilder(context);
        builder.setTitle(context.getString(R.string.net_error))
            .setIconType(0)
            .setMessage(null);
        // Must precede setContentView, which reads the contentView created here.
        dialog.initView();
        dialog.setListener(listener);
        builder.setContentView(dialog.contentView);
        builder.apply(dialog);
        // Back presses and outside touches will not close it; only the buttons do.
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    public void initView() {
        // Each call inflates new content and binds one shared listener to all three buttons.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.dialog_net_error_content, null);
        View setNetButton = contentView.findViewById(R.id.btn_set_net);
        View gobackButton = contentView.findViewById(R.id.btn_goback);
        View retryButton = contentView.findViewById(R.id.btn_retry);
        NetErrorClickListener clickListener = new NetErrorClickListener(this);
        setNetButton.setOnClickListener(clickListener);
        gobackButton.setOnClickListener(clickListener);
        retryButton.setOnClickListener(clickListener);
    }

    public void setListener(NetErrorListener listener) {
        this.listener = listener;
    }
}
