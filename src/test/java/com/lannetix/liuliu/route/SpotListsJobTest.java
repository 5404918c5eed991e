/*
 * Covers the cultural spots screen and the group menu's five spot screens; in each, a row click
 * starts Activity_Group_Detail with the spot's sid. The first test pages the cultural list with a
 * pull-up and opens a spot from each group list against TestBackend. The second test starts each
 * group screen offline and injects a reply into its private handler. It then fails and retries
 * page 2, and runs a freshly built inner Task's onPostExecute with null. The third test drops all
 * AsyncTask work and hands the cultural screen only chosen replies.
 */
package com.lannetix.liuliu.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.ListView;

import com.lannetix.liuliu.TestBackend;
import com.lannetix.liuliu.detail.Activity_Group_Detail;
import com.lannetix.liuliu.mian.MainActivity;
import com.lannetix.liuliu.mian.R;
import com.lannetix.liuliu.utils.MyApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;

/** Cultural spots (paged) and the group menu's five spot lists; a row opens the spot. */
@RunWith(RobolectricTestRunner.class)
public class SpotListsJobTest {

	@BeforeClass
	public static void backend() throws Exception {
		TestBackend.start();
	}

	@Test
	public void spotListsPageAndOpenTheirSpots() throws Exception {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();

		// four cultural spots, three a page
		Activity culture = ThemedRoutesJobTest.open(main, R.id.homeimage3);
		ListView rows = (ListView) culture.findViewById(R.id.activity_cultrue_line_listview);
		TestBackend.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 3);
		ThemedRoutesJobTest.pullUp(culture.findViewById(R.id.refresh_view));
		// The pull-up loads page 2, so 3 + 1 = 4 rows.
		TestBackend.await(() -> rows.getAdapter().getCount() == 4);
		// Row 3 is the fourth spot, whose sid is "4".
		opens(culture, rows, 3, "4");

		Activity menu = ThemedRoutesJobTest.open(main, R.id.homeimage4);
		int[] entries = {R.id.group_remenjingdian, R.id.group_tejiajingdian, R.id.group_yuanshengtai,
				R.id.group_xiuxianjingdian, R.id.group_wenhuajingdian};
		// Parallel to entries: the sid each list's first row must open.
		String[] firstSpots = {"1", "2", "2", "3", "1"}; // hot, special price, eco, leisure, culture
		for (int i = 0; i < entries.length; i++) {
			Activity group = ThemedRoutesJobTest.open(menu, entries[i]);
			ListView spots = (ListView) group.findViewById(R.id.remen_group_listview);
			TestBackend.await(() -> spots.getAdapter() != null && spots.getAdapter().getCount() == 2);
			opens(group, spots, 0, firstSpots[i]);
		}
	}

	private static void opens(Activity screen, ListView rows, int row, String sid) {
		// Clicks the row and reads the intent it started; that intent must name
		// Activity_Group_Detail and carry the given sid.
		shadowOf(rows).performItemClick(row);
		Intent spot = shadowOf(screen).getNextStartedActivity();
		assertEquals(Activity_Group_Detail.class.getName(), spot.getComponent().getClassName());
		assertEquals(sid, spot.getStringExtra("sid"));
	}

	/** Offline first, then a reply with two pages and a spot without images, a failed page 2, a lost reply. */
	@Test
	public void spotListsSurviveFailedLoads() throws Exception {
		Activity menu = ThemedRoutesJobTest.open(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.homeimage4);
		int[] entries = {R.id.group_remenjingdian, R.id.group_tejiajingdian, R.id.group_yuanshengtai,
				R.id.group_xiuxianjingdian, R.id.group_wenhuajingdian};
		// The real status is kept so each pass can go offline first and come back online for the
		// page-2 retry.
		int online = MyApplication.netStatue;
		for (int entry : entries) {
			MyApplication.netStatue = 0;
			Activity group = ThemedRoutesJobTest.open(menu, entry);
			TestBackend.await(() -> "请开启网络".equals(ShadowToast.getTextOfLatestToast()));
			Field handler = group.getClass().getDeclaredField("handler");
			handler.setAccessible(true);
			((Handler) handler.get(group)).obtainMessage(1, "{\"totalResult\":4,\"totalPage\":2,\"dataList\":"
					+ "[{\"sid\":\"9\",\"scenicName\":\"无图景点\",\"imageLst\":[]}]}").sendToTarget();
			ListView spots = (ListView) group.findViewById(R.id.remen_group_listview);
			TestBackend.await(() -> spots.getAdapter() != null && spots.getAdapter().getCount() == 1);

			View pull = group.findViewById(R.id.refresh_view_group);
			// Cleared so the wait below can only match a toast raised by this pull.
			ShadowToast.reset();
			ThemedRoutesJobTest.pullUp(pull); // page 2 while offline
			TestBackend.await(() -> "请开启网络".equals(ShadowToast.getTextOfLatestToast()));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			MyApplication.netStatue = online;
			// pullUp returns the load state text, which must read "loading" when the retry starts.
			assertEquals(group.getString(R.string.loading), ThemedRoutesJobTest.pullUp(pull)); // page 2 again
			TestBackend.await(() -> group.getString(R.string.load_succeed).equals(
					((TextView) pull.findViewById(R.id.loadstate_tv)).getText().toString()));

			// Takes the first declared constructor of the inner Task and passes the group activity
			// as its outer instance.
			Constructor<?> task = Class.forName(group.getClass().getName() + "$Task").getDeclaredConstructors()[0];
			task.setAccessible(true);
			Object lost = task.newInstance(group);
			Method post = lost.getClass().getDeclaredMethod("onPostExecute", String.class);
			post.setAccessible(true);
			// The cast to Object passes null as the single argument instead of as the varargs
			// array itself.
			post.invoke(lost, (Object) null); // the server never answered
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("连接服务器失败", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void culturalSpotsTakeOddReplies() throws Exception {
		// Every AsyncTask is dropped, so no real request can overwrite the replies handed in by
		// the test.
		ShadowPausedAsyncTask.overrideExecutor(r -> {}); // only the replies handed below arrive
		Activity empty = Robolectric.buildActivity(Activity_Cultrue_Line.class).setup().get();
		// A reply with totalResult 0 and no dataList must still close the loading dialog.
		ThemedRoutesJobTest.reply(empty, "{'totalResult':0}");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		Activity culture = Robolectric.buildActivity(Activity_Cultrue_Line.class).setup().get();
		// One spot first, so the failing replies below can be shown to leave that row in place.
		ThemedRoutesJobTest.reply(culture, "{'totalResult':1,'totalPage':1,'dataList':[{'sid':'1','imageLst':[]}]}");
		for (String body : new String[] {"<html>", "null"}) {
			ThemedRoutesJobTest.reply(culture, body);
			assertEquals("连接服务器失败", ShadowToast.getTextOfLatestToast());
		}
		// After both failures the list still holds its one row.
		assertEquals(1, ((ListView) culture.findViewById(R.id.activity_cultrue_line_listview)).getAdapter().getCount());
	}
}
