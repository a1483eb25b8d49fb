package unnamed;

import android.content.Context;

import com.brivovia.bsh.data.UpdateInfo;

/**
 * Reads the update record that SoftUpdateService stored, and opens its download address.
 */
public class UpdateChecker {

	/** Never null: with nothing stored the version is "". */
	public static UpdateInfo getUpdateInfo(Context context) {
		return SettingsStore.create(context).getUpdateInfo();
	}

	public static void openUpdateUrl(Context context, String url) {
		AppUtils.openInBrowser(context, url);
	}
}
