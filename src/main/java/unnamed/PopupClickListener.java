/*
 * A tap on the popup area starts the same cross rotation back to 0 and the same 150 ms step timer
 * as collapse.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import java.util.Timer;

class PopupClickListener implements View.OnClickListener
{
    final FloatingMenu menu;

    PopupClickListener(FloatingMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        // Unlike toggle, this neither checks nor sets animating, and it skips the first-tap
        // layoutButtons call.
        Animation animation = new RotateAnimation(45, 0, menu.crossButton.getWidth() / 2, menu.crossButton.getHeight() / 2);
        animation.setDuration(600);
        animation.setStartTime(0);
        animation.setFillAfter(true);
        menu.crossButton.startAnimation(animation);
        menu.timer = new Timer();
        menu.timer.scheduleAtFixedRate(new AnimationTask(menu), 0, 150);
    }
}
