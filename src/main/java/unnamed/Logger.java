/*
 * Passes the tag and message unchanged to Android's Log.d.
 */
package unnamed;

import android.util.Log;

public class Logger {

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

}
