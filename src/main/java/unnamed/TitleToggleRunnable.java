/*
 * Starts one header slide using a new 500 ms LinearSlideAnimation, which chooses show or hide from
 * the current margin. titleAnimating blocks another slide until TitleAnimationListener clears it
 * at the end.
 */
package unnamed;

import com.brivovia.bsh.home.HomeActivity;

//切换头条界面
public class TitleToggleRunnable implements Runnable
{
    final HomeActivity activity;

    public TitleToggleRunnable(HomeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        if(!activity.titleAnimating)
        {
            activity.titleAnimating = true;
            activity.headerAnimation = new LinearSlideAnimation(activity.headerLayout, 500);
            activity.headerLayout.clearAnimation();
            // The listener must be set before the start. Without it the flag would never be
            // cleared and no later toggle would run.
            activity.headerAnimation.setAnimationListener(activity.animationListener);
            activity.headerLayout.startAnimation(activity.headerAnimation);
        }
    }
}
