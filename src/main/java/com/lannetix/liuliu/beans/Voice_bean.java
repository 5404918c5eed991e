/*
 * Holds a recorded clip's path and the file name taken from it.
 */
package com.lannetix.liuliu.beans;

import java.io.File;

/**
 * 录好的一段语音: data 为文件路径, title 为文件名。
 */
public class Voice_bean {

	/** 文件路径 */
	private String data;
	/** 文件名 */
	private String title;

	public Voice_bean(String data) {
		this.data = data;
		// getName keeps the part after the last separator, so "/rec/a.amr" gives "a.amr"; a null
		// path throws NullPointerException.
		this.title = new File(data).getName();
	}

	public String getData() {
		return data;
	}

	public String getTitle() {
		return title;
	}
}
