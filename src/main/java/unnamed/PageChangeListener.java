/*
 * Moves the floating headline view along with the headline pager. While the user drags, the view
 * drops to a top margin equal to the screen width. When the pager comes to rest, the headline is
 * updated and the view slides to the headline margin over 200 ms. onPageSelected records the
 * selected position in headlineIndex.
 */
package unnamed;

import android.support.v4.view.ViewPager;
import android.util.Log;
import android.widget.RelativeLayout;

import com.brivovia.bsh.home.HomeActivity;

//页面滚动监听器
public class PageChangeListener implements ViewPager.OnPageChangeListener
{
    final HomeActivity activity;

    public PageChangeListener(HomeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
        Logger.debug("bsh", "onPageScrollStateChanged");
        Logger.debug("bsh", "state " + state);
        RelativeLayout.LayoutParams params;
        // Dragging: the float view is pushed down to screen-width margin
        // while the page moves.
        if(state == ViewPager.SCROLL_STATE_DRAGGING)
        {
            params = (RelativeLayout.LayoutParams)activity.headlineFloatView.getLayoutParams();
            // A screen 1080 px wide puts the view's top edge 1080 px down.
            params.topMargin = HomeActivity.getScreenWidth(activity);
            activity.headlineFloatView.requestLayout();
        } else
        if(state == ViewPager.SCROLL_STATE_IDLE)
        {
            activity.updateHeadline();
            // The animation is built once and reused. Its start margin is read when it is built,
            // right after a drag has set the screen width, so each replay runs from that margin,
            // for example 1080, to the headline margin.
            if(activity.headlineFloatAnimation == null)
                activity.headlineFloatAnimation = new RelativeSlideAnimation(activity.headlineFloatView, HomeActivity.getHeadlineTopMargin(activity), 200);
            // Any run still in progress is stopped so the animation can restart from its
            // beginning.
            activity.headlineFloatView.clearAnimation();
            activity.headlineFloatView.startAnimation(activity.headlineFloatAnimation);
            Logger.debug("bsh", "state 0 anim");
        }
    }

    @Override
    public void onPageScrolled(final int position, float positionOffset, int positionOffsetPixels)
    {
    }

    @Override
    public void onPageSelected(int position)
    {
        Log.d("bsh", "onPageSelected: " + position);
        activity.headlineIndex = position;
    }
}
