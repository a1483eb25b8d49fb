/*
 * Answers the server error prompt for the home screen. Retry loads again, and give up stops the
 * refresh animation and frees the loading flag so a new refresh can start. Exit closes the screen.
 */
package unnamed;

import com.brivovia.bsh.home.HomeActivity;

//刷新内容
public class HomeRefreshCallback implements ServerErrorListener
{
    final HomeActivity activity;

    public HomeRefreshCallback(HomeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onRetry()
    {
        activity.loadData();
    }

    @Override
    public void onGiveUp()
    {
        activity.refreshImageView.clearAnimation();
        activity.loading = false;
    }

    @Override
    public void onExit()
    {
        activity.finish();
    }
}
