/*
 * Turns taps on the title controls into a header slide by posting the toggle task to the home
 * handler. It posts only when the slide moves the header the way asked: open only when hidden,
 * close only when shown. The open tip also records in SettingsStore that it has been seen, then
 * hides itself.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import com.brivovia.bsh.R;
import com.brivovia.bsh.home.HomeActivity;

//头条区域点击事件
public class TitleClickListener implements View.OnClickListener
{
    final HomeActivity activity;

    public TitleClickListener(HomeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)activity.headerLayout.getLayoutParams();
        if(v.getId() == R.id.open_title_layout)
        {
            // -2 is the same threshold TitleAnimationListener uses: a margin below it means the
            // header is hidden.
            if(params.topMargin < -2)
                activity.handler.post(HomeActivity.getTitleToggleTask(activity));
        } else
        if(v.getId() == R.id.close_title_layout)
        {
            if(params.topMargin > -2)
                activity.handler.post(HomeActivity.getTitleToggleTask(activity));
        } else
        if(v.getId() == R.id.open_title_tip)
        {
            if(params.topMargin < -2)
            {
                activity.handler.post(HomeActivity.getTitleToggleTask(activity));
            }
            // These steps run even when the header was already open, so the tip goes away after
            // any tap on it.
            activity.showOpenTitleTip = false;
            SettingsStore.create(activity).setEnterPage(false);
            v.setVisibility(View.GONE);
        }
    }
}
