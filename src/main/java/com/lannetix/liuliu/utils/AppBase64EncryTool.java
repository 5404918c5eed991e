package com.lannetix.liuliu.utils;

import android.util.Base64;

/**
 * Base64 编码工具
 */
public class AppBase64EncryTool {

	/** 字节转成一行 Base64 文本 */
	public static String encode(byte[] data) {
		// NO_WRAP leaves out line breaks, so the text fits into a JSON field as one line.
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
