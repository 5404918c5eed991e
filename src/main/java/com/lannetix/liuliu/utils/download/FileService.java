package com.lannetix.liuliu.utils.download;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 下载记录: 每个下载地址已下载的字节数, 下载完成后删除, 未完成的下载据此续传。
 */
public class FileService {
	private Context context;

	/** context may not be ready yet (an Activity's field): the record is opened on first use */
	public FileService(Context context) {
		this.context = context;
	}

	private SharedPreferences sp() {
		// The preferences are looked up on each call, so a context that is not yet attached at
		// construction is fine.
		return context.getSharedPreferences("filedownlog", Context.MODE_PRIVATE);
	}

	/** 该地址是否有未完成的下载 */
	public boolean exist(String path) {
		return sp().contains(path);
	}

	int getData(String path) {
		// 0 when there is no record, the same as nothing downloaded.
		return sp().getInt(path, 0);
	}

	void save(String path, int downLength) {
		sp().edit().putInt(path, downLength).apply();
	}

	void delete(String path) {
		sp().edit().remove(path).apply();
	}
}
