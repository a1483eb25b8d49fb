package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;

public class NonCancelableProgressDialog extends ProgressDialog
{
    private boolean blockKeys = true;

    public NonCancelableProgressDialog(Context context, Handler handler) {
        super(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While blockKeys is true, key presses are consumed before Dialog handles them, so back
        // does not close the dialog.
        return blockKeys ? true : super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
