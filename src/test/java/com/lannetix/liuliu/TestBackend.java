package com.lannetix.liuliu;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import com.alibaba.fastjson.JSONObject;
import com.lannetix.liuliu.mian.Api;
import com.lannetix.liuliu.utils.HttpPostUtil;

import backend.BackendServer;

/**
 * The backend stand-in for the app's tests: started once, on 127.0.0.1, and the app pointed at it
 * (Api reads liuliu.server when it is first loaded, so call start() before the app's code runs).
 */
public final class TestBackend {

	/**
	 * This is shared by every test class in the JVM, and only the first start() creates it.
	 */
	private static BackendServer server;
	private static int phones;

	public static synchronized BackendServer start() throws Exception {
		if (server == null) {
			// Port 0 takes any free port. baseUrl() carries the one chosen, so tests never
			// hardcode it.
			server = BackendServer.start(0);
			System.setProperty("liuliu.server", server.baseUrl());
		}
		return server;
	}

	/** Runs the main looper until the condition holds (replies come on other threads), at most 10 s. */
	public static void await(BooleanSupplier condition) throws InterruptedException {
		// Polls every 20 ms. The looper is idled before each check so that work posted by replies
		// has run.
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return;
		}
		throw new AssertionError("timed out waiting");
	}

	/** A phone number that no other test uses. */
	public static String newPhone() {
		// For example, nanoTime % 100000 = 42 on the third call (phones = 2) gives "13000420002",
		// eleven digits while phones stays below 10000.
		return String.format("13%05d%04d", System.nanoTime() % 100000, phones++);
	}

	/** A new user registered on the stand-in. */
	public static String newUser(String password) throws Exception {
		start();
		JSONObject user = new JSONObject();
		user.put("loginPhoneNumber", newPhone());
		// The code is sent first, so the server has one to return through sms() below.
		HttpPostUtil.httpPost(Api.SendMsgCode, user, false);
		user.put("loginPwd", password);
		// The code is read straight from the server, so no message is needed.
		user.put("code", server.sms(user.getString("loginPhoneNumber")));
		HttpPostUtil.httpPost(Api.Register, user, false);
		return user.getString("loginPhoneNumber");
	}
}
