/*
 * Maps each PullToRefreshBase.Mode ordinal to a case code: pull up gives 1, pull down 2, and any
 * other mode stays 0.
 */
package unnamed;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

// Ordinal lookup table for switch statements over PullToRefreshBase.Mode
public class PullModeSwitchMap
{
    public static final int[] MODE_CODES = new int[PullToRefreshBase.Mode.values().length];

    static {
        // A constant missing from the library enum throws NoSuchFieldError, which is caught so
        // class setup still finishes.
        try {
            MODE_CODES[PullToRefreshBase.Mode.PULL_UP_TO_REFRESH.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            MODE_CODES[PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
    }
}
