package unnamed;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

// Ordinal lookup table for switch statements over all PullToRefreshBase.Mode values
public class PullModeSwitchMapFull
{
    /**
     * Codes 1 to 4 follow the listed order. A constant absent from PullToRefreshBase.Mode raises
     * NoSuchFieldError, which is caught so the others still get their codes.
     */
    public static final int[] MODE_CODES = new int[PullToRefreshBase.Mode.values().length];

    static {
        try {
            MODE_CODES[PullToRefreshBase.Mode.PULL_UP_TO_REFRESH.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            MODE_CODES[PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            MODE_CODES[PullToRefreshBase.Mode.BOTH.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            MODE_CODES[PullToRefreshBase.Mode.DISABLED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
    }
}
