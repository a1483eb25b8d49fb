package unnamed;

import android.util.Log;

public class Logger {

    public static void debug(String key, String value) {
        Log.d(key, value);
    }

}
