/*
 * Shows the signed-in user's red envelopes in a list. initView finds the ListView and calls
 * InitData, which puts the user's phone number into a JSON body and, when no rows are cached,
 * starts Task to post it off the main thread. Task hands the reply string to handler as message 1,
 * which turns each Wallet in it into a Red_Envelope and attaches a new adapter. Between onStart
 * and onPause the fragment sits in NetBroadcastReceiver's shared listener list, so a restored
 * connection can reload the data.
 */
package com.lannetix.liuliu.fragement;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.lannetix.liuliu.adapter.Red_EnvelopAdapter;
import com.lannetix.liuliu.beans.Red_Envelope;
import com.lannetix.liuliu.beans.Wallet;
import com.lannetix.liuliu.mian.Api;
import com.lannetix.liuliu.mian.R;
import com.lannetix.liuliu.receiver.NetBroadcastReceiver;
import com.lannetix.liuliu.receiver.NetUtils;
import com.lannetix.liuliu.utils.HttpPostUtil;
import com.lannetix.liuliu.utils.MyApplication;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class Red_envelope_fragment extends Fragment implements
		NetBroadcastReceiver.OnNetChangeListener {
	/**
	 * Rows shown by the list. They outlive view rebuilds of the same fragment instance, so a
	 * non-empty list lets InitData skip the request.
	 */
	private List<Red_Envelope> list = new ArrayList<Red_Envelope>();
	private TextView refund;
	private Red_EnvelopAdapter adapter;
	private View view;
	private ListView listView;
	/**
	 * Request body written by InitData and read by Task on its background thread, so InitData must
	 * fill it before each Task starts.
	 */
	private JSONObject json;
	private String str;

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// This runs before inflate so the inflated views already get the overridden configuration.
		Resources res = super.getResources();
		Configuration config = new Configuration();
		config.fontScale = (float) 1;// ignore the system font size setting
		res.updateConfiguration(config, res.getDisplayMetrics());
		view = inflater.inflate(R.layout.my_red_envelope, null);
		initView();
		return view;
	}

	/**
	 * Called on view creation and from onNetChange. With cached rows it only binds them to the
	 * current ListView, so a reconnect does not query again once data exists.
	 */
	private void InitData() {
		json = new JSONObject();
		json.put("loginPhoneNumber", MyApplication.user_phone);
		if (list.size() == 0) {
			new Task().execute(Api.QueryRedPacket);
		} else {
			adapter = new Red_EnvelopAdapter(MyApplication.getInstance(), list);
			listView.setAdapter(adapter);
		}
	}

	private void initView() {
		listView = (ListView) view.findViewById(R.id.mrelistView);
		listView.setFocusable(false);
		InitData();
	}

	private class Task extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			String str = HttpPostUtil.httpPost(params[0], json, false);
			System.out.println("_+_++++++++++++++++++++++" + str);
			return str;
		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null) {
				// onPostExecute already runs on the main thread; sending through handler keeps all
				// reply handling in handleMessage under code 1.
				Message msg = handler.obtainMessage(1, result);
				handler.sendMessage(msg);
			}
		}

	}

	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			// A reply can arrive after the fragment is detached; without an activity there is no
			// context for a Toast, so the message is dropped.
			if (getActivity() == null) return;
			switch (msg.what) {
			case 1:
				str = (String) msg.obj;
				if (str != null && !"".equals(str)) {

					if (str.equals("NetError")) {
						Toast.makeText(getActivity(), "请开启网络", Toast.LENGTH_SHORT)
								.show();
					} else {
						if (str.length() != 0) {
							// Clearing before parsing means a reply with no wallets leaves the
							// cache empty, so the next InitData call queries again.
							list.clear();
							Type type = new TypeToken<List<Wallet>>() {
							}.getType();
							List<Wallet> wl = HttpPostUtil.parseReply(str.toString(), type);
							if (wl != null && wl.size() != 0) {
								for (int i = 0; i < wl.size(); i++) {
									if (wl.get(i) != null) {
										Red_Envelope red_Envelope = new Red_Envelope();
										// 领取时交给服务器的 walletId
										red_Envelope.setRed_Envelope_id(wl.get(i).getSid());
										// Each field is copied only when non-null, so a missing
										// value leaves the Red_Envelope's own default.
										if (wl.get(i).getRedPacketAmount() != null) {
											red_Envelope.setRedPacketAmount(wl
													.get(i)
													.getRedPacketAmount());
										}
										if (wl.get(i).getRedPacketState() != null) {
											red_Envelope
													.setRedPacketState(wl
															.get(i)
															.getRedPacketState());
										}
										if (wl.get(i)
												.getRedPacketDescription() != null) {
											red_Envelope
													.setRedPacketDescription(wl
															.get(i)
															.getRedPacketDescription());
										}
										if (wl.get(i).getRedPacketType() != null) {
											red_Envelope.setRedPacketType(wl
													.get(i).getRedPacketType());
										}
										if (wl.get(i).getRedPacketStartTime() != null) {
											red_Envelope
													.setRedPacketStartTime(wl
															.get(i)
															.getRedPacketStartTime());
										}
										if (wl.get(i).getRedPacketEndTime() != null) {
											red_Envelope
													.setRedPacketEndTime(wl.get(
															i)
															.getRedPacketEndTime());
										}
										list.add(red_Envelope);

									}
								}
							}

							if (list.size() != 0) {
								adapter = new Red_EnvelopAdapter(
										MyApplication.getInstance(), list);
								listView.setAdapter(adapter);
							}
						}
					}

				}

			}

			super.handleMessage(msg);
		};

	};

	@Override
	public void onNetChange() {
		// NetUtils state 0 is handled as offline and sets the shared Ycishu flag to 0. The first
		// online callback after that sees 0, flips it to 1 and calls InitData, so later online
		// callbacks do nothing until the network drops again.
		if (NetUtils.getNetworkState(getActivity()) == 0) {
			if (NetBroadcastReceiver.getNcishu() != 1) {
				NetBroadcastReceiver.setYcishu(0);
				NetBroadcastReceiver.setNcishu(1);
			}

		} else {
			if (NetBroadcastReceiver.getYcishu() == 0) {
				NetBroadcastReceiver.setNet(true);
				NetBroadcastReceiver.setNcishu(0);
				NetBroadcastReceiver.setYcishu(1);
				InitData();
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Empties the whole shared static list, removing any other listener as well; onStart puts
		// this fragment back.
		NetBroadcastReceiver.mListeners.clear();
	}

	@Override
	public void onStart() {
		super.onStart();
		NetBroadcastReceiver.mListeners.add(this);
	}
}
