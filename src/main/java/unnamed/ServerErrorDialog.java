/*
 * Non-cancelable server-error dialog with give-up and retry buttons. It is built from an inflated
 * layout and wrapped by DialogBuilder with the server_error title. The isExit flag goes to
 * initView, which relabels the give-up button and also hands the flag to the click listener, so
 * the label and the callback stay in step.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.brivovia.bsh.R;

@SuppressWarnings("FieldCanBeLocal")
public class ServerErrorDialog extends CustomDialog
{
    View contentView;
    ServerErrorListener listener;

    public ServerErrorDialog(Context context) {
        super(context);
    }

    public ServerErrorDialog(Context context, int theme) {
        super(context, theme);
    }

    public static ServerErrorDialog showServerError(Context context, boolean isExit, ServerErrorListener listener) {
        ServerErrorDialog dialog = new ServerErrorDialog(context, R.style.CustomDialog);
        DialogBuilder builder = new DialogBuilder(context);
        builder.setTitle(context.getString(R.string.server_error))
            .setIconType(0)
            .setMessage(null);
        // Runs before setContentView, so contentView exists when the builder takes it.
        dialog.initView(isExit);
        dialog.setListener(listener);
        builder.setContentView(dialog.contentView);
        builder.apply(dialog);
        // Back presses and outside touches will not close it; only the buttons do.
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    public void setListener(ServerErrorListener listener) {
        this.listener = listener;
    }

    public void initView(boolean isExit) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.dialog_server_error_content, null);
        View giveButton = contentView.findViewById(R.id.btn_giveup);
        View retryButton = contentView.findViewById(R.id.btn_retry);
        // The label is a child of the give-up button view and is looked up inside it.
        TextView giveUpText = (TextView) giveButton.findViewById(R.id.btn_giveup_text);
        // Without isExit, the layout's own label is kept.
        if (isExit) {
            giveUpText.setText(R.string.exit_app);
        }
        ServerErrorClickListener clickListener = new ServerErrorClickListener(this, isExit);
        giveButton.setOnClickListener(clickListener);
        retryButton.setOnClickListener(clickListener);
    }
}
