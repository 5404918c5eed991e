/*
 * Checks HttpPostUtil.httpPost against a throwaway local HttpServer. A 200 reply's body is
 * returned, the request carries a UTF-8 JSON body and content type, and a path with no handler
 * gives null. A second test drops the shadow network and broadcasts the connectivity change, after
 * which httpPost answers "NetError".
 */
package com.lannetix.liuliu.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HttpPostUtilTest {

    @Test
    public void postsTheJsonBodyAndReturnsTheReply() throws Exception {
        // The server thread fills slot 0 with the request's Content-Type and slot 1 with its UTF-8
        // body.
        final String[] received = new String[2];
        // Port 0 lets the system pick a free port, which is read back for the base URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/user/userSuggestionFeedBack", exchange -> {
            received[0] = exchange.getRequestHeaders().getFirst("Content-Type");
            received[1] = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] reply = "{\"result\":\"ok\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        try {
            JSONObject json = new JSONObject();
            json.put("loginPhoneNumber", "13800000000");
            json.put("suggestion", "路线很好");

            // Only /user/userSuggestionFeedBack has a handler, so the later call to user/login
            // gets a non-200 reply.
            assertEquals("{\"result\":\"ok\"}", HttpPostUtil.httpPost(base + "user/userSuggestionFeedBack", json, false));
            assertEquals("application/json; charset=UTF-8", received[0]);
            assertEquals("路线很好", JSONObject.parseObject(received[1]).getString("suggestion"));
            // 服务器不是 200 时返回 null, 页面按 "连接服务器失败" 处理
            assertNull(HttpPostUtil.httpPost(base + "user/login", json, false));
        } finally {
            // stop(0) closes the server at once, even when an assertion has failed.
            server.stop(0);
        }
    }

    @Test
    public void answersNetErrorOnceTheNetworkIsGone() {
        Context app = RuntimeEnvironment.getApplication();
        // With no active network, the connectivity broadcast is delivered when the main looper is
        // idled.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();

        // A local port 9 address is expected to give "NetError" once the network is reported gone.
        assertEquals("NetError", HttpPostUtil.httpPost("http://127.0.0.1:9/user/login", new JSONObject(), false));
    }
}
