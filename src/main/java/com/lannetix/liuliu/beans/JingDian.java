/*
 * Holds one voice-guide clip as four strings fixed at construction; with no setters, an instance
 * never changes after it is built.
 */
package com.lannetix.liuliu.beans;

/**
 * 语音导游里的一段景点语音。
 */
public class JingDian {

	/** 景点名 */
	private String voiceTitle;
	/** 保存的文件名, 景点名加 ".mp3" */
	private String voiceName;
	/** 时长 */
	private String voiceTime;
	/** 语音的完整地址 */
	private String path;

	/**
	 * No argument is checked, so null values are stored and later returned as null.
	 */
	public JingDian(String voiceTitle, String voiceName, String voiceTime, String path) {
		this.voiceTitle = voiceTitle;
		this.voiceName = voiceName;
		this.voiceTime = voiceTime;
		this.path = path;
	}

	public String getVoiceTitle() {
		return voiceTitle;
	}

	public String getVoiceName() {
		return voiceName;
	}

	public String getVoiceTime() {
		return voiceTime;
	}

	public String getPath() {
		return path;
	}
}
