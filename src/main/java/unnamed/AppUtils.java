/*
 * Static helpers for launching web pages, video players, the app store, sharing and home-screen
 * shortcuts, plus toasts, dialogs, device and OS data, e-mail checks and score parsing. It also
 * keeps lazily built shared objects on the MyApplication instance, chiefly the native engine,
 * which getEngine builds through createEngine from the database path, device ids and a pid read
 * once from assets and cached in Flags. Video and link handling flows from playVideo into
 * openWebOrBrowser or viewUrl, and FlashDownloadCallback calls back into the store and browser
 * helpers. Request and reply bytes go through one symmetric in-place XOR.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Parcelable;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.brivovia.bsh.MyApplication;
import com.brivovia.bsh.R;
import com.brivovia.bsh.data.CommonMatchInfo;
import com.brivovia.bsh.home.SplashActivity;
import com.brivovia.bsh.jni.BshJNIFunc;
import com.brivovia.bsh.web.WebActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtils {
	/**
	 * Parses the platform API level string into a float, so "8" becomes 8.0f for comparisons
	 * against values like 8.0f or 4.0.
	 */
	public static float getSdkVersion() {
		String sdk = Build.VERSION.SDK;
		return Float.parseFloat(sdk);
	}

	/**
	 * A positive league id with an entry in TeamLogos.logoIdMap wins. Otherwise the sport icon
	 * indexed by sportsTypeId is used, and only indices 1 to length minus one are accepted.
	 * Anything else, including sportsTypeId 0, gives -1.
	 */
	public static int getMatchTypeId(CommonMatchInfo match) {
		if (TeamLogos.logoIdMap != null && match.leagueId > 0) {
			Integer logoId = (Integer) TeamLogos.logoIdMap.get(match.leagueId);
			if (logoId != null)
				return logoId;
		}
		return (match.sportsTypeId > 0 && match.sportsTypeId < TeamLogos.SPORT_ICONS.length) ? TeamLogos.SPORT_ICONS[match.sportsTypeId]
				: -1;
	}

	public static MyApplication getApp(Context context) {
		return ((MyApplication) context.getApplicationContext());
	}

	/**
	 * Builds an indeterminate, cancelable dialog with the given message; the caller must show and
	 * dismiss it.
	 */
	public static NonCancelableProgressDialog createLoadingDialog(Context context, CharSequence message, Handler handler) {
		NonCancelableProgressDialog progress = new NonCancelableProgressDialog(context, handler);
		progress.setIndeterminate(true);
		progress.setCancelable(true);
		progress.setMessage(message);
		return progress;
	}

	public static String getWeekdayName(Context context, Date date) {
		String weekday = null;
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting one maps Sunday to 0. A
		// Wednesday gives 4 - 1 = 3 and picks R.string.wendsday.
		int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		if (dayOfWeek == 1) {
			weekday = context.getResources().getString(R.string.monday);
		} else if (dayOfWeek == 2) {
			weekday = context.getResources().getString(R.string.tuesday);
		} else if (dayOfWeek == 3) {
			weekday = context.getResources().getString(R.string.wendsday);
		} else if (dayOfWeek == 4) {
			weekday = context.getResources().getString(R.string.thursday);
		} else if (dayOfWeek == 5) {
			weekday = context.getResources().getString(R.string.friday);
		} else if (dayOfWeek == 6) {
			weekday = context.getResources().getString(R.string.saturday);
		} else if (dayOfWeek == 0) {
			weekday = context.getResources().getString(R.string.sunday);
		}
		return weekday;
	}

	public static void showToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * The stored setting decides between two targets: the in-app WebActivity, which receives the
	 * title and url in the "t" and "u" extras, or an external viewer opened through the
	 * application context.
	 */
	public static void openWebOrBrowser(Context context, String title, String url) {
		final Context appContext = MyApplication.getContext();
		SettingsStore ss = new SettingsStore(appContext);
		if (ss.isOpenLinkLocal()) {
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra("t", title);
            intent.putExtra("u", url);
            context.startActivity(intent);
        } else {
            // viewUrl adds FLAG_ACTIVITY_NEW_TASK, which Android requires when an activity is
            // started from a non-activity context such as the application one.
            viewUrl(appContext, url);
        }
	}

	/**
	 * Returns true when the file was deleted or was already absent; false comes only from an
	 * existing file that could not be deleted.
	 */
	public static boolean deleteFile(String filePath) {
		File file = new File(filePath);
		boolean deleted = false;
		if (file.exists()) {
			deleted = file.delete();
		} else {
			deleted = true;
		}
		return deleted;
	}

	/**
	 * XORs every byte with a fixed key in place and returns the same array. encodeRequest applies
	 * the identical transform, so applying either one twice restores the input.
	 */
	public static byte[] decodeReply(byte[] bytes) {
		int len = bytes.length;
		for (int i = 0; i < len; i++) {
			bytes[i] = (byte) (bytes[i] ^ 107);
		}
		return bytes;
	}

	/**
	 * Builds the native engine on first use and keeps it on the MyApplication instance, so every
	 * later call from any context of the app gets the same object.
	 */
	public static BshJNIFunc getEngine(Context context) {
		if (getApp(context).jniFunc == null) {
			getApp(context).jniFunc = createEngine(context);
		}
		return getApp(context).jniFunc;
	}

	public static String getOsRelease() {
		return Build.VERSION.RELEASE;
	}

	public static void showCenteredToast(Context context, int textId) {
		Toast toast = Toast.makeText(context, textId, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * Picks a viewer by case-insensitive extension: .mp4, .3gp and .flv go straight to an external
	 * player with a matching MIME type. Failures such as having no player installed are printed
	 * and ignored.
	 */
	public static void playVideo(Context context, String title, String url) {
		final Context appContext = MyApplication.getContext();
		if (url.toLowerCase().endsWith(".mp4")) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.parse(url), "video/mp4");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			try {
				appContext.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (url.toLowerCase().endsWith(".3gp")) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.parse(url), "video/3gpp");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			try {
				appContext.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (url.toLowerCase().endsWith(".flv")) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.parse(url), "video/x-flv");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			try {
				appContext.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (getSdkVersion() >= 8.0f) {
			Boolean installed = isPackageInstalled(context, "com.adobe.flashplayer");
			if (!installed) {
				DownloadFlashDialog.showDownloadFlash(context, new FlashDownloadCallback(context, appContext, title, url));
				return;
			}
			openWebOrBrowser(context, title, url);
		} else {
			String tip = context.getString(R.string.can_not_play_video, getOsRelease());
			CustomDialog.showDialog(context, context.getString(R.string.tip), 0, tip,
					context.getString(R.string.confirm), null, null, null);
		}
	}

	/**
	 * Linear scan over every installed package, comparing names case-insensitively.
	 */
	public static boolean isPackageInstalled(Context context, String packageName) {
		List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
		boolean isInstalled = false;
		for (int i = 0; i < packages.size(); i++) {
			PackageInfo packageInfo = packages.get(i);
			if (packageInfo.packageName.equalsIgnoreCase(packageName)) {
				isInstalled = true;
				break;
			}
		}
		return isInstalled;
	}

	public static boolean isValidEmail(String email) {
		boolean isValid = false;
		if (!TextUtils.isEmpty(email)) {
			int atIndex = email.indexOf('@');
			if (atIndex >= 1) {
				String user = email.substring(0, atIndex);
				String domain = email.substring(atIndex + 1);
				Pattern userPattern = Pattern.compile("^[a-zA-Z0-9]+([a-zA-Z0-9_|\\.]*)");
				Pattern domainPattern = Pattern.compile("([a-zA-Z0-9]+[_|\\.]?)*[a-zA-Z0-9]+\\.[a-zA-Z]{2,3}$");
				Matcher userMatcher = userPattern.matcher(user);
				if (userMatcher.matches()) {
					Matcher domainMatcher = domainPattern.matcher(domain);
					isValid = domainMatcher.matches();
				}
			}
		}
		return isValid;
	}

	public static byte[] encodeRequest(byte[] bytes) {
		int len = bytes.length;
		for (int i = 0; i < len; i++) {
			bytes[i] = (byte) (bytes[i] ^ 107);
		}
		return bytes;
	}

	/**
	 * Same lazy per-application caching as getEngine, applied to the section manager.
	 */
	public static MatchDaySectionManager getSectionManager(Context context) {
		if (getApp(context).sectionManager == null) {
			getApp(context).sectionManager = new MatchDaySectionManager();
		}
		return getApp(context).sectionManager;
	}

	public static String getDeviceModel() {
		return Build.MODEL;
	}

	/**
	 * Targets the stock browser package; FlashDownloadCallback checks hasBrowser before calling,
	 * and any failure to start is caught and printed.
	 */
	public static void openInBrowser(Context context, String url) {
		try {
			PackageManager pm = context.getPackageManager();
			Intent mainIntent = pm.getLaunchIntentForPackage("com.android.browser");
			mainIntent.setAction(Intent.ACTION_VIEW);
			mainIntent.addCategory(Intent.CATEGORY_DEFAULT);
			mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mainIntent.setData(Uri.parse(url));
			context.startActivity(mainIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void shareText(Context context, String title, String text) {
		// Above API 4 the text goes through a share chooser titled with title. Older systems get
		// an SMS composer prefilled through "sms_body", and title goes unused.
		if (getSdkVersion() > 4.0) {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_TEXT, text);
			context.startActivity(Intent.createChooser(intent, title));
		} else {
			Intent intent = new Intent(Intent.ACTION_SENDTO);
			intent.setData(Uri.parse("sms:"));
			intent.putExtra("sms_body", text);
			context.startActivity(intent);
		}
	}
	
	/**
	 * Returns the two numbers of a score such as "3:1" as strings, or null when no pattern
	 * matches. The ASCII-colon patterns are tried first, exact and then embedded in other text,
	 * followed by both full-width-colon patterns, each of which overwrites the result if it
	 * matches. "Final 2 : 0 FT" fails the exact pattern, but the embedded one yields {"2", "0"}.
	 */
	public static String[] parseScore(String score){
		String regStr="(\\d{1,4})[ ]?:[ ]?(\\d{1,4})";
		// The embedded forms need a non-digit before the first number, so "3:1 FT", with the score
		// at the very start, matches neither ASCII pattern.
		String regStr2 = ".*\\D(\\d{1,4})[ ]?:[ ]?(\\d{1,4}).*";
		String regStr3 = "(\\d{1,4})[ ]?：[ ]?(\\d{1,4})";
		String regStr5 = ".*\\D(\\d{1,4})[ ]?：[ ]?(\\d{1,4}).*";
		Pattern p=Pattern.compile(regStr);
		Pattern p2=Pattern.compile(regStr2);
		Pattern p3=Pattern.compile(regStr3);
		Pattern p5=Pattern.compile(regStr5);
		Matcher matcher = p.matcher(score);
		String[] scoreArray = null;
		if (matcher != null && matcher.matches() && matcher.groupCount()==2) {
			scoreArray=new String[]{matcher.group(1),matcher.group(2)};
			Logger.debug("tnet", scoreArray[0]);
			Logger.debug("tnet", scoreArray[1]);
		}else{
			matcher = p2.matcher(score);
			if (matcher != null && matcher.matches() && matcher.groupCount() == 2) {
				scoreArray = new String[] { matcher.group(1), matcher.group(2) };
				Logger.debug("tnet", scoreArray[0]);
				Logger.debug("tnet", scoreArray[1]);
			}
		}
		matcher = p3.matcher(score);
		if (matcher != null && matcher.matches() && matcher.groupCount()==2) {
			scoreArray=new String[]{matcher.group(1),matcher.group(2)};
			Logger.debug("tnet", scoreArray[0]);
			Logger.debug("tnet", scoreArray[1]);
		}
		matcher = p5.matcher(score);
		if (matcher != null && matcher.matches() && matcher.groupCount()==2) {
			scoreArray=new String[]{matcher.group(1),matcher.group(2)};
			Logger.debug("tnet", scoreArray[0]);
			Logger.debug("tnet", scoreArray[1]);
		}
		return scoreArray;
	}

	public static void viewUrl(Context context, String url) {
		try {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setData(Uri.parse(url));
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * True when the engine reports at least two cached days.
	 */
	public static boolean hasCachedInfo(Context context) {
		return getEngine(context).GetCachedInfoDays().length >= 2;
	}

	/**
	 * When the stored app version differs from the fixed one, deletes the database file at the
	 * same path createEngine passes to the engine and records the new version. Returns true only
	 * in that case.
	 */
	public static boolean migrateDatabase(Context context) {
		SettingsStore ss = SettingsStore.create(context);
		boolean migrated = false;
		String version = "2.1.0";
		if (!ss.getAppVersion().equalsIgnoreCase(version)) {
			deleteFile(getDbPath(context));
			ss.setAppVersion(version);
			migrated = true;
		}
		return migrated;
	}

	/**
	 * Starts the store page only when some activity resolves the market URI, so a device without a
	 * store yields false instead of an exception.
	 */
	public static boolean openMarket(Context context, String appId) {
		Intent i = new Intent(Intent.ACTION_VIEW);
		boolean opened = false;
		i.setData(Uri.parse("market://details?id=" + appId));
		List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(i, 0);
		if (list != null && list.size() > 0) {
			context.startActivity(i);
			opened = true;
		}
		return opened;
	}

	public static String getDbPath(Context context) {
		return context.getFilesDir() + "/bsh.db";
	}

	public static boolean hasBrowser(Context context) {
		return isPackageInstalled(context, "com.android.browser");
	}

	/**
	 * Sends nothing when the launcher already lists a shortcut with the app's name. The new
	 * shortcut starts SplashActivity as a launcher entry, and "duplicate" false asks the launcher
	 * not to add a second copy.
	 */
	public static void addShortcut(Context context) {
		if (!hasShortcut(context)) {
			Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(R.string.bsh));
			Intent shortcutIntent = new Intent(context, SplashActivity.class);
			shortcutIntent.setAction(Intent.ACTION_MAIN);
			shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			shortcut.putExtra("duplicate", false);
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
			Parcelable iconResource = Intent.ShortcutIconResource.fromContext(context, R.drawable.icon);
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);

			context.sendBroadcast(shortcut);
		}
	}

	public static boolean hasShortcut(Context context) {
		// The URI authority is chosen by SDK version, older or newer than API 8. A null cursor
		// counts as no shortcut, so addShortcut would then broadcast.
		String url = getSdkVersion() < 8.0f ? "content://com.android.launcher.settings/favorites" : "content://com.android.launcher2.settings/favorites";
		final ContentResolver crContentResolver = context.getContentResolver();
		Cursor c = crContentResolver.query(Uri.parse(url), null, "title=?", new String[] { context.getString(R.string.bsh) }, null);
		boolean result = false;
		if (c != null) {
			result = c.moveToFirst();
			c.close();
		}
		return result;
	}

	/**
	 * Flags.pid caches the value, with 0 meaning not yet read. Because readPid returns 0 on
	 * failure, the asset is read again on the next call.
	 */
	public static int getPid(Context context) {
		if (Flags.pid == 0) {
			Flags.pid = readPid(context);
		}
		return Flags.pid;
	}

	public static String getDeviceId(Context context) {
		String id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		// An empty or null id becomes a fixed string of zeros, so the engine always receives a
		// value; getSubscriberId does the same.
		return TextUtils.isEmpty(id) ? "000000000000000" : id;
	}

	public static String getSubscriberId(Context context) {
		String subscriberId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
		return TextUtils.isEmpty(subscriberId) ? "000000000000000" : subscriberId;
	}

	public static void shareApp(Context context) {
		String shareTitle = context.getString(R.string.share_app_title);
		String shareText = context.getString(R.string.share_app_tip);
		shareText(context, shareTitle, shareText);
	}

	public static void showShortcutTip(Context context) {
		SettingsStore ss = SettingsStore.create(context);
		// The prompt appears only after the first run and only once, because the flag is set as
		// soon as the dialog is shown, whatever button is pressed. Confirming adds the shortcut
		// through ShortcutDialogListener.
		if (!ss.isFirstRun() && !ss.isAddedShortCut()) {
			CustomDialog.showDialog(context, R.string.shortcut_tip_title, 0, R.string.shortcut_tip_content, R.string.confirm, new ShortcutDialogListener(context), R.string.cancel, null);
			ss.setAddedShortCut(true);
		}
	}

	private static BshJNIFunc createEngine(Context context) {
		BshJNIFunc engine = new BshJNIFunc();
		// Opens the engine on the database file that migrateDatabase may delete, then passes the
		// device model, both ids and the pid as client info.
		engine.CreateBshEngine(getDbPath(context), 30);
		engine.SetAndroidClientInfo(getDeviceModel(), getDeviceId(context), getSubscriberId(context), -1, -1, -1, -1,
				-1, "2.1.0", getPid(context));
		return engine;
	}

	private static int readPid(Context context) {
		String pidStr = null;
		int pid = 0;
		try {
			// Reads the first line of the "pid" asset as a decimal int. A missing asset or
			// non-numeric text is printed and leaves the result at 0.
			InputStream is = context.getAssets().open("pid");
			InputStreamReader reader = new InputStreamReader(is);
			BufferedReader bufferReader = new BufferedReader(reader);
			pidStr = bufferReader.readLine();
			bufferReader.close();
			pid = Integer.parseInt(pidStr);
			Log.d("bsh", "pid: " + pid);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pid;
	}
}
