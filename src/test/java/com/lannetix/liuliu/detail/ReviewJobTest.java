/*
 * Runs the review flow against the backend started by TestBackend. It registers a user, posts four
 * reviews for spot 3, opens the spot's detail screen and follows its comment link to the review
 * list. It then pages that list with a pull-up, writes a review through the dialog and likes it.
 * Replies arrive on other threads, so each step waits with TestBackend.await, which idles the main
 * looper until its condition holds. The helpers zan and text read a row's like-icon resource and a
 * TextView's text from either a view or an activity.
 */
package com.lannetix.liuliu.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lannetix.liuliu.TestBackend;
import com.lannetix.liuliu.mian.Api;
import com.lannetix.liuliu.mian.R;
import com.lannetix.liuliu.utils.HttpPostUtil;
import com.lannetix.liuliu.utils.MyApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReviewJobTest {

	@BeforeClass
	public static void backend() throws Exception {
		TestBackend.start();
	}

	@Test
	public void pagesWritesAndLikesTheReviewsOfASpot() throws Exception {
		String phone = TestBackend.newUser("123456");
		// The screens read the user from this static field, so setting it makes the review, like
		// and write below belong to the new user.
		MyApplication.user_phone = phone;
		JSONObject review = new JSONObject();
		review.put("loginPhoneNumber", phone);
		review.put("scenicId", "3");
		// The list is expected to show three rows at first, so four posted reviews leave a next
		// page for the pull-up to fetch.
		for (int i = 0; i < 4; i++) {
			review.put("reviewContent", "第" + i + "条");
			HttpPostUtil.httpPost(Api.AddReview, review, false);
		}
		Intent spot = new Intent().putExtra("count", "0").putExtra("sid", "3").putExtra("scenicId", "3");
		ActivityController<Activity_Group_Detail> detail = Robolectric.buildActivity(Activity_Group_Detail.class, spot).setup();
		final Activity_Group_Detail d = detail.get();
		// The scroll view turning visible marks that the detail reply has arrived and been shown.
		TestBackend.await(() -> d.findViewById(R.id.group_detail_scroll).getVisibility() == View.VISIBLE);
		d.findViewById(R.id.group_detail_comment).performClick();
		Intent intent = shadowOf(d).getNextStartedActivity();
		// The comment link starts the review list with type "2", and this intent is reused to
		// build that screen.
		assertEquals("2", intent.getStringExtra("type"));
		// The detail screen is paused and stopped so it can be restarted at the end, to check that
		// it shows the newest review and count.
		detail.pause().stop();

		Comment_Details_Activity c = Robolectric.buildActivity(Comment_Details_Activity.class, intent).setup().get();
		final ListView list = (ListView) c.findViewById(R.id.cdlistview);
		TestBackend.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		View more = c.findViewById(R.id.refresh_view_comment);
		// A down at y 500 and a move to y 100 make an upward pull on the list's refresh layout,
		// which fetches the next page awaited below.
		more.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 500, 0));
		more.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 50, 100, 0));
		more.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 50, 100, 0));
		TestBackend.await(() -> list.getAdapter().getCount() > 3);

		c.findViewById(R.id.cdcomment).performClick();
		// Confirming the dialog with nothing typed produces only the prompt toast checked below.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idles the main looper so that any work posted by the click has run before the toast is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("请输入你想说的话", ShadowToast.getTextOfLatestToast());
		c.findViewById(R.id.cdcomment).performClick();
		AlertDialog write = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) write.findViewById(R.id.rcedit)).setText("好玩" + phone);
		write.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The new review is expected at row 0, so the reloaded list puts the newest first.
		TestBackend.await(() -> list.getAdapter().getCount() > 0 && text(list.getAdapter().getView(0, null, list), R.id.comment_details_content).equals("好玩" + phone));

		View first = list.getAdapter().getView(0, null, list);
		assertEquals("0", text(first, R.id.comment_details_count));
		first.findViewById(R.id.comment_details_zan).performClick();
		// The count changes on the same row view right after the click, without waiting for the
		// server.
		assertEquals("1", text(first, R.id.comment_details_count));
		// rebound rows show their own like: the recycled row another review's, the liked one its own
		View other = list.getAdapter().getView(1, first, list);
		assertEquals(R.drawable.icon_zan, zan(other));
		View again = list.getAdapter().getView(0, null, list);
		assertEquals(R.drawable.icon_zan_click, zan(again));
		assertEquals("1", text(again, R.id.comment_details_count));
		final JSONObject page = new JSONObject();
		page.put("sid", "3");
		page.put("currentPage", 1);
		// Polls the first page of spot 3's reviews until row 0's hit is "1", because the app sends
		// the like without waiting for it.
		TestBackend.await(() -> "1".equals(JSONObject.parseObject(HttpPostUtil.httpPost(Api.QueryScenicSpotsReviewByScenicIdWithPage, page, false))
				.getJSONArray("dataList").getJSONObject(0).getString("hit")));

		// The restarted detail screen must reload: its latest review is this user's, and its count
		// is at least the four reviews posted above.
		detail.restart().resume();
		TestBackend.await(() -> text(d, R.id.group_detail_pinglun_leirong).equals("好玩" + phone));
		assertTrue(Integer.parseInt(text(d, R.id.group_detail_renshu)) >= 4);
	}

	static int zan(View row) {
		// getCreatedFromResId returns the drawable's resource id, so icons are compared by
		// resource rather than by image.
		return shadowOf(((ImageView) row.findViewById(R.id.comment_details_zan)).getDrawable()).getCreatedFromResId();
	}

	static String text(Object parent, int id) {
		// Takes either a View or an Activity, since both have findViewById but share no type that
		// declares it.
		return ((TextView) (parent instanceof View ? ((View) parent).findViewById(id) : ((android.app.Activity) parent).findViewById(id))).getText().toString();
	}
}
