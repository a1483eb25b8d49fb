/*
 * Builds the settings screen. Each button gets a small listener object that calls back into public
 * methods here: opening feedback, sharing, opening the update URL, switching how links open,
 * toggling auto-start and following on Weibo. Stored choices, cached update info and the Weibo
 * token come from SettingsStore. The update*View methods redraw a toggle from a boolean, so
 * listeners can refresh the screen after changing a setting. Following goes through the
 * WeiboClient singleton: followOnWeibo either starts authorization or posts followTask on the
 * handler, and the WeiboRequestListener callbacks report the outcome with toasts.
 */
package com.brivovia.bsh.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.brivovia.bsh.BaseActivity;
import com.brivovia.bsh.R;
import com.brivovia.bsh.data.UpdateInfo;

import unnamed.AppUtils;
import unnamed.AuthException;
import unnamed.FollowWeiboTask;
import unnamed.SettingAutoStartListener;
import unnamed.SettingContactListener;
import unnamed.SettingFeedbackListener;
import unnamed.SettingFollowListener;
import unnamed.SettingOpenWayListener;
import unnamed.SettingShareListener;
import unnamed.SettingUpdateListener;
import unnamed.SettingsStore;
import unnamed.TokenAuthorization;
import unnamed.WeiboAccessToken;
import unnamed.WeiboAuthListener;
import unnamed.WeiboClient;
import unnamed.WeiboRequestListener;
import unnamed.WeiboUtils;

public class SettingActivity extends BaseActivity implements WeiboRequestListener {
	/**
	 * Created when the activity is constructed on the UI thread, so tasks posted to it run on the
	 * main looper.
	 */
	private final Handler   handler = new Handler();
	private final Runnable followTask = new FollowWeiboTask(this);

	// Accessors used by the helper classes to post the follow task.
	public static Runnable getFollowTask(SettingActivity activity) {
		return activity.followTask;
	}

	public static Handler getHandler(SettingActivity activity) {
		return activity.handler;
	}

	private void initViews() {
		((TextView) findViewById(R.id.title_text)).setText(R.string.settings);

		SettingFeedbackListener feedbackListener = new SettingFeedbackListener(
				this);
		SettingShareListener shareListener = new SettingShareListener(
				this);
		SettingUpdateListener updateListener = new SettingUpdateListener(
				this);
		View updateBtn = findViewById(R.id.update_btn);
		updateBtn.setOnClickListener(updateListener);
		findViewById(R.id.feedback_btn).setOnClickListener(feedbackListener);
		findViewById(R.id.share_btn).setOnClickListener(shareListener);

		View contactUsOfficialWeb = findViewById(R.id.contact_us_official_web);
		View contactUsMail = findViewById(R.id.contact_us_mail);
		View contactUsWeibo = findViewById(R.id.contact_us_weibo);
		SettingContactListener contactListener = new SettingContactListener(
				this);
		contactUsOfficialWeb.setOnClickListener(contactListener);
		contactUsMail.setOnClickListener(contactListener);
		contactUsWeibo.setOnClickListener(contactListener);

		TextView versionView = (TextView) findViewById(R.id.current_version_text);
		// The installed version is the literal "2.1.0", the same value the update check below
		// compares against.
		versionView.setText(getString(R.string.current_version, "2.1.0"));

		TextView noticeView = (TextView) findViewById(R.id.current_latest_text);
		View updateInfoView = findViewById(R.id.latest_layout);
		TextView latestVersionView = (TextView) findViewById(R.id.latest_version_text);

		SettingsStore store = new SettingsStore(this);
		UpdateInfo updateInfo = store.getUpdateInfo();
		// The update panel appears only when the stored version and download URL are both
		// non-empty and the version string sorts after "2.1.0" by String.compareTo, character by
		// character. For example, "2.2.0" wins at its third character. Otherwise the notice view
		// shows and the update button is hidden, so openUpdateUrl can only be triggered in the
		// first case.
		if ((!TextUtils.isEmpty(updateInfo.version))
				&& (!TextUtils.isEmpty(updateInfo.downloadUrl))
				&& (updateInfo.version.compareTo("2.1.0") > 0)) {
			noticeView.setVisibility(View.GONE);
			updateInfoView.setVisibility(View.VISIBLE);
			latestVersionView.setText(getString(R.string.latest_version, updateInfo.version));
		} else {

			noticeView.setVisibility(View.VISIBLE);
			updateInfoView.setVisibility(View.GONE);
			updateBtn.setVisibility(View.GONE);
		}

		// Both toggles are drawn from stored values before their listeners are attached.
		updateWayView(store.isOpenLinkLocal());

		SettingOpenWayListener openWayListener = new SettingOpenWayListener(
				this);
		findViewById(R.id.way_btn).setOnClickListener(openWayListener);

		updateAutoStartView(store.isAutoStart());

		SettingAutoStartListener autoStartListener = new SettingAutoStartListener(
				this);
		findViewById(R.id.auto_start_btn).setOnClickListener(
				autoStartListener);

		SettingFollowListener  followListener = new SettingFollowListener(this);
		findViewById(R.id.follow_btn).setOnClickListener(followListener);

	}

	/**
	 * Reads the update info fresh from the store rather than reusing the copy loaded in initViews.
	 */
	public void openUpdateUrl() {
		SettingsStore settings = new SettingsStore(this);
		UpdateInfo updateInfo = settings.getUpdateInfo();
		AppUtils.openInBrowser(this, updateInfo.downloadUrl);
	}

	protected void hideLoading() {
	}

    @Override
    public void onFollowError(AuthException e){
        hideLoading();
        // The error is sorted by a substring of its message. An already-followed reply gets the
        // same thanks toast as onFollowSuccess, an auth failure or expired token restarts
        // authorization, and anything else shows the raw message.
        if (e.getMessage().contains("already followed")){
            Toast.makeText(getApplicationContext(), "关注成功 ，感谢您的关注！ ", Toast.LENGTH_LONG).show();
        }else if (e.getMessage().contains("auth faild") || e.getMessage().contains("expired_token")){

            WeiboClient.getInstance().authorize(SettingActivity.this, new WeiboAuthListener(SettingActivity.this));

        }else {
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

	public void onAuthCancel() {

	}

	@Override
	public void onFollowSuccess(String result) {
		hideLoading();

		Toast.makeText(getApplicationContext(), "关注成功 ，感谢您的关注！ ", Toast.LENGTH_LONG).show();
	}
	
	public void updateWayView(boolean isLocal) {
		TextView currentWay = (TextView) findViewById(R.id.current_way);
		TextView way = (TextView) findViewById(R.id.way_btn_txt);
		View wayBtn = findViewById(R.id.way_btn);
		// The button always offers the mode that is not current: when links open locally it offers
		// the browser on a gray background, and otherwise it offers local opening on green.
		if (isLocal) {
			currentWay.setText(getString(R.string.current_way, getString(R.string.open_way_local)));
			way.setText(getString(R.string.open_way_browser));
			wayBtn.setBackgroundResource(R.drawable.gray_button_sel);
		} else {
			currentWay.setText(getString(R.string.current_way, getString(R.string.open_way_browser)));
			way.setText(getString(R.string.open_way_local));
			wayBtn.setBackgroundResource(R.drawable.green_button_sel);
		}
	}
	
	public void shareApp() {
		AppUtils.shareApp(this);
	}
	
	public void updateAutoStartView(boolean isStart) {
		TextView autoStartTitle = (TextView) findViewById(R.id.auto_start_title);
		TextView autoStartBtnText = (TextView) findViewById(R.id.auto_start_btn_txt);
		View autoStartBtn = findViewById(R.id.auto_start_btn);
		// Same pattern as updateWayView: the title states the current auto-start state and the
		// button offers the opposite action, gray when auto-start is on and green when it is off.
		if (isStart) {
			autoStartTitle.setText("开机启动： 当前已开启");
			autoStartBtnText.setText("关闭");
			autoStartBtn.setBackgroundResource(R.drawable.gray_button_sel);
		} else {
			autoStartTitle.setText("开机启动： 当前已关闭");
			autoStartBtnText.setText("开启");
			autoStartBtn.setBackgroundResource(R.drawable.green_button_sel);
		}
	}
	
	public void openFeedbackActivity() {
		Intent it = new Intent(this, FeedbackActivity.class);
		startActivity(it);
	}

    public void followOnWeibo(){
        // The client is a singleton, and its consumer config and redirect URL are set again on
        // every call, before any request.
        WeiboClient weibo = WeiboClient.getInstance();
        weibo.setupConsumerConfig("YOUR_WEIBO_APP_KEY",
                "YOUR_WEIBO_APP_SECRET");
        weibo.setRedirectUrl("https://api.weibo.com/oauth2/default.html");

        SettingsStore settingsStore = SettingsStore.create(this);
        String accessToken = settingsStore.getWeiboToken();
        String expiresIn = settingsStore.getWeiboTokenExpiresIn();

        // A missing token or expiry sends the user through authorize with a WeiboAuthListener.
        // Only when both are stored is the token installed on the client and followTask posted, so
        // the follow request runs after the current main-thread message finishes.
        if ((TextUtils.isEmpty(accessToken)) || (TextUtils.isEmpty(expiresIn)))
            weibo.authorize(this , new WeiboAuthListener(this));
        else {
            WeiboAccessToken token = new WeiboAccessToken(accessToken, "YOUR_WEIBO_APP_SECRET");
            token.setExpiresIn(expiresIn);

            WeiboClient.getInstance().setAccessToken(token);
            WeiboUtils.setAuthorization(new TokenAuthorization());
            handler.post(followTask);
        }
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_activity);

		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
