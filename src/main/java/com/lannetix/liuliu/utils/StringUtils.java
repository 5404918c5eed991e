/*
 * Field checks for forms; callers chain them with && so only the first failing check shows its
 * toast.
 */
package com.lannetix.liuliu.utils;

import android.content.Context;
import android.widget.EditText;
import android.widget.Toast;

/**
 * 输入校验: 不通过时提示并返回 false
 */
public class StringUtils {

	/** 不为空 */
	public static boolean isNotNull(Context context, EditText editText) {
		// Trimmed, so blanks alone count as empty.
		return check(context, editText.getText().toString().trim().length() > 0, "请填写完整信息");
	}

	/** 11 位手机号 */
	public static boolean isPhone(Context context, EditText editText) {
		String phone = editText.getText().toString();
		// matches needs the whole text to fit, so "12345678901" passes, while a 12-digit number or
		// one with a leading 0 fails.
		return check(context, phone.length() > 0, "请输入手机号")
				&& check(context, phone.matches("1\\d{10}"), "请输入正确的手机号");
	}

	/** 6 到 16 位密码 */
	public static boolean isPassword(Context context, EditText editText) {
		String password = editText.getText().toString();
		// Not trimmed, so spaces count: 5 characters fail, 16 pass and 17 fail.
		return check(context, password.length() > 0, "请输入密码")
				&& check(context, password.length() >= 6 && password.length() <= 16, "密码为6-16位");
	}

	/** 验证码 */
	public static boolean isVerCode(Context context, EditText editText) {
		return check(context, editText.getText().toString().trim().length() > 0, "请输入验证码");
	}

	private static boolean check(Context context, boolean ok, String tip) {
		if (!ok) {
			Toast.makeText(context, tip, Toast.LENGTH_SHORT).show();
		}
		return ok;
	}
}
