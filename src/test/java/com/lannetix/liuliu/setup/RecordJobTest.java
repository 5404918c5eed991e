/*
 * Checks the voice clip flow: pick a spot, record, upload, play back, then reopen the screen. The
 * test writes known bytes to the clip's file itself, then asks the backend for spot sid 1's
 * details through HttpPostUtil and downloads the clip to compare byte for byte. Playback runs on
 * ShadowMediaPlayer, whose create listener collects every player built so the started one can be
 * inspected.
 */
package com.lannetix.liuliu.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lannetix.liuliu.TestBackend;
import com.lannetix.liuliu.beans.Voice_bean;
import com.lannetix.liuliu.mian.Api;
import com.lannetix.liuliu.mian.R;
import com.lannetix.liuliu.route.Recommend_upload;
import com.lannetix.liuliu.utils.HttpPostUtil;
import com.lannetix.liuliu.utils.MyApplication;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class RecordJobTest {

	@BeforeClass
	public static void backend() throws Exception {
		TestBackend.start();
	}

	/** Pick a spot, record (the test stands in for the microphone's output), upload, play the clip. */
	@Test
	public void recordsUploadsAndPlaysAClip() throws Exception {
		// Static app state, set before the screens that upload under this phone are built.
		MyApplication.user_phone = "13800000000";
		List<MediaPlayer> players = new ArrayList<>();
		// Every MediaPlayer created from here on is kept in players, in creation order.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		Recommend_upload entries = Robolectric.buildActivity(Recommend_upload.class).setup().get();
		entries.findViewById(R.id.recommend_upload_shangchuanyuying).performClick();
		Intent opened = shadowOf(entries).getNextStartedActivity();
		assertEquals(RecordActivity.class.getName(), opened.getComponent().getClassName());
		RecordActivity screen = Robolectric.buildActivity(RecordActivity.class, opened).setup().get();
		((EditText) screen.findViewById(R.id.upload_voice_shuru)).setText("博物馆");
		screen.findViewById(R.id.upload_voice_add).performClick();
		TestBackend.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		ListView dropdown = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.listview);
		// The first search result is picked; the detail query below expects the clip under the
		// spot with sid 1.
		shadowOf(dropdown).performItemClick(0);

		// Clicking record adds an entry to voidList whose getData is the clip's file path, and
		// leaves a dialog with a submit button.
		screen.findViewById(R.id.record).performClick();
		ListView clips = (ListView) screen.findViewById(R.id.voidList);
		String path = ((Voice_bean) clips.getAdapter().getItem(0)).getData();
		byte[] sound = "recorded sound".getBytes("UTF-8");
		// Known bytes are written to the path so the upload's content can be checked exactly.
		Files.write(Paths.get(path), sound);
		// The upload is async; the test waits for the success toast before querying the server.
		ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
		TestBackend.await(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));

		JSONObject query = new JSONObject();
		query.put("sid", "1");
		// The new clip is taken as the last entry of voiceLst.
		JSONArray voices = JSONObject.parseObject(HttpPostUtil.httpPost(Api.QueryScenicDetailById, query, false))
				.getJSONArray("voiceLst");
		JSONObject uploaded = voices.getJSONObject(voices.size() - 1);
		assertEquals("13800000000", uploaded.getString("appUserName"));
		// voiceUrl is relative, so it is joined to Api.picture to download the stored file.
		try (InputStream in = new URL(Api.picture + uploaded.getString("voiceUrl")).openStream()) {
			assertTrue(Arrays.equals(sound, in.readAllBytes()));
		}

		// ShadowMediaPlayer needs media info registered for a data source, here a 1000 ms clip,
		// before a player can load that path.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
		// populateItems lays out the list's children so getChildAt(0) exists to click.
		shadowOf(clips).populateItems();
		clips.getChildAt(0).performClick();
		// players.get(0) is the first player created in this test, which is expected to be the one
		// the click started.
		ShadowMediaPlayer played = Shadow.extract(players.get(0));
		assertEquals(ShadowMediaPlayer.State.STARTED, played.getState());

		// 再次打开: 之前录的语音仍在列表里
		ListView again = (ListView) Robolectric.buildActivity(RecordActivity.class, opened).setup().get().findViewById(R.id.voidList);
		// A new RecordActivity built from the same intent must list the same clip, so the
		// recording outlives the first screen.
		assertEquals(1, again.getAdapter().getCount());
		assertEquals(path, ((Voice_bean) again.getAdapter().getItem(0)).getData());
	}
}
