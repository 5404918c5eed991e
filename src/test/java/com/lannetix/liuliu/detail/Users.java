package com.lannetix.liuliu.detail;

import com.alibaba.fastjson.JSONObject;
import com.lannetix.liuliu.utils.HttpPostUtil;

/** What the backend stand-in holds for a user. */
public final class Users {
	/** The user's collected spots or routes (api), "" when none: the collect requests are not awaited by the app. */
	public static String collected(String phone, String api) {
		// Only the phone is sent, and the body comes back unparsed.
		JSONObject q = new JSONObject();
		q.put("loginPhoneNumber", phone);
		return HttpPostUtil.httpPost(api, q, false);
	}
}
