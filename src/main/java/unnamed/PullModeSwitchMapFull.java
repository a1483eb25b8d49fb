package unnamed;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

// Ordinal lookup table for switch statements over all PullMode (PullToRefreshBase.Mode) values
public class PullModeSwitchMapFull
{
    /**
     * Codes 1 to 4 follow the listed order. A constant absent from PullMode raises
     * NoSuchFieldError, which is caught so the others still get their codes.
     */
    public static final int[] $SwitchMap$unnamed$PullMode = new int[PullToRefreshBase.Mode.values().length];

    static {
        try {
            $SwitchMap$unnamed$PullMode[PullToRefreshBase.Mode.PULL_UP_TO_REFRESH.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$unnamed$PullMode[PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$unnamed$PullMode[PullToRefreshBase.Mode.BOTH.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$unnamed$PullMode[PullToRefreshBase.Mode.DISABLED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
    }
}
