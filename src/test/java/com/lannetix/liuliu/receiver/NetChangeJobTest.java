/*
 * Drives NetBroadcastReceiver by setting the shadow ConnectivityManager's active network and
 * sending the connectivity broadcast. Each test first clears the receiver's static listener list
 * and its counter, so earlier screens and counts don't leak in. The first test opens the question
 * screen offline, counts the toasts over repeated lost broadcasts, and then waits for the content
 * to load on Wi-Fi. The second checks that a paused and resumed profile screen still reacts.
 */
package com.lannetix.liuliu.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import com.lannetix.liuliu.TestBackend;
import com.lannetix.liuliu.mian.R;
import com.lannetix.liuliu.route.Activity_Question;
import com.lannetix.liuliu.route.PersonalDataActivity;
import com.lannetix.liuliu.utils.MyApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** A listening screen opened offline toasts once while the network stays lost, and loads when it is back. */
@RunWith(RobolectricTestRunner.class)
public class NetChangeJobTest {

	@BeforeClass
	public static void backend() throws Exception {
		TestBackend.start();
	}

	@Test
	public void screenReloadsWhenTheNetworkIsBack() throws Exception {
		NetBroadcastReceiver.mListeners.clear(); // screens of earlier tests were never paused
		// The receiver's static counter is set back to zero, because the toast counts below assume
		// a fresh start.
		NetBroadcastReceiver.setNcishu(0);
		// The network is cut before the screen opens, so its first load fails.
		network(null);

		Activity_Question question = Robolectric.buildActivity(Activity_Question.class).setup().get();
		TestBackend.await(() -> "请开启网络".equals(ShadowToast.getTextOfLatestToast()));
		network(null);
		network(null);
		// The screen's own offline toast came first; two further lost broadcasts add just one
		// receiver toast, which makes two toasts in all.
		assertEquals("请连接网络", ShadowToast.getTextOfLatestToast());
		assertEquals(2, ShadowToast.shownToastCount());

		// A connected Wi-Fi network in the broadcast makes the screen reload its questions.
		network(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
				true, NetworkInfo.State.CONNECTED));
		TextView first = (TextView) question.findViewById(R.id.textView3);
		TestBackend.await(() -> "您打算玩几天？".equals(first.getText().toString()));
	}

	/** A screen paused and resumed (another window over it a while) still hears the network. */
	@Test
	public void screenHearsTheNetworkAfterAPause() throws Exception {
		NetBroadcastReceiver.mListeners.clear();
		NetBroadcastReceiver.setNcishu(0);
		// The profile screen needs a logged-in user, so a fresh one is stored.
		MyApplication.saveLoginStatus(TestBackend.newUser("123456"));
		// The screen is paused and resumed before the broadcast, so it must still be listening
		// afterwards.
		Robolectric.buildActivity(PersonalDataActivity.class).setup().pause().resume();
		network(null);
		assertEquals("请连接网络", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * A null argument means no active network. The main looper is idled, so receivers and
	 * listeners have run before the caller asserts.
	 */
	private static void network(NetworkInfo active) {
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(active);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
