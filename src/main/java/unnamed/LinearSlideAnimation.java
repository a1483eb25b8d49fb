/*
 * Slides a view in a LinearLayout up or down by animating its top margin between shown and hidden.
 * From margin 0 it moves up by its own height and is then set to GONE. From any other margin it
 * moves back to 0. The direction is fixed when the instance is built, so each slide needs a new
 * instance.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

//垂直移动动画
public class LinearSlideAnimation extends Animation {
	private boolean hideOnEnd = false;
	private boolean finished = false;
	
	private View view;
	
	private LinearLayout.LayoutParams params;
	
	private int startMargin;
	private int endMargin;
	
	public LinearSlideAnimation(View view, int duration) {
		setDuration(duration);
		this.view = view;
		
		params = (LinearLayout.LayoutParams)view.getLayoutParams();
		
		hideOnEnd = (params.topMargin == 0);
		
		startMargin = params.topMargin;
		// A view 120 px tall at margin 0 goes to -120, and at -120 it comes back to 0. getHeight
		// is 0 before layout, which would give a hide slide with no movement.
		endMargin = startMargin == 0 ? 0-view.getHeight() : 0;
		
		Logger.debug("bsh", "mMarginStart = " + startMargin);
		Logger.debug("bsh", "mMarginEnd = " + endMargin);
		
		// The view is made visible first, so a hidden view can be seen while it slides back in.
		view.setVisibility(View.VISIBLE);
	}
	
	@Override
	protected void applyTransformation(float interpolatedTime,
			Transformation transformation) {
		super.applyTransformation(interpolatedTime, transformation);
		
		if(interpolatedTime < 1.f) {
			// With start 0 and end -120, a time of 0.5 gives -60. The int cast truncates toward
			// zero.
			params.topMargin = startMargin + (int)((endMargin-startMargin) * interpolatedTime);
			Logger.debug("bsh", "topMargin = " + params.topMargin);
			view.requestLayout();
		} else if(!finished){
			//动画结束时设为最终边距
			params.topMargin = endMargin;
			view.requestLayout();
			
			if(hideOnEnd) {
				view.setVisibility(View.GONE);
			}
			// This flag keeps the final step from running twice, since a time of 1 can be applied
			// more than once.
			finished = true;
		}
	}

}
