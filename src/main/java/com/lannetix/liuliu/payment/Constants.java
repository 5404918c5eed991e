/*
 * Shared WeChat open-platform app id, API key and merchant id strings; AppRegister reads APP_ID.
 */
package com.lannetix.liuliu.payment;

public class Constants {
	// 微信开放平台应用id
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";

	// 微信开放平台和商户约定的密钥
	public static final String API_KEY = "YOUR_WECHAT_API_KEY";

	// 微信支付商户号
	public static final String MCH_ID = "YOUR_WECHAT_MCH_ID";

}
