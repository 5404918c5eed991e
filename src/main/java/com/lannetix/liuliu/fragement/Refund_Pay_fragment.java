/*
 * Lists the user's refund orders. InitData builds a JSON body with the user's phone number and
 * orderState 3 and, unless rows are cached, runs Task to post it to the order query off the main
 * thread. The reply reaches handler as message 1, where each UserTouristRouteOrder becomes an
 * Order holding its number, route, refund status text, amounts and refund time, and a new
 * Refund_Pay_Adapter is attached when any row results. While registered between onStart and
 * onPause, onNetChange reloads after connectivity returns.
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
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.lannetix.liuliu.adapter.Refund_Pay_Adapter;
import com.lannetix.liuliu.beans.Order;
import com.lannetix.liuliu.beans.UserTouristRouteOrder;
import com.lannetix.liuliu.mian.Api;
import com.lannetix.liuliu.mian.R;
import com.lannetix.liuliu.receiver.NetBroadcastReceiver;
import com.lannetix.liuliu.receiver.NetUtils;
import com.lannetix.liuliu.utils.HttpPostUtil;
import com.lannetix.liuliu.utils.MyApplication;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class Refund_Pay_fragment extends Fragment implements NetBroadcastReceiver.OnNetChangeListener{
	/**
	 * Rows kept for the life of the fragment instance; InitData sends a request only while this is
	 * empty.
	 */
	private List<Order> list=new ArrayList<Order>();
	private Refund_Pay_Adapter adapter;
	private View view;
	private ListView  listView;
	private JSONObject json;
	private String str;
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		Resources res = super.getResources();   
        Configuration config = new Configuration();   
        config.fontScale = (float) 1;// ignore the system font size setting
        res.updateConfiguration(config, res.getDisplayMetrics());
		view = inflater.inflate(R.layout.refund_pay, null);
		initView();
		return view;
	}
	private void InitData(){	
		json=new JSONObject();
		json.put("loginPhoneNumber", MyApplication.user_phone);
		// orderState is fixed at 3 for this screen; the reply is not filtered by state again here.
		json.put("orderState", 3);
		if(list.size()==0){	
			new Task().execute(Api.QueryOderPaidUnPaidRefund);
		}else{
			adapter=new Refund_Pay_Adapter(MyApplication.getInstance(),list);
			listView.setAdapter(adapter);
		}
	}
	private void initView() {
		listView=(ListView)view.findViewById(R.id.refundlistView);
		InitData();
	}
	@Override
	public void onNetChange() {
		// Offline (state 0) sets the shared Ycishu flag to 0; the first online callback after that
		// sets it to 1 and calls InitData, which queries only if no rows are cached.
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
		// Empties the whole shared static listener list, not only this entry; onStart adds this
		// fragment again.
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
			// Reads the json built by InitData; a null reply makes onPostExecute skip the handler
			// entirely.
			String str = HttpPostUtil.httpPost(params[0], json,false);
			System.out.println("_+_++++++++++++++++++++++"+str);
			return str;
		}

		@Override
		protected void onPostExecute(String result) {
			if(result!=null){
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
				if(str!=null&&!"".equals(str)){
					
					if(str.equals("NetError")){
						Toast.makeText(getActivity(), "请开启网络", Toast.LENGTH_SHORT).show();
					}else{
						if (str.length() != 0) {
							// Clearing before parsing means a reply that yields no orders leaves
							// the cache empty, so the next InitData call queries again.
							list.clear();
							Type type = new TypeToken<List<UserTouristRouteOrder>>() {
							}.getType();
							// 不是订单数组 (如错误对象): 当作没有订单
							List<UserTouristRouteOrder> orderList = HttpPostUtil.parseReply(str.toString(), type);
							// A null parse result gives size 0, so the loop is skipped and no
							// adapter is set.
							int size=orderList==null?0:orderList.size();
							for (int i = 0; i < size; i++) {
							// An Order is made for every index but added only when the entry is
							// non-null, so null entries give no row.
							Order	order =new Order();
							if(orderList.get(i)!=null){	
								if (orderList.get(i).getOrderNumber() != null) {
									order.setOrder_name(orderList.get(i).getOrderNumber());
								}
								if(orderList.get(i).getTouristRoute().getRouteName()!=null){
									String route=orderList.get(i).getTouristRoute().getRouteName();
									// Commas become '+': "A,B,C" splits into three parts and each
									// part but the last gets a trailing '+', giving "A+B+C". split
									// drops trailing empty parts, so "A,B," gives "A+B"; a name
									// without commas is kept as it is.
									if(route.contains(",")){
										String[] st=route.split(",");
										String groupString="";
										int lens=st.length;
										for(int q=0;q<lens;q++){
											if(q==lens-1){
												groupString+=st[q];
											}else{
												groupString+=st[q]+"+";	
											}
										}
										order.setOrder_count(groupString);
									}else{
										order.setOrder_count(route);										
									}							
								}
								if(orderList.get(i).getRefundState()!=null){								
									// State 1 maps to the in-progress text and 2 to the completed
									// text; any other number leaves the refund state unset.
									int state=Integer.valueOf(orderList.get(i).getRefundState());
									if(state==1){
										order.setRefundState("退款处理中");
									}else if(state==2){
										order.setRefundState("退款完成");
									}
								}
								if(orderList.get(i).getOrderAmount()!=null){
									// The amount text is parsed into a float for Order; prepaid
									// amount and refund time are passed through as given.
									order.setOrderAmount(Float.valueOf(orderList.get(i).getOrderAmount()));
								}
								if(orderList.get(i).getPrePaymentAmount()!=null){
									order.setPrePaymentAmount(orderList.get(i).getPrePaymentAmount());
								}
								if(orderList.get(i).getRefundTime()!=null){
									order.setRefundTime(orderList.get(i).getRefundTime());
								}
								list.add(order);
						   }	
						}
							// The adapter is rebuilt only when at least one order was added.
							if(list.size()!=0){	
								adapter=new Refund_Pay_Adapter(MyApplication.getInstance(),list);
								listView.setAdapter(adapter);
							}
							
						}
					}
				
	     	
				}
			

			}

			super.handleMessage(msg);
		};

	};	
}
