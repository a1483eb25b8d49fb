/*
 * Collects user feedback on a two-page flipper: the first page takes the message body, and the
 * second takes optional contact details and the submit button. Button clicks go through listener
 * objects that call back into goToNextPage and submit. submit hands a FeedbackInfo and the shared
 * FeedbackHandler to DataManager.submitFeedback while a loading dialog is shown. The
 * secondPageShown flag mirrors which page is visible, and the key handlers use it so Back returns
 * to the first page instead of leaving the screen.
 */
package com.brivovia.bsh.setting;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ViewFlipper;

import com.brivovia.bsh.BaseActivity;
import com.brivovia.bsh.R;
import com.brivovia.bsh.data.FeedbackInfo;

import unnamed.AppUtils;
import unnamed.DataManager;
import unnamed.FeedbackHandler;
import unnamed.FeedbackNextPageListener;
import unnamed.FeedbackSubmitListener;
import unnamed.NetErrorDialog;
import unnamed.NonCancelableProgressDialog;

public class FeedbackActivity extends BaseActivity {

	public NetErrorDialog dialog;
	
	ViewFlipper flipper;
	EditText feedbackContent;
	NonCancelableProgressDialog submitDialog;
	DataManager feedbackSender;
	
	/**
	 * True only while the flipper shows the second page; goToNextPage sets it and onKeyDown clears
	 * it when flipping back.
	 */
	boolean secondPageShown = false;
	private Handler handler = new FeedbackHandler(this);

	private void initViews() {
		flipper = (ViewFlipper)findViewById(R.id.flipper);
		flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_out));
		
		FeedbackNextPageListener nextPageListener = new FeedbackNextPageListener(
				this);
		FeedbackSubmitListener submitListener = new FeedbackSubmitListener(
				this);

		View doneBtn = findViewById(R.id.write_done_btn);
		View submitBtn = findViewById(R.id.submit_btn);

		doneBtn.setOnClickListener(nextPageListener);
		submitBtn.setOnClickListener(submitListener);
		
		feedbackContent = (EditText) findViewById(R.id.feedback_content);
	}
	
	public void submit() {
		EditText feedbackContactEmail = (EditText) findViewById(R.id.feedback_contact_email);
		EditText feedbackContactPhone = (EditText) findViewById(R.id.feedback_contact_phone);
		EditText feedbackContactQQ = (EditText) findViewById(R.id.feedback_contact_qq);

		String content = feedbackContent.getText().toString();
		String email = "";

		// Email is optional: an empty field skips validation and sends an empty string, but a
		// non-empty invalid address shows a toast and returns before any dialog or request.
		if (!TextUtils.isEmpty(feedbackContactEmail.getText().toString())) {
			email = feedbackContactEmail.getText().toString();
			if (!AppUtils.isValidEmail(email)) {
				AppUtils.showCenteredToast(this, R.string.feedback_wrong_email);
				return;
			}
		}

		String phone = feedbackContactPhone.getText().toString();
		String qq = feedbackContactQQ.getText().toString();

		FeedbackInfo info = new FeedbackInfo(content, email, phone, qq);
		showWaitDialog();
		// Created on the first submit and reused for later ones.
		if (feedbackSender == null) {
			feedbackSender = new DataManager();
		}
		feedbackSender.submitFeedback(this, info, handler);
	}
	
	public void goToNextPage() {
		// A body is required before the contact page can be reached; an empty field only shows a
		// toast and leaves the page and the flag unchanged.
		if (TextUtils.isEmpty(feedbackContent.getText().toString())) {
			AppUtils.showCenteredToast(this, R.string.feedback_wrong_body);
		} else {
			flipper.showNext();
			secondPageShown = true;
		}
	}
	
	protected void showWaitDialog() {
		// Built once with the same handler the request uses; show is skipped if the dialog is
		// already up, so repeated submits don't stack dialogs.
		if (submitDialog == null) {
			submitDialog = AppUtils.createLoadingDialog(this, getString(R.string.doing_summit_please_wait), handler);
		}
		
		if (!submitDialog.isShowing()) {
			submitDialog.show();
		}
		
	}

	public void dismissWaitDialog() {
		if (submitDialog !=null && submitDialog.isShowing()) {
			submitDialog.dismiss();
		}
		// Clearing the reference makes the next showWaitDialog build a fresh dialog.
		submitDialog = null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_activity);

		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back on the second page flips back and consumes the event; on the first page it falls
		// through to the default behaviour.
		if (keyCode == KeyEvent.KEYCODE_BACK && secondPageShown) {
			flipper.showPrevious();
			secondPageShown = false;
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (secondPageShown) {
				return true;
			}
		}
		return super.onKeyUp(keyCode, event);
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
