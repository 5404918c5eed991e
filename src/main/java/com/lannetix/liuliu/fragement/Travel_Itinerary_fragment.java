/*
 * Shows the user's travelled itineraries and opens a detail screen for a tapped row. initview
 * attaches the click listener and either binds cached rows or calls InitData, which posts the
 * user's phone number through Task off the main thread. The reply reaches handler as message 1,
 * where each UserTouristRouteOrder becomes a Travle_Itinerary with a '+'-joined spot name, a
 * formatted travel date and the order sid. The fragment joins NetBroadcastReceiver's shared
 * listener list between onStart and onPause, and a restored connection triggers a fresh query.
 */
package com.lannetix.liuliu.fragement;

import android.content.Intent;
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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.lannetix.liuliu.beans.ScenicSpots;
import com.lannetix.liuliu.beans.TouristRoute;
import com.lannetix.liuliu.beans.Travle_Itinerary;
import com.lannetix.liuliu.beans.UserTouristRouteOrder;
import com.lannetix.liuliu.detail.ItineraryDetailActivity;
import com.lannetix.liuliu.mian.Api;
import com.lannetix.liuliu.mian.R;
import com.lannetix.liuliu.receiver.NetBroadcastReceiver;
import com.lannetix.liuliu.receiver.NetUtils;
import com.lannetix.liuliu.utils.DateUtils;
import com.lannetix.liuliu.utils.HttpPostUtil;
import com.lannetix.liuliu.utils.MyApplication;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class Travel_Itinerary_fragment extends Fragment implements
		NetBroadcastReceiver.OnNetChangeListener {
	private View view;
	private ListView listView;
	/**
	 * Rows for the list and the source of the extras sent on a tap; they outlive view rebuilds of
	 * the same fragment instance.
	 */
	private List<Travle_Itinerary> list = new ArrayList<Travle_Itinerary>();
	private Travle_Iti_Adapter adapter;
	private ImageView endImageView;
	private JSONObject json;
	private String str;

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		Resources res = super.getResources();
		Configuration config = new Configuration();
		config.fontScale = (float) 1;// ignore the system font size setting
		res.updateConfiguration(config, res.getDisplayMetrics());
		view = inflater.inflate(R.layout.travel_itinerary, null);
		initview(view);

		return view;
	}

	/**
	 * InitData itself always starts a request, unlike the check in initview, so a reconnect
	 * through onNetChange reloads even when rows are cached.
	 */
	private void InitData() {
		json = new JSONObject();
		json.put("loginPhoneNumber", MyApplication.user_phone);
		new Task().execute(Api.QueryTraveledScenicSpotOrder);
	}

	private void initview(View view) {
		listView = (ListView) view.findViewById(R.id.travel_lv);

		// With cached rows the new ListView is bound to them without a request.
		if (list.size() == 0) {
			InitData();
		} else {
			adapter = new Travle_Iti_Adapter(MyApplication.getInstance(), list);
			listView.setAdapter(adapter);
		}
		// The tapped position indexes straight into list, the same list handed to the adapter, so
		// rows and entries line up.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				Intent intent = new Intent(getActivity(),
						ItineraryDetailActivity.class);
				// The sid goes out as "orderId" and the formatted travel date as "time"; either
				// can be null when the reply lacked it.
				intent.putExtra("orderId", list.get(position).getSid());
				intent.putExtra("time", list.get(position).getTravelDate());
				startActivity(intent);
			}
		});
	}

	@Override
	public void onNetChange() {
		// Offline (state 0) sets the shared Ycishu flag to 0; the first online callback afterwards
		// sets it to 1 and reloads, and further online callbacks do nothing until the next loss.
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
		// Empties the whole shared static listener list, not only this fragment; onStart adds it
		// back.
		NetBroadcastReceiver.mListeners.clear();
	}

	@Override
	public void onStart() {
		super.onStart();
		NetBroadcastReceiver.mListeners.add(this);
	}

	private class Task extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			// Runs off the main thread with the json from InitData; a null reply ends the request
			// without a message.
			String str = HttpPostUtil.httpPost(params[0], json, false);
			System.out.println("_+_++++++++++++++++++++++" + str);
			return str;
		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null) {
				Message msg = handler.obtainMessage(1, result);
				handler.sendMessage(msg);
			}
		}

	}

	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			if (getActivity() == null) {
				return;// 页面已关闭
			}
			switch (msg.what) {
			case 1:
				str = (String) msg.obj;
				if (str != null && !"".equals(str)) {

					// A reply equal to "NetError" only shows the prompt to turn on the network;
					// list and adapter are left untouched.
					if (str.equals("NetError")) {
						Toast.makeText(getActivity(), "请开启网络", Toast.LENGTH_SHORT)
								.show();
					} else {
						if (str.length() != 0) {
							// Clearing before parsing also empties the cache, so initview requests
							// again on the next view creation if no rows come back.
							list.clear();
							Type type = new TypeToken<List<UserTouristRouteOrder>>() {
							}.getType();
							// 不是订单数组 (如错误对象): 当作没有订单
							List<UserTouristRouteOrder> orderList = HttpPostUtil.parseReply(str.toString(), type);
							// A null parse result gives size 0, skipping the loop.
							int size = orderList == null ? 0 : orderList.size();
							for (int i = 0; i < size; i++) {
								// A row is added for every index, even a null entry, which yields
								// an itinerary with no name, date or sid.
								Travle_Itinerary tItinerary = new Travle_Itinerary();
								if (orderList.get(i) != null) {
									// A null route leaves the name unset rather than empty.
									if (orderList.get(i).getTouristRoute() != null) {
										TouristRoute tour=orderList.get(i).getTouristRoute();
										// The spot names are joined with "+", for example three
										// spots A, B, C give "A+B+C"; a route with no spot keeps
										// an empty name.
										ArrayList<ScenicSpots> scenicSpots=(ArrayList<ScenicSpots>) tour.getScenicSpotLst();
										String name="";
										if(scenicSpots!=null&&scenicSpots.size()==1){
											name=scenicSpots.get(0).getScenicName();
										}else if(scenicSpots!=null&&scenicSpots.size()>1){
											name=scenicSpots.get(0).getScenicName();
											for (int j = 1; j < scenicSpots.size(); j++) {
												name+="+";
												name+=scenicSpots.get(j).getScenicName();
											}
										}
										tItinerary.setRoutName(name);
										
									}
									if (orderList.get(i).getOrderUseTime() != null) {
										// The use time is turned into a string by
										// DateUtils.timeStampToDateStr; that string is both shown
										// and sent as the "time" extra on a tap.
										tItinerary.setTravelDate(DateUtils
												.timeStampToDateStr(orderList.get(i).getOrderUseTime()));
									}
									
									// Without a sid the tapped row sends a null "orderId" to the
									// detail screen.
									if (orderList.get(i).getSid() != null) {
										tItinerary.setSid(orderList.get(i).getSid());
									}
								}
								list.add(tItinerary);
							}

							// The adapter is set only when rows exist; an empty response leaves
							// the old adapter in place, which is told of the cleared list.
							if (list.size() != 0) {
								adapter = new Travle_Iti_Adapter(
										MyApplication.getInstance(), list);
								listView.setAdapter(adapter);
							} else if (adapter != null) {
								adapter.notifyDataSetChanged();
							}
						}
					}
				}

			}

			super.handleMessage(msg);
		};

	};
}
