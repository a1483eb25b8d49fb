/*
 * Toolbar click handler: the refresh area reloads the page, the back area closes the activity, and
 * any other view id is ignored.
 */
package unnamed;

import android.view.View;

import com.brivovia.bsh.R;
import com.brivovia.bsh.web.WebActivity;

public class WebToolbarClickListener implements View.OnClickListener {

	final WebActivity activity;

	public WebToolbarClickListener(WebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.header_btn_refresh_layout)
			activity.reload();
		else if (v.getId() == R.id.header_btn_back_layout)
			activity.finish();
	}

}
