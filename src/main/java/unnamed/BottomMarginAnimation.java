/*
 * Animates a LinearLayout child's bottom margin to slide it out of view or back into it. A zero
 * margin goes to minus the view's height, and the view is hidden at the end; any other margin goes
 * back to zero.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

public class BottomMarginAnimation extends Animation
{
    private boolean hideOnEnd = false;
    private boolean animationEnded = false;
    private View view;
    private LinearLayout.LayoutParams layoutParams;
    private int startMargin;
    private int endMargin;

    public BottomMarginAnimation(View view, int duration) {
        setDuration(duration);
        this.view = view;
        layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        // The direction is fixed here from the current margin. getHeight is read now, so the view
        // should already be laid out.
        hideOnEnd = layoutParams.bottomMargin == 0;
        startMargin = layoutParams.bottomMargin;
        endMargin = startMargin == 0 ? 0 - view.getHeight() : 0;
        view.setVisibility(View.VISIBLE);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        if (interpolatedTime < 1.0f) {
            // Example: a height of 120 and a start margin of 0 give a margin of -60 at
            // interpolatedTime 0.5.
            layoutParams.bottomMargin = startMargin + (int) ((endMargin - startMargin) * interpolatedTime);
            view.requestLayout();
        } else if (!animationEnded) {
            layoutParams.bottomMargin = endMargin;
            view.requestLayout();
            if (hideOnEnd) {
                view.setVisibility(View.GONE);
            }
            animationEnded = true;
        }
    }
}
