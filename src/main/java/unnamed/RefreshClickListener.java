/*
 * Starts a home refresh when the refresh button layout is tapped. Clicks from any other view are
 * ignored.
 */
package unnamed;

import android.view.View;

import com.brivovia.bsh.R;
import com.brivovia.bsh.home.HomeActivity;

//头条刷新按钮
public class RefreshClickListener implements View.OnClickListener
{
    final HomeActivity activity;

    public RefreshClickListener(HomeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        if(v.getId() == R.id.header_btn_refresh_layout)
            activity.refresh();
    }
}
