/*
 * The constructor opens the connection, asking only for the remaining bytes when FileService's
 * record matches the partial file, and works out the full size. download then streams that single
 * connection into the file, recording progress after every chunk until the data ends or exit is
 * set. The connection is closed at the end, so download serves one call per instance.
 */
package com.lannetix.liuliu.utils.download;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载器: 下载到 fileSaveDir/fileName, 向监听报告进度, 中断的下载下次从断点续传。
 */
public class FileDownloader {
	private FileService fileService;
	private String downloadUrl;
	private File saveFile;
	private HttpURLConnection conn;
	private int downloadSize;
	private int fileSize;
	private boolean exit;

	/**
	 * Connects and reads the file size. threadNum: 下载线程数; the file comes in one connection
	 * on the calling thread (callers pass 1).
	 */
	public FileDownloader(Context context, String downloadUrl, File fileSaveDir, int threadNum,
			String fileName) throws IOException {
		this.fileService = new FileService(context);
		this.downloadUrl = downloadUrl;
		if (!fileSaveDir.exists()) {
			fileSaveDir.mkdirs();
		}
		saveFile = new File(fileSaveDir, fileName);
		// Resumes only when the file's length equals the recorded count; otherwise downloadSize
		// stays 0.
		if (saveFile.exists() && saveFile.length() == fileService.getData(downloadUrl)) {
			downloadSize = fileService.getData(downloadUrl);
		}
		conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(20000);
		if (downloadSize > 0) {
			conn.setRequestProperty("Range", "bytes=" + downloadSize + "-");
		}
		int code = conn.getResponseCode();
		// A 200 means the server sent the whole file despite Range, so counting restarts at 0 and
		// download overwrites the file rather than appending.
		if (code == HttpURLConnection.HTTP_OK) {
			downloadSize = 0;
		} else if (code != HttpURLConnection.HTTP_PARTIAL) {
			conn.disconnect();
			throw new IOException("server response " + code);
		}
		int length = conn.getContentLength();
		if (length < 0) {
			conn.disconnect();
			throw new IOException("unknown file size");
		}
		// For a 206 the content length covers only the rest: 4096 bytes saved plus 6000 sent gives
		// a fileSize of 10096.
		fileSize = downloadSize + length;
	}

	/** 文件大小 (字节) */
	public int getFileSize() {
		return fileSize;
	}

	/** 停止下载, 已下载的部分留作续传 */
	public void exit() {
		exit = true;
	}

	/** 下载文件, 返回已下载的字节数 */
	public int download(DownloadProgressListener listener) throws IOException {
		InputStream in = conn.getInputStream();
		FileOutputStream out = new FileOutputStream(saveFile, downloadSize > 0);
		try {
			byte[] buffer = new byte[8192];
			for (int n; !exit && (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
				downloadSize += n;
				// Saved after each chunk so an interrupted run resumes from the last written byte.
				fileService.save(downloadUrl, downloadSize);
				if (listener != null) {
					listener.onDownloadSize(downloadSize);
				}
			}
		} finally {
			out.close();
			in.close();
			conn.disconnect();
		}
		if (downloadSize >= fileSize) {
			fileService.delete(downloadUrl);
		}
		return downloadSize;
	}
}
