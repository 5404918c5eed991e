/*
 * Records from the microphone behind a non-cancelable dialog with a one-second counter. Both
 * buttons stop the tick and the recorder and dismiss the dialog, and 上传 then sends the file as
 * Base64 JSON from a worker thread. The handler created with this object carries the tick and the
 * upload result back to the creating thread.
 */
package com.lannetix.liuliu.utils;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.lannetix.liuliu.beans.CustemObject;
import com.lannetix.liuliu.mian.Api;
import com.lannetix.liuliu.mian.R;
import com.lannetix.liuliu.setup.RecordActivity;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 录音框: 打开即开始录音 (/sdcard/LiuLiu/<时间>.mp3)。"上传" 停止录音并把语音上传给
 * RecordActivity 选中的景点, "取消" 停止录音只留在本地。
 */
public class RecordDialog {
	private Context context;
	private Dialog dialog;
	private TextView timeView;
	private Talk talk = new Talk();
	private int countTime;
	private boolean countDownTime;
	/**
	 * Seconds elapsed; it is not reset, so it carries on if showDialog runs again.
	 */
	private int seconds;
	private Handler handler = new Handler();

	public RecordDialog(Context context) {
		this.context = context;
	}

	/** 录音时长上限 (秒), 到时自动停止; 0 不限 */
	public RecordDialog setCountTime(int countTime) {
		this.countTime = countTime;
		return this;
	}

	/** 是否显示计时: 有上限时倒数剩余秒数, 否则显示已录秒数 */
	public RecordDialog setCountDownTime(boolean countDownTime) {
		this.countDownTime = countDownTime;
		return this;
	}

	public Talk getTalk() {
		return talk;
	}

	public void showDialog() {
		dialog = new Dialog(context);
		dialog.setTitle("正在录音");
		dialog.setContentView(R.layout.dialog_sound);
		dialog.setCancelable(false);
		timeView = (TextView) dialog.findViewById(R.id.msg);
		timeView.setVisibility(countDownTime ? View.VISIBLE : View.GONE);
		dialog.findViewById(R.id.quit).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		dialog.findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Stopping first finalises the file before upload reads it.
				finish();
				upload(talk.recordManger.getFile());
			}
		});
		try {
			// On failure a toast shows, but the dialog still opens and the timer still runs.
			talk.recordManger.start();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(context, "录音失败", Toast.LENGTH_SHORT).show();
		}
		dialog.show();
		tick.run();
	}

	private Runnable tick = new Runnable() {
		public void run() {
			// With countTime 3 it shows 3, 2 and 1 a second apart, then 0, which is replaced at
			// once by 录音结束, and no further tick follows; the recorder stops about 3 seconds in.
			timeView.setText((countTime > 0 ? countTime - seconds : seconds) + "秒");
			if (countTime > 0 && seconds >= countTime) {
				talk.recordManger.stop();
				timeView.setText("录音结束");
				return;
			}
			seconds++;
			handler.postDelayed(this, 1000);
		}
	};

	private void finish() {
		// Removing the tick first stops later updates to the dismissed dialog; stop does nothing
		// if the limit already stopped the recorder.
		handler.removeCallbacks(tick);
		talk.recordManger.stop();
		dialog.dismiss();
	}

	/** 上传语音: 登录手机号, 选中景点的 sid/scenicId/scenicName, 文件名和 Base64 的语音 */
	private void upload(final File file) {
		// The spot is whatever RecordActivity holds when 上传 is pressed.
		CustemObject spot = RecordActivity.value;
		final JSONObject json = new JSONObject();
		json.put("loginPhoneNumber", MyApplication.user_phone);
		json.put("sid", spot.getSid());
		json.put("scenicId", spot.getScenicId());
		json.put("scenicName", spot.getData());
		json.put("voiceName", file.getName());
		new Thread() {
			public void run() {
				String reply = null;
				try {
					RandomAccessFile in = new RandomAccessFile(file, "r");
					byte[] voice = new byte[(int) in.length()];
					in.readFully(voice);
					in.close();
					json.put("voice", AppBase64EncryTool.encode(voice));
					reply = HttpPostUtil.httpPost(Api.UploadVoice, json, false);
				} catch (IOException e) {
					e.printStackTrace();
				}
				final String result = reply;
				// Posted so the toast shows on the thread that created this object.
				handler.post(new Runnable() {
					public void run() {
						String tip = "上传失败";
						if ("NetError".equals(result)) {
							tip = "请开启网络";
						} else if (result != null && !"".equals(result)
								&& "ok".equalsIgnoreCase(JSONObject.parseObject(result).getString("result"))) {
							// Reached only when the reply's result is "ok" in any case; null and
							// every other reply keep 上传失败.
							tip = "上传成功";
						}
						Toast.makeText(context, tip, Toast.LENGTH_SHORT).show();
					}
				});
			}
		}.start();
	}

	/** 一次录音 */
	public static class Talk {
		private RecordManger recordManger = new RecordManger();

		public RecordManger getRecordManger() {
			return recordManger;
		}
	}

	/** 录音器, 文件名在创建时定下 */
	public static class RecordManger {
		/**
		 * The file is named by the second this object is created, in the pattern yyyyMMddHHmmss;
		 * the data is AAC in an MPEG-4 container.
		 */
		private File file = new File(Environment.getExternalStorageDirectory() + "/LiuLiu/",
				new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".mp3");
		private MediaRecorder recorder;

		public File getFile() {
			return file;
		}

		/**
		 * MediaRecorder needs this order: source, output format, encoder, output file, prepare,
		 * start; calls out of order throw IllegalStateException.
		 */
		void start() throws IOException {
			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			recorder.setOutputFile(file.getPath());
			recorder.prepare();
			recorder.start();
		}

		void stop() {
			if (recorder != null) {
				try {
					recorder.stop();
				} catch (RuntimeException e) {
					e.printStackTrace();// 录音太短或没有开始
				}
				// Released even when stop throws, and nulled so a second stop does nothing.
				recorder.release();
				recorder = null;
			}
		}
	}
}
