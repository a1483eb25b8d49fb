/*
 * Callbacks through which the authorization dialog reports a result, a page load error, a failure
 * or a cancel.
 */
package unnamed;

import android.os.Bundle;

public interface AuthListener {
    public void onComplete(Bundle values);

    public void onWebError(DialogError e);

    public void onError(AuthException e);

    public void onCancel();
}
