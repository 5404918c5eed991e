/*
 * Broadcast receiver that, on any intent it receives, registers this app's WeChat APP_ID with the
 * WeChat SDK.
 */
package com.lannetix.liuliu.payment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// A new API instance is built on each broadcast, with no app id; registerApp below
		// supplies it.
		final IWXAPI msgApi = WXAPIFactory.createWXAPI(context, null);

		// 将该app注册到微信
		msgApi.registerApp(Constants.APP_ID);
	}

}
