package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.brivovia.bsh.R;
import com.brivovia.bsh.setting.SettingActivity;

/**
 * Set on the three contact rows: the official site and the Weibo page open as other links do
 * (openWebOrBrowser), the mail row starts a mail to the contact address.
 */
public class SettingContactListener implements View.OnClickListener {
	final SettingActivity activity;

	public SettingContactListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.contact_us_official_web) {
			AppUtils.openWebOrBrowser(activity, activity.getString(R.string.contact_official_web),
					activity.getString(R.string.contact_official_web_url));
		} else if (id == R.id.contact_us_mail) {
			Intent intent = new Intent(Intent.ACTION_SENDTO,
					Uri.parse("mailto:" + activity.getString(R.string.contact_mail_address)));
			try {
				activity.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (id == R.id.contact_us_weibo) {
			AppUtils.openWebOrBrowser(activity, activity.getString(R.string.contact_weibo),
					activity.getString(R.string.contact_weibo_url));
		}
	}
}
