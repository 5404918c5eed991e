package com.lannetix.liuliu.utils.download;

/**
 * 下载进度监听
 */
public interface DownloadProgressListener {
	/** size: 已下载的字节数 */
	public void onDownloadSize(int size);
}
