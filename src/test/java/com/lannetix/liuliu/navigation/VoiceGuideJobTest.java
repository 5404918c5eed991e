/*
 * Works against the local backend and ShadowMediaPlayer. The first test opens the voice guide from
 * the Guide tab and checks the paid route's clip list. It plays and stops a clip from its URL,
 * downloads it after the not-Wi-Fi prompt, and then plays it from the saved file. The second test
 * turns the voice folder into a plain file and feeds the screen replies for a route without spots
 * and for no routes. The row helper lays out list rows on demand; the state helper reads the
 * newest player.
 */
package com.lannetix.liuliu.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.lannetix.liuliu.TestBackend;
import com.lannetix.liuliu.detail.SpotDetailJobTest;
import com.lannetix.liuliu.mian.Api;
import com.lannetix.liuliu.mian.MainActivity;
import com.lannetix.liuliu.mian.R;
import com.lannetix.liuliu.utils.MyApplication;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class VoiceGuideJobTest {

	@BeforeClass
	public static void backend() throws Exception {
		TestBackend.start();
	}

	/** From the Guide tab, logged in: the paid route's clips are listed; one plays and stops, downloads (not on Wi-Fi: asked) and plays from the file. */
	@Test
	public void listsPlaysAndDownloadsTheClipsOfAPaidRoute() throws Exception {
		// Setting the static phone directly counts as logged in, which the paid route's clips
		// require.
		MyApplication.user_phone = "13800000000";
		// External storage must be mounted for the download and for the saved-file path to be
		// used.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		String url = Api.picture + "files/voice1.mp3";
		// The saved path is the external storage directory, then the LiuLiuvoice folder, then the
		// clip title with .mp3.
		File saved = new File(Environment.getExternalStorageDirectory(), "LiuLiuvoice/古城博物馆.mp3");
		List<MediaPlayer> players = new ArrayList<>();
		// Collects every MediaPlayer the screen creates, so state() can read the most recent one.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		// Both sources get 1000 ms of media with no preparation delay, so playback can start from
		// the URL and, later, from the file.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(saved.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.TabElectron_rt).performClick();
		// The Guide tab's view appears only after its backend reply, so the test waits before
		// clicking it.
		TestBackend.await(() -> main.findViewById(R.id.ele_yuying) != null);
		main.findViewById(R.id.ele_yuying).performClick();
		Intent opened = shadowOf(main).getNextStartedActivity();
		assertEquals(VoiceGuideActivity.class.getName(), opened.getComponent().getClassName());
		VoiceGuideActivity screen = Robolectric.buildActivity(VoiceGuideActivity.class, opened).setup().get();
		ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.voice_jingdian_lv);
		TestBackend.await(() -> list.getExpandableListAdapter() != null);
		// Group 0 is named after its route's spots joined with "+", and holds one clip row per
		// spot.
		assertEquals("古城博物馆+民俗剧场", list.getExpandableListAdapter().getGroup(0));
		assertEquals(2, list.getExpandableListAdapter().getChildrenCount(0));
		// row(list, 1) is the view just below the first group header, here the first clip.
		assertEquals("古城博物馆", ((TextView) row(list, 1).findViewById(R.id.voice_play_title)).getText().toString());

		row(list, 1).findViewById(R.id.voice_play_rt).performClick();
		TestBackend.await(() -> state(players) == ShadowMediaPlayer.State.STARTED);
		assertEquals(DataSource.toDataSource(url), ((ShadowMediaPlayer) Shadow.extract(players.get(players.size() - 1))).getDataSource());
		// A second tap on the same row stops playback, and the player ends up in END, not merely
		// paused.
		row(list, 1).findViewById(R.id.voice_play_rt).performClick();
		assertEquals(ShadowMediaPlayer.State.END, state(players));

		row(list, 1).findViewById(R.id.voice_down_rt).performClick();
		AlertDialog notWifi = ShadowAlertDialog.getLatestAlertDialog();
		// Robolectric's network is not Wi-Fi, so the download first asks for confirmation.
		assertEquals("当前网络不是WIFI!土豪请随意", shadowOf(notWifi).getMessage().toString());
		notWifi.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Waits both for bytes on disk and for the row's progress bar to hide, which marks the
		// download as done.
		TestBackend.await(() -> saved.length() > 0 && row(list, 1).findViewById(R.id.voice_dwnprogressbar).getVisibility() == View.GONE);
		// The saved file must match the backend's stub clip byte for byte.
		assertTrue(java.util.Arrays.equals(Files.readAllBytes(Paths.get("stubs/backend/files/voice1.mp3")), Files.readAllBytes(saved.toPath())));
		assertEquals(R.drawable.down_finish, shadowOf(((android.widget.ImageView) row(list, 1).findViewById(R.id.voice_play_down)).getDrawable()).getCreatedFromResId());

		row(list, 1).findViewById(R.id.voice_play_rt).performClick();
		TestBackend.await(() -> state(players) == ShadowMediaPlayer.State.STARTED);
		// Once the clip is downloaded, play uses the saved file instead of the URL.
		assertEquals(DataSource.toDataSource(saved.getPath()), ((ShadowMediaPlayer) Shadow.extract(players.get(players.size() - 1))).getDataSource());
	}

	/** A voice folder that cannot be listed, then replies with a route without spots and with no routes. */
	@Test
	public void showsTheRowsARouteWithoutSpotsAndNoRoutes() throws Exception {
		MyApplication.user_phone = "13800000000";
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// A plain file at the folder's path makes listing the folder fail; the screen must still
		// load its clips.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "LiuLiuvoice").createNewFile()); // a file, not a folder
		VoiceGuideActivity screen = Robolectric.buildActivity(VoiceGuideActivity.class).setup().get();
		ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.voice_jingdian_lv);
		TestBackend.await(() -> list.getExpandableListAdapter() != null);
		assertEquals("古城博物馆", ((TextView) row(list, 1).findViewById(R.id.voice_play_title)).getText().toString());

		// One route has no scenicSpotLst, and the other has a single spot with one clip.
		SpotDetailJobTest.reply(screen, "str", "[[{\"sid\":\"9\",\"routeName\":\"夜游\"},{\"sid\":\"4\",\"scenicSpotLst\":[{\"scenicName\":\"民俗剧场\",\"voiceLst\":[{\"voiceUrl\":\"files/voice4.mp3\"}]}]}]]");
		int last = list.getExpandableListAdapter().getGroupCount() - 1;
		// The route with spots is named after its spot, while the route without spots keeps its
		// routeName and has no rows.
		assertEquals("民俗剧场", list.getExpandableListAdapter().getGroup(last));
		assertEquals(1, list.getExpandableListAdapter().getChildrenCount(last));
		assertEquals("夜游", list.getExpandableListAdapter().getGroup(last - 1));
		assertEquals(0, list.getExpandableListAdapter().getChildrenCount(last - 1));
		// A reply with no routes shows the empty-state view.
		SpotDetailJobTest.reply(screen, "str", "[[]]");
		assertEquals(View.VISIBLE, screen.findViewById(R.id.nothing_voice).getVisibility());
	}

	/**
	 * The layout is repopulated on every call, because the rows change after clicks and downloads.
	 */
	private static View row(ExpandableListView list, int flat) {
		shadowOf(list).populateItems();
		return list.getChildAt(flat);
	}

	/**
	 * Reads the state of the last created player; it throws if no player exists yet.
	 */
	private static ShadowMediaPlayer.State state(List<MediaPlayer> players) {
		return ((ShadowMediaPlayer) Shadow.extract(players.get(players.size() - 1))).getState();
	}
}
