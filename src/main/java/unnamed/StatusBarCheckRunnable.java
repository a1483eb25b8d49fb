/*
 * Measures the status bar as the top edge of the window's visible frame. When that differs from
 * the height HomeActivity stored, it reruns the home layout sizing. The frame is only accurate
 * once the window has been laid out.
 */
package unnamed;

import android.graphics.Rect;

import com.brivovia.bsh.home.HomeActivity;

//设置页面尺寸
public class StatusBarCheckRunnable implements Runnable
{
    final HomeActivity activity;

    public StatusBarCheckRunnable(HomeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The visible frame starts below the status bar, so its top equals the status bar height,
        // for example 72 px.
        int statusBarHeight = frame.top;
        Logger.debug("bsh", "statusBarHeight " + statusBarHeight);
        Logger.debug("bsh", "mStatusBarHeight " + HomeActivity.getStatusBarHeight(activity));
        if(statusBarHeight != HomeActivity.getStatusBarHeight(activity))
            activity.layoutSizes();
    }
}
