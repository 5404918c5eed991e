/*
 * Goes from the home screen to the questionnaire, answers it and follows the recommendation into a
 * route's details, all against TestBackend. The first test also checks that submitting with
 * nothing chosen only raises a toast. It then checks that the chosen answers reach the
 * recommendation screen as the "string" extra. The second test starts the recommendation screen
 * directly with one answer. It then feeds the screen's handler an HTML page and an odd route list
 * through ThemedRoutesJobTest.reply.
 */
package com.lannetix.liuliu.route;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.lannetix.liuliu.TestBackend;
import com.lannetix.liuliu.detail.LineDetailsActivity;
import com.lannetix.liuliu.mian.MainActivity;
import com.lannetix.liuliu.mian.R;
import com.lannetix.liuliu.submit.Recommend_LineActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Questionnaire: answer it, get the routes it recommends, open one. */
@RunWith(RobolectricTestRunner.class)
public class QuestionnaireJobTest {

	@BeforeClass
	public static void backend() throws Exception {
		TestBackend.start();
	}

	@Test
	public void answersGiveEveryRecommendedRoute() throws Exception {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.homeimage1).performClick();
		Activity_Question question = Robolectric.buildActivity(Activity_Question.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		TextView first = (TextView) question.findViewById(R.id.textView3);
		// The questions come from the backend, so the test waits until the first one is shown.
		TestBackend.await(() -> "您打算玩几天？".equals(first.getText().toString()));
		assertEquals("朋友", ((TextView) question.findViewById(R.id.textView22)).getText().toString());

		// Submitting before any choice must raise a toast and start no activity.
		question.findViewById(R.id.ele_login2).performClick();
		assertEquals("请选择你喜欢的栏目", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(question).getNextStartedActivity());

		for (int row : new int[] {R.id.qustionnaire_2, R.id.qustionnaire_3, // one day, then two
				R.id.qustionnaire_11, R.id.qustionnaire_9, R.id.qustionnaire_11}) { // only history stays
			question.findViewById(row).performClick();
		}
		question.findViewById(R.id.ele_login2).performClick();
		Intent chosen = shadowOf(question).getNextStartedActivity();
		// The extra holds the topic, then the day count, joined by a comma.
		assertEquals("历史文化,两天", chosen.getStringExtra("string"));

		// Routes 1 (both answers), 2 and 3: route 1 heads the page, the other two are listed.
		Recommend_LineActivity routes = Robolectric.buildActivity(Recommend_LineActivity.class, chosen).setup().get();
		ListView rows = (ListView) routes.findViewById(R.id.recommend_listview);
		// Recommendations load asynchronously; the header and rows are only read once the list has
		// an adapter.
		TestBackend.await(() -> rows.getAdapter() != null);
		// The first route goes into the header rather than the list, so three routes give two
		// rows.
		assertEquals("古城博物馆+民俗剧场", ((TextView) routes.findViewById(R.id.recommend_text1)).getText().toString());
		assertEquals(2, rows.getAdapter().getCount());
		// Row 1 is the second listed route, which the test expects to be route 3.
		shadowOf(rows).performItemClick(1);
		Intent route = shadowOf(routes).getNextStartedActivity();
		assertEquals(LineDetailsActivity.class.getName(), route.getComponent().getClassName());
		assertEquals("3", route.getStringExtra("sid"));
	}

	@Test
	public void oneRecommendedRouteThenMoreReplies() throws Exception {
		// Built directly with the single answer, bypassing the questionnaire.
		Intent chosen = new Intent(RuntimeEnvironment.getApplication(), Recommend_LineActivity.class).putExtra("string", "半天");
		Recommend_LineActivity routes = Robolectric.buildActivity(Recommend_LineActivity.class, chosen).setup().get();
		TextView header = (TextView) routes.findViewById(R.id.recommend_text1);
		TestBackend.await(() -> "古城博物馆+天心公园".equals(header.getText().toString())); // route 3 alone, no rows
		// An HTML body is not JSON, and the screen must answer with the connection-failure toast.
		ThemedRoutesJobTest.reply(routes, "<html>");
		assertEquals("连接服务器失败", ShadowToast.getTextOfLatestToast());
		ThemedRoutesJobTest.reply(routes, ThemedRoutesJobTest.ODD_ROUTES);
		// A later reply still replaces the header and lists three rows, so the earlier failure
		// left the screen usable.
		assertEquals("A", header.getText().toString());
		assertEquals(3, ((ListView) routes.findViewById(R.id.recommend_listview)).getAdapter().getCount());
	}
}
