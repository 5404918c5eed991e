/*
 * Walks the route recommendation flow against the backend. It goes from the upload entry screen to
 * a spot search, then picks spots into a grid capped at six, removes one and submits. After the
 * screen finishes, it reads the server's in-memory store by reflection to check what was kept for
 * the logged-in phone.
 */
package com.lannetix.liuliu.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lannetix.liuliu.TestBackend;
import com.lannetix.liuliu.mian.R;
import com.lannetix.liuliu.route.Recommend_upload;
import com.lannetix.liuliu.utils.MyApplication;

import java.lang.reflect.Field;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class RecommendationJobTest {

	/**
	 * Held so the test can read the server's private db field after the submit.
	 */
	private static BackendServer server;

	@BeforeClass
	public static void backend() throws Exception {
		server = TestBackend.start();
	}

	/** Search a spot, pick it seven times (six are kept), remove one, submit: the server keeps five. */
	@Test
	public void recommendsARouteOfUpToSixSpots() throws Exception {
		// user_phone is static app state and must be set before the screens that send it are
		// built.
		MyApplication.user_phone = "13800000000";
		Recommend_upload entries = Robolectric.buildActivity(Recommend_upload.class).setup().get();
		entries.findViewById(R.id.recommend_upload_tuijianxianlu).performClick();
		Intent opened = shadowOf(entries).getNextStartedActivity();
		assertEquals(Recommendation.class.getName(), opened.getComponent().getClassName());
		Recommendation screen = Robolectric.buildActivity(Recommendation.class, opened).setup().get();
		((EditText) screen.findViewById(R.id.recommendation_shuru)).setText("公园");
		screen.findViewById(R.id.recommendation_add).performClick();
		// The search reply arrives asynchronously, so the test waits until a popup window exists
		// before reading its list.
		TestBackend.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		ListView dropdown = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.listview);
		assertEquals("天心公园", dropdown.getAdapter().getItem(0).toString());
		// Seven clicks on the same dropdown row: the seventh is refused with the limit toast, so
		// the grid keeps six.
		for (int i = 0; i < 7; i++) {
			shadowOf(dropdown).performItemClick(0);
		}
		assertEquals("最多只能添加6个景点哦", ShadowToast.getTextOfLatestToast());
		GridView grid = (GridView) screen.findViewById(R.id.gridView);
		assertEquals(6, grid.getAdapter().getCount());
		// Clicking a grid item removes that spot, leaving five.
		shadowOf(grid).performItemClick(0);
		assertEquals(5, grid.getAdapter().getCount());

		screen.findViewById(R.id.recommendation_submit).performClick();
		// The screen finishes once the upload succeeds, so isFinishing marks the submit as done.
		TestBackend.await(screen::isFinishing);
		assertEquals("上传路线成功", ShadowToast.getTextOfLatestToast());
		screen.handler.obtainMessage(1).sendToTarget(); // a search reply after the screen closed opens no dropdown
		shadowOf(Looper.getMainLooper()).idle();
		// The latest popup is the search dropdown from earlier, and it must not be showing after
		// the late reply.
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		// db is a private JsonObject whose "recommends" array ends with this submission. Its spots
		// are five copies of sid "2", because every pick was dropdown row 0.
		Field db = BackendServer.class.getDeclaredField("db");
		db.setAccessible(true);
		JsonArray kept = ((JsonObject) db.get(server)).getAsJsonArray("recommends");
		JsonObject last = kept.get(kept.size() - 1).getAsJsonObject();
		assertEquals("13800000000", last.get("loginPhoneNumber").getAsString());
		assertEquals("[\"2\",\"2\",\"2\",\"2\",\"2\"]", last.get("spots").toString());
	}
}
