/*
 * Receives connectivity-change broadcasts, stores the result of NetUtils.getNetworkState in
 * MyApplication.netStatue, and calls onNetChange on the first listener in the static mListeners
 * list. That list and the static net, Ycishu and Ncishu fields are process-wide, so every screen
 * that registers here reads and writes the same values.
 */
package com.lannetix.liuliu.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.lannetix.liuliu.utils.MyApplication;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 监听网络改变的广播接收者
 */
public class NetBroadcastReceiver extends BroadcastReceiver {
	public static Boolean net = true;
	/**
	 * Listeners such as the culture-route screen set and read these two values so that their
	 * connected or disconnected reaction runs once per change rather than on every broadcast.
	 */
	public static int Ycishu = 0;
	public static int Ncishu = 0;

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			MyApplication.netStatue = NetUtils.getNetworkState(context);
			if (mListeners.size() > 0) {// 通知接口完成加载（仅第一个监听者）
				Iterator<OnNetChangeListener> iterator = mListeners.iterator();
				if (iterator.hasNext()) {
					OnNetChangeListener handler = iterator.next();
					handler.onNetChange();
				}
			}
		}
	}

	public static ArrayList<OnNetChangeListener> mListeners = new ArrayList<OnNetChangeListener>();// 接口集合

	public interface OnNetChangeListener {// 网络改变监听的接口
		public void onNetChange();
	}

	public static int getYcishu() {
		return Ycishu;
	}

	public static void setYcishu(int ycishu) {
		Ycishu = ycishu;
	}

	public static int getNcishu() {
		return Ncishu;
	}

	public static void setNcishu(int ncishu) {
		Ncishu = ncishu;
	}

	public static Boolean getNet() {
		return net;
	}

	public static void setNet(Boolean net) {
		NetBroadcastReceiver.net = net;
	}

}
