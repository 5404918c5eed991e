/*
 * Sends feedback as a logged-in user: an empty submit must only raise a toast, typing updates the
 * character counter, and a successful submit raises a success toast and resets the counter to 0.
 */
package com.lannetix.liuliu.route;

import static com.lannetix.liuliu.login.Accounts.type;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.lannetix.liuliu.TestBackend;
import com.lannetix.liuliu.mian.R;
import com.lannetix.liuliu.utils.MyApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackJobTest {

	@BeforeClass
	public static void backend() throws Exception {
		TestBackend.start();
	}

	@Test
	public void countsAndSendsTheSuggestionButNotAnEmptyOne() throws Exception {
		MyApplication.saveLoginStatus("13800000000");
		Feed_BackActivity feedback = Robolectric.buildActivity(Feed_BackActivity.class).setup().get();
		TextView count = (TextView) feedback.findViewById(R.id.fbnum1);
		feedback.findViewById(R.id.fbtext).performClick();
		assertEquals("输入的内容为空哦", ShadowToast.getTextOfLatestToast());

		type(feedback, R.id.fbedit, "路线很好玩");
		// The counter shows the typed length, so the five characters typed give "5".
		assertEquals("5", count.getText().toString());
		feedback.findViewById(R.id.fbtext).performClick();
		// The submit is asynchronous, so the test waits for the success toast before it checks the
		// counter.
		TestBackend.await(() -> "意见提交成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("0", count.getText().toString());
	}
}
