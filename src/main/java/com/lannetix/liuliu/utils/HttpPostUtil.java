package com.lannetix.liuliu.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * POST 请求工具
 */
public class HttpPostUtil {

	/**
	 * POSTs body.toString() (a JSON object or array, or a JSON string) as UTF-8 JSON.
	 *
	 * @param noNeedResponse 不需要返回结果: the reply is not read and null is returned
	 * @return the reply body; "NetError" when there is no network; null when the server cannot
	 *         be reached or does not answer 200
	 */
	public static String httpPost(String url, Object body, boolean noNeedResponse) {
		// No connection is made here. Callers must test for "NetError" before parsing the reply as
		// JSON.
		if (MyApplication.netStatue == 0) {
			return "NetError";
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// A connect or read timeout is an IOException, so it ends as null.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// The response code is read even when the reply is not wanted, so the request is sent
			// and answered before returning.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK || noNeedResponse) {
				return null;
			}
			InputStream in = conn.getInputStream();
			// All bytes are collected before decoding, so a UTF-8 character split across two reads
			// still decodes correctly.
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1;) {
				reply.write(buf, 0, n);
			}
			in.close();
			return reply.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				// This runs after the return value has been computed, on every path.
				conn.disconnect();
			}
		}
	}

	/** The reply read as type (fastjson); null when it is no such object, e.g. an error page. */
	public static <T> T parseReply(String reply, Class<T> type) {
		try {
			return JSONObject.parseObject(reply, type);
		} catch (JSONException e) {
			return null;
		}
	}

	/** The reply read as type (Gson, e.g. a page or a list); null when it is no such JSON. */
	public static <T> T parseReply(String reply, Type type) {
		try {
			// A null reply gives null, the same as unreadable JSON.
			return new Gson().fromJson(reply, type);
		} catch (JsonSyntaxException e) {
			return null;
		}
	}
}
