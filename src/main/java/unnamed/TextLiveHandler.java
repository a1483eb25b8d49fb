package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.brivovia.bsh.R;
import com.brivovia.bsh.data.TextLiveInfoDay;
import com.brivovia.bsh.textlive.TextLiveActivity;

import java.util.Date;

/**
 * Takes TextLiveLoader's result codes for the text-live screen: 1011 entries, 1013 no entries,
 * 1012 a reply that could not be read, 1000 no reply. It is also the listener of the
 * network-error dialog it shows.
 */
public class TextLiveHandler extends Handler implements NetErrorListener {

	final TextLiveActivity activity;

	public TextLiveHandler(TextLiveActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.isFinishing()) {
			return;
		}
		// Whatever the result, the load is over: unlock the selector, stop the header spin and
		// hide the bottom spinner.
		activity.loading = false;
		activity.dateSelector.enabled = true;
		activity.refreshImage.clearAnimation();
		activity.findViewById(R.id.progress_bottom).setVisibility(View.GONE);

		switch (msg.what) {
		case 1011:
			activity.dayStore.addEntries(activity.dataManager.getTextLiveList());
			if (activity.currentDate == null) {
				// The first load asks for no date, and the server answers with its today.
				activity.currentDate = activity.dataManager.getTextLiveServerTime();
				activity.selectedDate = activity.currentDate;
				activity.dateSelector.setDate(activity.selectedDate);
			}
			// After a move back the fetched date is two days past the selected one, and the
			// reply holds the selected day too; otherwise the fetched day is the one selected.
			Date shown = TextLiveActivity.getDateChosen(activity) ? activity.selectedDate
					: activity.currentDate;
			TextLiveInfoDay day = activity.dayStore.findDay(shown);
			activity.infoList.clear();
			if (day != null) {
				activity.infoList.addAll(day.mInfoList);
			}
			activity.adapter.notifyDataSetChanged();
			activity.firstLoad = false;
			break;
		case 1013:
			// Nothing on the fetched days: the selected day shows an empty list.
			activity.infoList.clear();
			activity.adapter.notifyDataSetChanged();
			activity.firstLoad = false;
			break;
		case 1012:
			AppUtils.showToast(activity, "获取文字直播出错，请稍候重试！");
			if (activity.firstLoad) {
				activity.finish();
			}
			break;
		case 1000:
			// One dialog per screen, shown again on later errors.
			if (activity.dialog == null) {
				activity.dialog = NetErrorDialog.showNetError(activity, this);
			} else {
				activity.dialog.show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onRetry() {
		activity.findViewById(R.id.progress_bottom).setVisibility(View.VISIBLE);
		TextLiveActivity.startRequest(activity);
	}

	@Override
	public void onGoBack() {
		// firstLoad stays true until the first load ends, so nothing is shown yet: leave.
		if (activity.firstLoad) {
			activity.finish();
		}
	}
}
