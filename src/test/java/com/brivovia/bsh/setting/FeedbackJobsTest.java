/*
 * Tests the feedback screen, a two-page flipper with the message on page 0 and contact details on
 * page 1, against a test server that records each accepted submission as a string array. The first
 * test follows the form in order: empty body, page switch and Back, email format, then a full
 * submission; the second covers a server refusal and the network retry, and the third checks the
 * email rule on its own.
 */
package com.brivovia.bsh.setting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.EditText;

import com.brivovia.bsh.R;
import com.brivovia.bsh.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import unnamed.AppUtils;

/** Issue 9, job 6 (feedback), and the e-mail rule it rests on. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackJobsTest {

	static void type(FeedbackActivity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Both the down and the up event are sent through dispatchKeyEvent, as real key input arrives.
	 */
	static void back(FeedbackActivity a) {
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/**
	 * submitDialog returns to null once a reply is handled, success or refusal, so the wait comes
	 * before the last toast is read.
	 */
	static void sent(FeedbackActivity a, String toast) {
		TestSupport.waitUntil(() -> a.submitDialog == null, "feedback reply");
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pagesCheckTheFormAndTheServerRecordsIt() throws Exception {
		StubServer server = TestSupport.startServer();
		// Counts are taken relative to the size before, so earlier submissions on the server do
		// not matter.
		int before = server.feedbacks().size();
		FeedbackActivity a = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		a.findViewById(R.id.write_done_btn).performClick();
		assertEquals("请填写反馈内容", ShadowToast.getTextOfLatestToast());
		// An empty body keeps page 0 and only shows a toast.
		assertEquals(0, a.flipper.getDisplayedChild());
		// A line break, an ampersand, quotes and markup show that the stored body arrives
		// unchanged.
		String body = "比分更新太慢\n第二行 & <b>\"引号\"</b>";
		type(a, R.id.feedback_content, body);
		a.findViewById(R.id.write_done_btn).performClick();
		assertEquals(1, a.flipper.getDisplayedChild());
		// Back on page 1 returns to page 0 instead of leaving the screen.
		back(a);
		assertEquals(0, a.flipper.getDisplayedChild());
		assertFalse(a.isFinishing());
		a.findViewById(R.id.write_done_btn).performClick();

		type(a, R.id.feedback_contact_email, "fan@");
		a.findViewById(R.id.submit_btn).performClick();
		assertEquals("邮箱格式不正确，请重新填写", ShadowToast.getTextOfLatestToast());
		// A bad email is refused before any dialog shows, so no request is made.
		assertNull(ShadowDialog.getLatestDialog());

		type(a, R.id.feedback_contact_email, "fan@mail.example.com");
		type(a, R.id.feedback_contact_phone, "13800000000");
		type(a, R.id.feedback_contact_qq, "12345");
		a.findViewById(R.id.submit_btn).performClick();
		assertTrue(a.submitDialog.isShowing());
		sent(a, "提交成功，感谢您的反馈！");
		assertEquals(before + 1, server.feedbacks().size());
		// The server stores the fields as body, phone, email, then the qq field.
		assertArrayEquals(new String[] { body, "13800000000", "fan@mail.example.com", "12345" },
				server.feedbacks().get(before));
	}

	@Test
	public void refusalsAndNetworkRetry() throws Exception {
		StubServer server = TestSupport.startServer();
		int before = server.feedbacks().size();
		FeedbackActivity a = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		// a body of spaces passes the form but the server refuses it
		type(a, R.id.feedback_content, "   ");
		a.findViewById(R.id.write_done_btn).performClick();
		// Spaces pass the page check, so that check does not trim; the server's refusal gives the
		// failure toast.
		a.findViewById(R.id.submit_btn).performClick();
		sent(a, "提交失败，请稍后重试");
		// A refused body adds nothing to the server's list.
		assertEquals(before, server.feedbacks().size());

		// no server: the network dialog; its retry sends the text now in the form
		TestSupport.stopServer();
		type(a, R.id.feedback_content, "希望加上网球");
		a.findViewById(R.id.submit_btn).performClick();
		// With the server stopped, the screen shows its network dialog in a.dialog and has cleared
		// submitDialog.
		TestSupport.waitUntil(() -> a.dialog != null && a.dialog.isShowing(), "network dialog");
		assertNull(a.submitDialog);
		server = TestSupport.startServer();
		// before is read again from the server returned by the restart.
		before = server.feedbacks().size();
		type(a, R.id.feedback_content, "希望加上网球和斯诺克");
		// The text changes after the failure and before retry; the stored body is the new text, so
		// retry reads the form again rather than resending the first attempt.
		a.dialog.findViewById(R.id.btn_retry).performClick();
		sent(a, "提交成功，感谢您的反馈！");
		assertEquals("希望加上网球和斯诺克", server.feedbacks().get(before)[0]);
	}

	@Test
	public void emailRule() {
		// Accepted: dots and underscores in the local part, digits and upper case.
		for (String ok : new String[] { "fan@mail.example.com", "a.b_c@qq.com", "Fan2@sina.cn" })
			assertTrue(ok, AppUtils.isValidEmail(ok));
		// Rejected: empty, no @, empty local part, empty domain, a domain without a dot, a
		// one-letter last part, a space, and a leading dot.
		for (String bad : new String[] { "", "fan", "@qq.com", "fan@", "fan@qq", "fan@qq.c", "fan mail@qq.com", ".fan@qq.com" })
			assertFalse(bad, AppUtils.isValidEmail(bad));
	}
}
