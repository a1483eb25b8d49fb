/*
 * Turns load results, posted as message codes, into updates of the home screen. Messages that
 * arrive once the activity is finishing are dropped.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.brivovia.bsh.R;
import com.brivovia.bsh.home.HomeActivity;

public class HomeHandler extends Handler
{
    final HomeActivity activity;

    public HomeHandler(HomeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        if(activity.isFinishing())
            return;
        switch(msg.what)
        {
        case 1002:
            activity.retryLoad();
            break;

        case 1001:
            // A success toast is shown only after a user refresh. The flag is then reset so the
            // next load stays silent.
            if(activity.refreshing)
            {
                AppUtils.showToast(activity, R.string.refresh_succes);
                activity.refreshing = false;
            }
            activity.refreshImageView.clearAnimation();
            activity.onDataLoaded();
            break;

        case 1000:
            // The error dialog is skipped only when cached content is on screen and this is not a
            // user refresh. A user refresh always gets the dialog.
            if(!activity.cachedMode || activity.refreshing)
            {
                NetErrorDialog.showNetError(activity, new HomeExitCallback(activity));
            } else {
                // Without the dialog nothing else ends the load, so a later refresh could not start.
                activity.loading = false;
                activity.refreshImageView.clearAnimation();
            }
            break;
        }
    }
}
