package com.lannetix.liuliu.detail;

import com.alibaba.fastjson.JSONObject;
import com.lannetix.liuliu.mian.Api;
import com.lannetix.liuliu.utils.HttpPostUtil;

import java.util.concurrent.atomic.AtomicInteger;

/** A fresh user registered on the backend stand-in, so the tests' collections and reviews stay apart. */
public final class Users {
	private static final AtomicInteger next = new AtomicInteger((int) (System.nanoTime() % 1000000));

	public static String fresh() {
		String phone = String.format("1370%07d", next.incrementAndGet() % 10000000);
		JSONObject q = new JSONObject();
		q.put("loginPhoneNumber", phone);
		q.put("loginPwd", "123456");
		HttpPostUtil.httpPost(Api.Register, q, false);
		return phone;
	}

	/** The user's collected spots or routes (api), "" when none: the collect requests are not awaited by the app. */
	public static String collected(String phone, String api) {
		JSONObject q = new JSONObject();
		q.put("loginPhoneNumber", phone);
		return HttpPostUtil.httpPost(api, q, false);
	}
}
