/*
 * Caps the dialog's content height when the whole dialog is measured taller than the screen height
 * minus a 100dp margin.
 */
package unnamed;

import android.view.View;

import com.brivovia.bsh.R;

class DialogLayoutAdjuster implements Runnable {

	final CustomDialog dialog;

	DialogLayoutAdjuster(CustomDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void run() {
		int screenHeight = dialog.context.getResources().getDisplayMetrics().heightPixels;
		float screenDensity = dialog.context.getResources().getDisplayMetrics().density;
		if (dialog.findViewById(R.id.dialog_layout).getMeasuredHeight() > (screenHeight - 100
				* screenDensity)) {
			View titleView = dialog.findViewById(R.id.title_layout);
			View contentWraperView = dialog.findViewById(R.id.content_wraper);
			View contentView = dialog.findViewById(R.id.content_layout);
			int titleHeight = titleView.getMeasuredHeight();
			int contentWraperHeight = contentWraperView.getMeasuredHeight();
			int contentHeight = contentView.getMeasuredHeight();
			// layoutDiff is the height the wrapper adds around the content. Example: screen
			// 1920px, density 3, title 150, diff 30, buttons 120 gives 1920 - 150 - 30 - 120 - 300
			// = 1320px for the content.
			int layoutDiff = (int) (contentWraperHeight - contentHeight);
			int buttonHeight = (int) (40 * screenDensity);
			int maxContentHeight = (int) (screenHeight - titleHeight - layoutDiff
					- buttonHeight - 100 * screenDensity);

			contentView.getLayoutParams().height = maxContentHeight;
		}
	}
}
