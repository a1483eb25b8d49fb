/*
 * Posts message 600 to the menu's handler on each timer run, so animation steps run on the
 * handler's thread, not the timer's.
 */
package unnamed;

import android.os.Message;

import java.util.TimerTask;

class AnimationTask extends TimerTask
{
    final FloatingMenu menu;

    AnimationTask(FloatingMenu menu) {
        this.menu = menu;
    }

    @Override
    public void run() {
        Message message = new Message();
        message.what = 600;
        menu.handler.sendMessage(message);
    }
}
