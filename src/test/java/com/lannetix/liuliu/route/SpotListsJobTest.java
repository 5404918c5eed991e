package com.lannetix.liuliu.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.lannetix.liuliu.TestBackend;
import com.lannetix.liuliu.detail.Activity_Group_Detail;
import com.lannetix.liuliu.mian.MainActivity;
import com.lannetix.liuliu.mian.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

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
		TestBackend.await(() -> rows.getAdapter().getCount() == 4);
		opens(culture, rows, 3, "4");

		Activity menu = ThemedRoutesJobTest.open(main, R.id.homeimage4);
		int[] entries = {R.id.group_remenjingdian, R.id.group_tejiajingdian, R.id.group_yuanshengtai,
				R.id.group_xiuxianjingdian, R.id.group_wenhuajingdian};
		String[] firstSpots = {"1", "2", "2", "3", "1"}; // hot, special price, eco, leisure, culture
		for (int i = 0; i < entries.length; i++) {
			Activity group = ThemedRoutesJobTest.open(menu, entries[i]);
			ListView spots = (ListView) group.findViewById(R.id.remen_group_listview);
			TestBackend.await(() -> spots.getAdapter() != null && spots.getAdapter().getCount() == 2);
			opens(group, spots, 0, firstSpots[i]);
		}
	}

	private static void opens(Activity screen, ListView rows, int row, String sid) {
		shadowOf(rows).performItemClick(row);
		Intent spot = shadowOf(screen).getNextStartedActivity();
		assertEquals(Activity_Group_Detail.class.getName(), spot.getComponent().getClassName());
		assertEquals(sid, spot.getStringExtra("sid"));
	}

	@Test
	public void culturalSpotsTakeOddReplies() throws Exception {
		ShadowPausedAsyncTask.overrideExecutor(r -> {}); // only the replies handed below arrive
		Activity empty = Robolectric.buildActivity(Activity_Cultrue_Line.class).setup().get();
		ThemedRoutesJobTest.reply(empty, "{'totalResult':0}");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		Activity culture = Robolectric.buildActivity(Activity_Cultrue_Line.class).setup().get();
		ThemedRoutesJobTest.reply(culture, "{'totalResult':1,'totalPage':1,'dataList':[{'sid':'1','imageLst':[]}]}");
		for (String body : new String[] {"<html>", "null"}) {
			ThemedRoutesJobTest.reply(culture, body);
			assertEquals("连接服务器失败", ShadowToast.getTextOfLatestToast());
		}
		assertEquals(1, ((ListView) culture.findViewById(R.id.activity_cultrue_line_listview)).getAdapter().getCount());
	}
}
