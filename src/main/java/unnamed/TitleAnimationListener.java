/*
 * After each header slide, brings the right overlay to the front. When the header is open, that is
 * the close layout. Otherwise the content and the open layout come forward. The open-title tip is
 * also raised while it is still to be shown.
 */
package unnamed;

import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.brivovia.bsh.R;
import com.brivovia.bsh.home.HomeActivity;

//头条部分动画
public class TitleAnimationListener implements Animation.AnimationListener
{
    final HomeActivity activity;

    public TitleAnimationListener(HomeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)activity.headerLayout.getLayoutParams();
        // A margin above -2 means the header sits at or near 0, so it is open. A hidden header has
        // a margin near minus its height.
        if(params.topMargin > -2)
        activity.closeTitleLayout.bringToFront();
        else
        {
            activity.contentLayout.bringToFront();
            activity.openTitleLayout.bringToFront();
        }
        if(activity.showOpenTitleTip)
        activity.findViewById(R.id.open_title_tip).bringToFront();
        // Clearing the flag lets TitleToggleRunnable start the next slide.
        activity.titleAnimating = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
    }
}
