/*
 * Moves a view in a RelativeLayout to a given top margin, changing the margin in a straight line
 * over the duration. The start margin is read once, in the constructor, so reusing an instance
 * always replays from that first margin.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

//垂直移动动画，移动到指定的上边距
public class RelativeSlideAnimation extends Animation {
	private boolean finished = false;
	
	private View view;
	private RelativeLayout.LayoutParams params;
	
	private int startMargin;
	private int endMargin;
	
	public RelativeSlideAnimation(View view, int endMargin, int duration) {
		setDuration(duration);
		this.view = view;
		
		params = (RelativeLayout.LayoutParams)view.getLayoutParams();
		startMargin = params.topMargin;
		
		this.endMargin = endMargin;
		
		view.setVisibility(View.VISIBLE);
	}
	
	@Override
	protected void applyTransformation(float interpolatedTime,
			Transformation transformation) {
		super.applyTransformation(interpolatedTime, transformation);
		
		if(interpolatedTime < 1.f) {
			// Start 1080 and end 300 at time 0.5 give 1080 + (int)(-390.0) = 690.
			params.topMargin = startMargin + (int)((endMargin-startMargin) * interpolatedTime);
			view.requestLayout();
		} else if(!finished){
			//动画结束时设为最终边距
			params.topMargin = endMargin;
			view.requestLayout();
			
			// This flag keeps the final step from running twice, since a time of 1 can be applied
			// more than once.
			finished = true;
		}
	}

}
