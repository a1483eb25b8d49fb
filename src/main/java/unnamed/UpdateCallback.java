/*
 * Reacts to the update dialog for the home screen, reading the current update info from
 * UpdateChecker each time. Start opens the download URL, and for a forced update it ends the whole
 * app. Cancel always ends the app. Retry closes only this screen, and only for a forced update.
 */
package unnamed;

import com.brivovia.bsh.data.UpdateInfo;
import com.brivovia.bsh.home.HomeActivity;

//版本更新callback(点击确定按钮)
public class UpdateCallback implements ActionCallback
{
    final HomeActivity activity;

    public UpdateCallback(HomeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCancel()
    {
        ActivityCollector.exitApp(activity);
    }

    @Override
    public void onRetry()
    {
        UpdateInfo info = UpdateChecker.getUpdateInfo(activity);
        // Only a mandatory update closes this screen on retry.
        if(info.mandatory == UpdateInfo.UPDATE_TYPE_FORCE)
            activity.finish();
    }

    @Override
    public void onStart()
    {
        // The info is read again here rather than kept, so it reflects what UpdateChecker holds at
        // the moment of the tap.
        UpdateInfo info = UpdateChecker.getUpdateInfo(activity);
        UpdateChecker.openUpdateUrl(activity, info.downloadUrl);
        if(info.mandatory == UpdateInfo.UPDATE_TYPE_FORCE)
            ActivityCollector.exitApp(activity);
    }

    @Override
    public void onStop()
    {
    }
}
