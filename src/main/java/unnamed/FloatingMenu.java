/*
 * Drives a floating menu of two buttons, alarm and share, that fan out from the bottom-right
 * corner of the visible frame when the cross is tapped. They fold back on the next tap or on a tap
 * on the popup area. Each toggle rotates the cross and starts a Timer firing every 150 ms; each
 * tick goes through AnimationHandler, which calls showPopup or hidePopup with tick 0 and then 1,
 * so the two buttons move 150 ms apart. Only the second button's animation reports to this class,
 * and its end clears animating, flips expanded and, after a hide, hides the popup. Item clicks
 * reach the MenuListener as view ids.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;

import com.brivovia.bsh.R;

import java.util.Timer;

public class FloatingMenu implements Animation.AnimationListener
{
    /**
     * Set on the first toggle, once layoutButtons has measured the buttons.
     */
    boolean initialized = false;
    /**
     * Flipped only in onAnimationEnd, so it keeps its old value while an animation runs.
     */
    boolean expanded = false;
    /**
     * Blocks toggle from starting a new animation until onAnimationEnd clears it.
     */
    boolean animating = false;
    View alarmButton;
    View shareButton;
    View crossButton;
    View popupView;
    MenuListener listener;
    int screenWidth;
    int screenHeight;
    int buttonWidth;
    int buttonHeight;
    float density;
    /**
     * Animation step index, 0 or 1, advanced and reset by AnimationHandler.
     */
    int tick = 0;
    Timer timer;
    Activity activity;
    /**
     * A no-argument Handler binds to the constructing thread's Looper, so messages from the timer
     * thread are handled there.
     */
    Handler handler = new AnimationHandler(this);
    /**
     * True when the pending end callback belongs to a hide, so that onAnimationEnd hides the
     * popup.
     */
    boolean hidingPopup;

    /**
     * Finds views by id, so the activity's layout must already be set. Listeners are attached
     * here, but positions are computed later.
     */
    public FloatingMenu(Activity activity) {
        this.activity = activity;
        alarmButton = this.activity.findViewById(R.id.alarm);
        shareButton = this.activity.findViewById(R.id.share);
        crossButton = this.activity.findViewById(R.id.cross);
        popupView = this.activity.findViewById(R.id.popup);

        CrossClickListener crossClickListener = new CrossClickListener(this);
        crossButton.setOnClickListener(crossClickListener);
        MenuItemClickListener menuItemClickListener = new MenuItemClickListener(this);
        alarmButton.setOnClickListener(menuItemClickListener);
        shareButton.setOnClickListener(menuItemClickListener);
        PopupClickListener popupClickListener = new PopupClickListener(this);
        popupView.setOnClickListener(popupClickListener);
    }

    /**
     * Tick 0 slides the alarm button in and tick 1 the share button, each over 500 ms with
     * overshoot.
     */
    final void showPopup(int tick) {
        hidingPopup = false;
        popupView.setVisibility(View.VISIBLE);
        if (tick == 0) {
            // The start offset equals the button's distance from the corner in layoutButtons. With
            // density 2 and a 100 px wide button, x is screenWidth - 176 and the offset is 176, so
            // the button starts at screenWidth.
            Animation animation = new TranslateAnimation((int) (buttonWidth / 2 + 63 * density), 0, (int) (buttonHeight / 2 + 109 * density), 0);
            animation.setDuration(500);
            animation.setFillAfter(true);
            animation.setInterpolator(AnimationUtils.loadInterpolator(activity, android.R.anim.overshoot_interpolator));
            alarmButton.startAnimation(animation);
        } else if (tick == 1) {
            Animation animation = new TranslateAnimation((int) (buttonWidth / 2 + 109 * density), 0, (int) (buttonHeight / 2 + 63 * density), 0);
            animation.setDuration(500);
            animation.setFillAfter(true);
            animation.setInterpolator(AnimationUtils.loadInterpolator(activity, android.R.anim.overshoot_interpolator));
            shareButton.startAnimation(animation);
            // Only this second animation gets the listener, so the state flips once per toggle,
            // after both buttons have moved.
            animation.setAnimationListener(this);
        }
    }

    /**
     * Reverses showPopup: share leaves on tick 0 and alarm on tick 1, each with anticipation
     * toward its corner offset. fillAfter keeps them at the corner until the next show.
     */
    final void hidePopup(int tick) {
        if (tick == 0) {
            Animation animation = new TranslateAnimation(0, (int) (buttonWidth / 2 + 109 * density), 0, (int) (buttonHeight / 2 + 63 * density));
            animation.setDuration(500);
            animation.setFillAfter(true);
            animation.setInterpolator(AnimationUtils.loadInterpolator(activity, android.R.anim.anticipate_interpolator));
            shareButton.startAnimation(animation);
        } else if (tick == 1) {
            Animation animation = new TranslateAnimation(0, (int) (buttonWidth / 2 + 63 * density), 0, (int) (buttonHeight / 2 + 109 * density));
            animation.setDuration(500);
            animation.setFillAfter(true);
            animation.setInterpolator(AnimationUtils.loadInterpolator(activity, android.R.anim.anticipate_interpolator));
            alarmButton.startAnimation(animation);
            // Set before the animation ends so that onAnimationEnd hides the popup view.
            hidingPopup = true;
            animation.setAnimationListener(this);
        }
    }

    /**
     * Places the alarm button 63 dp left of and 109 dp above the visible frame's bottom-right, and
     * the share button 109 dp left and 63 dp above, each centred on its point. Both use the alarm
     * button's size, read with getWidth and getHeight. That needs laid-out views, so toggle runs
     * this on the first tap.
     */
    public void layoutButtons() {
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        screenWidth = rect.width();
        screenHeight = rect.height();

        density = activity.getResources().getDisplayMetrics().density;

        AbsoluteLayout.LayoutParams alarmLayoutParams = (AbsoluteLayout.LayoutParams) alarmButton.getLayoutParams();
        AbsoluteLayout.LayoutParams shareLayoutParams = (AbsoluteLayout.LayoutParams) shareButton.getLayoutParams();

        buttonWidth = alarmButton.getWidth();
        buttonHeight = alarmButton.getHeight();

        alarmLayoutParams.x = screenWidth - (int) (63 * density + buttonWidth / 2);
        alarmLayoutParams.y = screenHeight - (int) (109 * density + buttonHeight / 2);
        shareLayoutParams.x = screenWidth - (int) (109 * density + buttonWidth / 2);
        shareLayoutParams.y = screenHeight - (int) (63 * density + buttonHeight / 2);

        alarmButton.setLayoutParams(alarmLayoutParams);
        shareButton.setLayoutParams(shareLayoutParams);

        density = activity.getResources().getDisplayMetrics().density;
    }

    /**
     * Passes the clicked view's id; a listener must be set before any item is clicked.
     */
    protected void onItemClick(int id) {
        listener.onMenuItem(id);
    }

    /**
     * n 0 selects the alarm button and 1 the share button; other values are ignored.
     */
    public void setButtonBackground(int n, int resource) {
        if (n == 0) {
            alarmButton.setBackgroundResource(resource);
        } else if (n == 1) {
            shareButton.setBackgroundResource(resource);
        }
    }

    public void setListener(MenuListener listener) {
        this.listener = listener;
    }

    /**
     * Taps during an animation are ignored; animating is set here and cleared in onAnimationEnd.
     */
    protected void toggle() {
        if (!initialized) {
            layoutButtons();
            initialized = true;
        }
        if (!animating) {
            if (!expanded) {
                expand();
            } else {
                collapse();
            }
            animating = true;
        }
    }

    /**
     * Rotates the cross to 45 degrees about its centre and holds it there. The timer's first tick
     * runs at once and the second 150 ms later.
     */
    public void expand() {
        Animation animation = new RotateAnimation(0, 45, crossButton.getWidth() / 2, crossButton.getHeight() / 2);
        animation.setDuration(600);
        animation.setStartTime(0);
        animation.setFillAfter(true);
        crossButton.startAnimation(animation);
        timer = new Timer();
        timer.scheduleAtFixedRate(new AnimationTask(this), 0, 150);
    }

    /**
     * Same as expand but rotates back to 0. Whether showPopup or hidePopup runs is decided by
     * expanded in AnimationHandler, not here.
     */
    public void collapse() {
        Animation animation = new RotateAnimation(45, 0, crossButton.getWidth() / 2, crossButton.getHeight() / 2);
        animation.setDuration(600);
        animation.setStartTime(0);
        animation.setFillAfter(true);
        crossButton.startAnimation(animation);
        timer = new Timer();
        timer.scheduleAtFixedRate(new AnimationTask(this), 0, 150);
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        animating = false;
        if (hidingPopup) {
            popupView.setVisibility(View.GONE);
        }
        expanded = !expanded;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
