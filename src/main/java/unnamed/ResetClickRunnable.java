/*
 * When run, clears the home screen's exitPending flag, so the pending exit state ends.
 */
package unnamed;

import com.brivovia.bsh.home.HomeActivity;

public class ResetClickRunnable implements Runnable
{
    final HomeActivity activity;

    public ResetClickRunnable(HomeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        Logger.debug("bsh", "mSecondClickRunable");
        activity.exitPending = false;
    }
}
