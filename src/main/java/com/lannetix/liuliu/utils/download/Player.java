/*
 * Wraps one MediaPlayer that is created on first use, reset for each new source and started from
 * onPrepared once asynchronous preparation ends.
 */
package com.lannetix.liuliu.utils.download;

import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * 音频播放: 播放网络地址或本地文件, 准备好后自动开始。stop 后要换一个新的 Player 再播放。
 */
public class Player implements MediaPlayer.OnPreparedListener {
	/** playUrl 之后不为 null, 调用者可以在上面设置播放完成的监听 */
	public MediaPlayer mediaPlayer;

	public void playUrl(String url) {
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnPreparedListener(this);
		} else {
			// reset returns the player to idle, the only state in which setDataSource is allowed.
			mediaPlayer.reset();
		}
		try {
			mediaPlayer.setDataSource(url);
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			// On failure nothing plays and no error reaches the caller.
			e.printStackTrace();
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mp.start();
	}

	public void pause() {
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
	}

	/** 停止并释放播放器 */
	public void stop() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
}
