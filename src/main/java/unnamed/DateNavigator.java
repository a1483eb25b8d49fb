package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.brivovia.bsh.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The day selector inside a date_selector view: shows one day between a previous and a next
 * button, moves it one day per tap and reports the new day to the listener. Taps are ignored
 * while enabled is false (the screen sets it false while a load runs).
 */
public class DateNavigator implements View.OnClickListener {

	public boolean enabled = true;

	final DateChangeListener listener;
	final TextView dateText;
	final View previousButton;
	final View nextButton;
	Date date;

	public DateNavigator(Context context, View selector, DateChangeListener listener) {
		this.listener = listener;
		dateText = (TextView) selector.findViewById(R.id.date_text);
		previousButton = selector.findViewById(R.id.date_previous);
		nextButton = selector.findViewById(R.id.date_next);
		previousButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		// The device's day until the screen knows the server's.
		setDate(new Date());
	}

	public void setDate(Date date) {
		this.date = date;
		dateText.setText(new SimpleDateFormat("yyyy-MM-dd EEEE", Locale.CHINA).format(date));
	}

	@Override
	public void onClick(View v) {
		if (!enabled) {
			return;
		}
		if (v == previousButton) {
			setDate(DateUtil.previousDay(date));
			listener.onPreviousDate(date);
		} else if (v == nextButton) {
			setDate(DateUtil.nextDay(date));
			listener.onNextDate(date);
		}
	}
}
