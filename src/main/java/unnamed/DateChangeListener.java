package unnamed;

import java.util.Date;

/**
 * Told by DateNavigator when the user moves the shown day back or forward. The date is the
 * newly selected day.
 */
public interface DateChangeListener {

	void onPreviousDate(Date date);

	void onNextDate(Date date);
}
