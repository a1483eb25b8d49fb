/*
 * On any click of the view it is attached to, reloads the home screen from cached data through
 * HomeActivity.loadCachedData.
 */
package unnamed;

import android.view.View;

import com.brivovia.bsh.home.HomeActivity;

//首页点击
public class HomeClickListener implements View.OnClickListener
{
    final HomeActivity activity;

    public HomeClickListener(HomeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.loadCachedData();
    }
}
