/*
 * Runs on the thread that built the owning menu. It turns each timer message 600 into one step of
 * the menu's two-step show or hide animation and stops the timer after the second step.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class AnimationHandler extends Handler
{
    final FloatingMenu menu;

    AnimationHandler(FloatingMenu menu) {
        this.menu = menu;
    }

    @Override
    public void handleMessage(Message msg) {
        // Steps are skipped once the activity is finishing.
        if (!menu.activity.isFinishing()) {
            switch (msg.what) {
                case 600:
                    if (!menu.expanded) {
                        menu.showPopup(menu.tick);
                    } else {
                        menu.hidePopup(menu.tick);
                    }
                    // Tick 1 is the last step: the timer is cancelled and tick is reset so the
                    // next toggle starts at 0.
                    if (menu.tick == 1) {
                        if (menu.timer != null) {
                            menu.timer.cancel();
                        }
                        menu.timer = null;
                        menu.tick = 0;
                    } else {
                        menu.tick++;
                    }
                    break;
            }
        }
    }
}
