/*
 * Turns a millisecond timestamp string into a date; text that isn't a long throws
 * NumberFormatException.
 */
package com.lannetix.liuliu.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具
 */
public class DateUtils {

	/** 毫秒时间戳 (如 "1462464000000") 转成 "yyyy-MM-dd" */
	public static String timeStampToDateStr(String timeStamp) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(timeStamp.trim())));
	}
}
