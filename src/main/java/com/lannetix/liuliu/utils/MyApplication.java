/*
 * Holds process-wide static state: the logged-in phone and password, loaded from and saved to the
 * "login" preferences, the network state read by HttpPostUtil, one shared loading dialog, and a
 * list of activities to finish together. onCreate must run before save, since save reaches the
 * preferences through instance.
 */
package com.lannetix.liuliu.utils;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import com.lannetix.liuliu.mian.R;
import com.lannetix.liuliu.receiver.NetBroadcastReceiver;
import com.lannetix.liuliu.receiver.NetUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口: 登录状态, 加载框, 页面管理, 网络状态和图片加载器。
 */
public class MyApplication extends Application {
	/** 登录的手机号和密码, 未登录时为 "" */
	public static String user_phone = "";
	public static String user_pasword = "";
	/** 网络状态, 由 NetBroadcastReceiver 更新 (NetUtils.getNetworkState 的值, 0 没有网络) */
	public static int netStatue;

	private static MyApplication instance;
	private static Dialog dialog;
	/**
	 * Strong references, kept until exit clears them.
	 */
	private List<Activity> activityList = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		SharedPreferences sp = getSharedPreferences("login", MODE_PRIVATE);
		user_phone = sp.getString("user_phone", "");
		user_pasword = sp.getString("user_pasword", "");
		// Seeds the state before the first connectivity broadcast arrives.
		netStatue = NetUtils.getNetworkState(this);
		// Registered once on the application, so the receiver lives as long as the process.
		registerReceiver(new NetBroadcastReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).build();
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
				.defaultDisplayImageOptions(options).build());
	}

	public static MyApplication getInstance() {
		return instance;
	}

	/** 保存登录的手机号 */
	public static void saveLoginStatus(String phone) {
		user_phone = phone;
		save();
	}

	/** 保存登录密码 */
	public static void saveLoginPasWord(String pasword) {
		user_pasword = pasword;
		save();
	}

	/** 退出登录 */
	public static void logout() {
		user_phone = "";
		user_pasword = "";
		save();
	}

	private static void save() {
		// Both keys are written each time, which keeps phone and password in step; apply saves in
		// the background.
		instance.getSharedPreferences("login", MODE_PRIVATE).edit()
				.putString("user_phone", user_phone).putString("user_pasword", user_pasword).apply();
	}

	/** 显示加载框 */
	public static void showDialog(Context context) {
		// Dismisses any dialog still open, so repeated calls replace it rather than stack dialogs.
		cancle();
		dialog = new Dialog(context, R.style.loading);
		dialog.setContentView(R.layout.dialog_progress);
		// Only outside touches are blocked; the back key can still cancel it, since a Dialog is
		// cancelable by default.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/** 关闭加载框 */
	public static void cancle() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// Cleared even when it was not showing, so the next cancle does nothing.
		dialog = null;
	}

	/** 记下页面, exit 时一起关闭 */
	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	/** 关闭记下的所有页面 */
	public void exit() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		activityList.clear();
	}
}
