/*
 * Lists the orders fetched for the logged-in phone number with orderState 2, lets the user choose
 * some or all of them with a running total, and passes the chosen ones to PaymentActivity. Loading
 * runs through Task, which posts the server reply to handler as message 1. Deleting runs a plain
 * thread that stores the reply in str and posts message 2. The choice state lives in has (false
 * means chosen), nextList and the money and select counters, which the fragment, its adapter and
 * clearChoice all share, and clearChoice resets them together.
 */
package com.lannetix.liuliu.fragement;

import android.content.Context;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.lannetix.liuliu.beans.DeleteResult;
import com.lannetix.liuliu.beans.Order;
import com.lannetix.liuliu.beans.ScenicSpots;
import com.lannetix.liuliu.beans.TouristRoute;
import com.lannetix.liuliu.beans.UserTouristRouteOrder;
import com.lannetix.liuliu.krelve.view.CustomAlertDialog;
import com.lannetix.liuliu.mian.Api;
import com.lannetix.liuliu.mian.R;
import com.lannetix.liuliu.payment.PaymentActivity;
import com.lannetix.liuliu.receiver.NetBroadcastReceiver;
import com.lannetix.liuliu.receiver.NetBroadcastReceiver.OnNetChangeListener;
import com.lannetix.liuliu.receiver.NetUtils;
import com.lannetix.liuliu.utils.HttpPostUtil;
import com.lannetix.liuliu.utils.MyApplication;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class No_Payment_fragment extends Fragment implements OnClickListener, OnNetChangeListener {
	/**
	 * Request body built by InitData. The delete request reuses it with orderId added, so it also
	 * carries the phone number and orderState.
	 */
	private JSONObject json;
	private View view;
	private No_Pay_Adapter adapter;
	private List<Order> list = new ArrayList<Order>();
	/**
	 * Orders chosen for payment, in the order they were picked; they go to PaymentActivity as a
	 * Serializable extra.
	 */
	private List<Order> nextList = new ArrayList<Order>();
	private LinearLayout nolinear;
	private ImageView noimage;
	private TextView chose;
	private ListView listView;
	/**
	 * Last raw server reply. The delete thread writes it before posting message 2, and case 2 of
	 * handler reads it back from here.
	 */
	private String str;
	/**
	 * Row position of the order being deleted; it is removed from list when the server answers ok.
	 */
	private int poision;
	private TextView notext1, pView;
	/**
	 * IsFind true means the next tap on nolinear selects every order, and false means it clears
	 * them. isIntent false makes the next onResume reload the orders.
	 */
	private boolean IsFind = true, isIntent;// isIntent判断是否传递过值
	private float money = 0;// 记录商品的总钱数
	private int select = 0;// 用来记录选中的个数。
	/**
	 * Each position of list must have an entry here, because getView and the row click unbox
	 * has.get(position).
	 */
	private HashMap<Integer, Boolean> has = new HashMap<Integer, Boolean>();// 存储选择框的状态

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// 固定字体缩放比例为1
		Resources res=super.getResources();    
        Configuration config=new Configuration();  
		config.fontScale=1;		
		res.updateConfiguration(config,res.getDisplayMetrics() );
		
		view = inflater.inflate(R.layout.no_order, null);
		System.out.println("_+_+_+_+_www+5");
		// Set true so the first onResume only clears the choice; initView already requests the
		// orders when list is empty.
		isIntent = true;
		initView();// 初始化控件
		return view;
	}

	/**
	 * The reply reaches handler as message 1, and the list is rebuilt there.
	 */
	private void InitData() {
		// A fresh object is built each time, so an orderId left by a delete is not sent with the
		// load.
		json = new JSONObject();
		json.put("loginPhoneNumber", MyApplication.user_phone);
		json.put("orderState", "2");
		Task task = new Task();
		task.execute(Api.QueryOderPaidUnPaidRefund);
	}

	private void initView() {
		nolinear = (LinearLayout) view.findViewById(R.id.nolinear);
		noimage = (ImageView) view.findViewById(R.id.noimage);
		chose = (TextView) view.findViewById(R.id.noitext1);
		listView = (ListView) view.findViewById(R.id.nolistview);
		notext1 = (TextView) view.findViewById(R.id.notext1);
		pView = (TextView) view.findViewById(R.id.noimage_price);
		// A recreated view keeps the fragment's list, so its orders are shown without a request.
		// Positions added since has was last filled are marked unchosen.
		if (list.size() != 0) {
			System.out.println("_+_+_+_+_www+4");
			for (int m = has.size(); m < list.size(); m++) {
				has.put(m, true);
			}
			adapter = new No_Pay_Adapter(MyApplication.getInstance(), list, 0);
			listView.setAdapter(adapter);
		} else {
			System.out.println("_+_+_+_+_www+3");
			InitData();
		}
		nolinear.setOnClickListener(this);
		notext1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Nothing starts when no order is chosen. Setting isIntent false makes the
				// onResume after returning from payment reload the orders, so paid ones drop out.
				if (nextList.size() != 0) {
					Intent intent = new Intent(getActivity(), PaymentActivity.class);
					intent.putExtra("find", "2");
					intent.putExtra("list", (Serializable) nextList);
					startActivity(intent);
					isIntent = false;
				}
			}

		});
	}

	/**
	 * Toggles select-all. Selecting builds an adapter with i equal to the list size, sums every
	 * price (for example 12.5 and 30 give ¥42.5) and marks every position false in has. Clearing
	 * rebuilds with i 0, zeroes the total and marks every position true.
	 */
	@Override
	public void onClick(View v) {
		if (IsFind) {
			noimage.setImageResource(R.drawable.btn_yuanquan_click);
			IsFind = false;
			select = list.size();
			adapter = new No_Pay_Adapter(MyApplication.getInstance(), list, list.size());
			listView.setAdapter(adapter);
			money = 0;// 清空重新计算
			for (int i = 0; i < list.size(); i++) {
				money += list.get(i).getTotal_price();
			}
			chose.setText("全不选");
			pView.setText("¥" + money);
			// Cleared first, so orders already picked one by one are not listed twice.
			nextList.clear();
			for (int i = 0; i < list.size(); i++) {
				nextList.add(list.get(i));
				has.put(i, false);
			}
		} else {
			noimage.setImageResource(R.drawable.btn_yuanquan);
			IsFind = true;
			select = 0;
			adapter = new No_Pay_Adapter(MyApplication.getInstance(), list, 0);
			listView.setAdapter(adapter);
			money = 0;// 清空重新计算
			chose.setText("全选");
			pView.setText("¥" + money);
			for (int i = 0; i < list.size(); i++) {
				nextList.remove(list.get(i));
				has.put(i, true);
			}
		}
	}

	/**
	 * isIntent flips on each resume. With true, the choice is only cleared; with false, for
	 * example after the pay button, the orders are also fetched again.
	 */
	@Override
	public void onResume() {
		if (isIntent) {
			clearChoice();
			System.out.println("_+_+_+_+_www+1");
			isIntent = false;
		} else {
			System.out.println("_+_+_+_+_www+2");
			clearChoice();// 付过的订单不再留在选择里
			InitData();
			isIntent = true;
		}

		super.onResume();
	}

	/**
	 * Posts json to the URL in params[0] off the main thread. A null reply is dropped; any other
	 * reply, including "NetError", which handler checks for, goes to handler as message 1.
	 */
	private class Task extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			String strs = HttpPostUtil.httpPost(params[0], json, false);
			System.out.println("_+_++++++++++++++++++++++"+strs);
			return strs;
		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null) {
				Message m = handler.obtainMessage(1, result);
				handler.sendMessage(m);
			}
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// A reply can arrive after the fragment has left its activity, and the toasts and
			// views below need one.
			if (getActivity() == null) {
				return;// 页面已关闭
			}
			switch (msg.what) {
			case 1:
				// The load reply is stored in the same str field that the delete thread writes.
				str = (String) msg.obj;
				if (str == null || "".equals(str)) {
					break;
				} else {
					if (str.equals("NetError")) {
						Toast.makeText(getActivity(), "请开启网络", Toast.LENGTH_SHORT).show();
					} else {
						if (str.length() == 0) {
						} else {
							// 先清空，再填充数据; 重新加载的订单都未选中
							list.clear();
							clearChoice();
							Type type = new TypeToken<List<UserTouristRouteOrder>>() {
							}.getType();
							// 将json串解析为集合对象
							// 不是订单数组 (如错误对象): 当作没有订单
							List<UserTouristRouteOrder> collect = HttpPostUtil.parseReply(str.toString(), type);
							// Each non-null entry becomes an Order: sid gives the id, orderNumber
							// the shown number, and orderAmount, which must parse as a float, the
							// price. Null fields are left unset.
							if (collect != null && collect.size() != 0) {
								for (int i = 0; i < collect.size(); i++) {
									Order orderBean = new Order();
									if (collect.get(i)!= null) {
										if (collect.get(i)
												.getSid()!= null) {
											orderBean.setOrder_id(collect.get(
													i).getSid());
										}
										if (collect.get(i)
												.getOrderNumber()!= null) {
											orderBean.setOrder_name(collect.get(
													i).getOrderNumber());
										}
										if (collect.get(i)
												.getOrderAmount()!= null) {
											orderBean.setTotal_price(Float.parseFloat(collect.get(i)
													.getOrderAmount()));
										}
										TouristRoute tr = collect.get(i)
												.getTouristRoute();
										if (tr != null) {
											ArrayList<ScenicSpots> scenicSpots = (ArrayList<ScenicSpots>) tr
													.getScenicSpotLst();
											// Only the first scenic spot is used. Its
											// comma-separated names are joined with "+", for
											// example "A,B,C" becomes "A+B+C". A route with no
											// spot keeps no name.
											if (scenicSpots != null && scenicSpots.size() != 0 && scenicSpots.get(0)
													.getScenicName() != null) {
												String str = scenicSpots.get(0).getScenicName();
												if (str.contains(",")) {
													String[] st = str.split(",");
													String str2 = "";
													for (int q = 0,lens = st.length; q < lens; q++) {
														if (q== lens - 1)
															str2 += st[q];
														else
															str2 += (st[q] + "+");
													}
													orderBean
															.setOrder_count(str2);
												} else {
													orderBean.setOrder_count(str);
												}
											}
										}
										list.add(orderBean);
									}
								}
							}
							// A non-empty list gets a fresh adapter with i 0, so every row is
							// drawn from the has entries that clearChoice just reset.
							if (list.size() != 0) {
								adapter = new No_Pay_Adapter(
										MyApplication.getInstance(), list, 0);
								listView.setAdapter(adapter);
							} else if (adapter != null) {
								// 订单都付完或删完: 旧的适配器也用这个 list
								adapter.notifyDataSetChanged();
							}
						}
					}
				}
				break;
			case 2:
				// On a result of ok, the row at poision is removed and every choice is reset,
				// because later positions shift down by one and has is keyed by position.
				DeleteResult del;
				if (str == null || "".equals(str)) {
					break;
				} else {
					if (str.equals("NetError")) {
						Toast.makeText(getActivity(), "请开启网络", Toast.LENGTH_SHORT)
								.show();
					} else {
						if (str.length() == 0) {
						} else {
							del = JSONObject.parseObject(str,
									DeleteResult.class);
							if (del.getResult().equals("ok")) {
								nextList.clear();
								list.remove(poision);
								clearChoice();
								money = 0;// 清空重新计算
								select = 0;
								pView.setText("¥" + money);
								// Setting the same adapter again makes the ListView rebind every
								// row against the shortened list.
								listView.setAdapter(adapter);
								noimage.setImageResource(R.drawable.btn_yuanquan);
								IsFind = true;
								Toast.makeText(getActivity(), "删除成功!",
										Toast.LENGTH_SHORT).show();
							} else {
								// Results other than ok and error show no message.
								if (del.getResult().equals("error")) {
									Toast.makeText(getActivity(), "删除失败!",
											Toast.LENGTH_SHORT).show();
								}
							}
						}
					}
				}
				break;
			}
			super.handleMessage(msg);
		}

	};

	/** 清空选择: 各行未选中, 合计为 0 */
	private void clearChoice() {
		// has is rebuilt from scratch, so no entry outlives a shorter list, and every remaining
		// position starts unchosen.
		has.clear();
		for (int m = 0; m < list.size(); m++) {
			has.put(m, true);
		}
		nextList.clear();
		money = 0;
		select = 0;
		pView.setText("¥" + money);
		noimage.setImageResource(R.drawable.btn_yuanquan);
		IsFind = true;
		chose.setText("全选");
		// adapter may still be null on the first resume, which runs before any reply has built
		// one.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Binds the fragment's orders to rows. i is 0 for a normal list and the list size for the
	 * select-all list. Row state is read from the fragment's has, and each choice change updates
	 * the fragment's money, select, nextList and select-all icon directly.
	 */
	public class No_Pay_Adapter extends BaseAdapter {

		List<Order> listitem;
		LayoutInflater mInflater;
		Context context;
		int i;
		View view;

		public No_Pay_Adapter(Context context, List<Order> listitem, int i) {

			this.context = context;
			this.listitem = listitem;
			this.i = i;
			// Adds true entries only for positions beyond the size of has, so choices already made
			// are kept.
			for (int m = has.size(); m < list.size(); m++) {
				has.put(m, true);
			}
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return listitem.size();
		}

		@Override
		public Object getItem(int position) {
			return listitem.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// ViewHolder tags let recycled rows skip findViewById. Every bind attaches fresh
			// listeners that capture this position.
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.no_order_item, null);
				holder.order_name = (TextView) convertView
						.findViewById(R.id.nopay_item_title);
				holder.order_count = (TextView) convertView
						.findViewById(R.id.noitext2);
				holder.total_price = (TextView) convertView
						.findViewById(R.id.nopay_item_price);
				holder.delete = (LinearLayout) convertView
						.findViewById(R.id.noidelete1);
				holder.choose = (LinearLayout) convertView
						.findViewById(R.id.noigarbage);
				holder.delete2 = (ImageView) convertView
						.findViewById(R.id.noidelete2);
				holder.choose2 = (ImageView) convertView
						.findViewById(R.id.noigarbage2);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.order_name.setText("订单编号: " + listitem.get(position).getOrder_name());
			holder.order_count.setText(listitem.get(position).getOrder_count());
			holder.total_price.setText("¥" + listitem.get(position).getTotal_price());
			// Tapping the bin asks for confirmation. On confirm, the order id is added to json and
			// posted on a plain thread, and handler deals with the result as message 2.
			holder.delete.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					CustomAlertDialog dialog = new CustomAlertDialog(getActivity())
					.builder().setTitle("确定删除订单？")
					.setNegativeButton("取消", new OnClickListener() {

						@Override
						public void onClick(View v) {
						}
					});
					dialog.setPositiveButton("确定", new OnClickListener() {

						@Override
						public void onClick(View v) {
							// poision records which row to remove if the reply is ok, using the
							// position captured at bind time.
							poision = position;
							json.put("orderId", list.get(position).getOrder_id());
							// The message carries no object; handler case 2 reads the reply from
							// str.
							new Thread() {
								public void run() {
									str = HttpPostUtil.httpPost(Api.DeleteRouteOrder, json, false);
									Message message = new Message();
									message.what = 2;
									handler.sendMessage(message);
								};
							}.start();
						}
					});
					dialog.setCancelable(false);// 不可取消
					dialog.show();// 显示dialog
				}
			});
			if (i == list.size()) {
				holder.choose2.setImageResource(R.drawable.btn_yuanquan_click);
			}
			//判断是否选中
			if (has.get(position)) {
				holder.choose2.setImageResource(R.drawable.btn_yuanquan);
			} else {
				holder.choose2.setImageResource(R.drawable.btn_yuanquan_click);
			}
			final ViewHolder holder1 = holder;
			holder.choose.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The row's state is read back from has (false means chosen), so a new adapter
					// or a rebound recycled row toggles from what the row shows: a chosen row is
					// removed, any other row added.
					if (No_Pay_Adapter.this.i == list.size()) {
						if (!has.get(position)) {
							has.put(position, true);
							holder1.choose2.setImageResource(R.drawable.btn_yuanquan);
							// Unchoosing subtracts the price and turns select-all off, so the next
							// nolinear tap selects every order again.
							money -= listitem.get(position)
									.getTotal_price();
							pView.setText("¥" + money);
							nextList.remove(list.get(position));
							select--;
							noimage.setImageResource(R.drawable.btn_yuanquan);
							IsFind = true;
						} else {
							has.put(position, false);
							holder1.choose2.setImageResource(R.drawable.btn_yuanquan_click);
							money += listitem.get(position).getTotal_price();
							nextList.add(list.get(position));
							pView.setText("¥" + money);
							select++;
							// Choosing the last unchosen row switches select-all on; with three
							// orders, for example, the third pick makes select 3.
							if (select == list.size()) {
								noimage.setImageResource(R.drawable.btn_yuanquan_click);
								IsFind = false;
							}
						}
					} else {
						if (has.get(position)) {
							has.put(position, false);
							holder1.choose2.setImageResource(R.drawable.btn_yuanquan_click);
							money += listitem.get(position).getTotal_price();
							pView.setText("¥" + money);
							nextList.add(list.get(position));
							select++;
							if (select == list.size()) {
								noimage.setImageResource(R.drawable.btn_yuanquan_click);
								IsFind = false;
							}
						} else {
							has.put(position, true);
							holder1.choose2.setImageResource(R.drawable.btn_yuanquan);
							money -= listitem.get(position).getTotal_price();
							pView.setText("¥" + money);
							nextList.remove(list.get(position));
							select--;
							noimage.setImageResource(R.drawable.btn_yuanquan);
							IsFind = true;
						}
					}
				}
			});
			return convertView;
		}

		/**
		 * Child views of one row, kept in that row's tag.
		 */
		public class ViewHolder {
			private TextView order_name, order_count, total_price;
			private LinearLayout delete, choose;
			private ImageView delete2, choose2;
		}
	}

	/**
	 * Counters on NetBroadcastReceiver limit this to one action per change. Losing the network is
	 * recorded once, and a connection report while Ycishu is 0 marks the network up and reloads
	 * the orders.
	 */
	@Override
	public void onNetChange() {
		// 监听网络连接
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
		// Clearing mListeners removes every registered listener, not only this one, so no network
		// change reaches the fragment while it is paused.
		NetBroadcastReceiver.mListeners.clear();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Registers for network changes each time the fragment starts; onPause removes the
		// listener again.
		NetBroadcastReceiver.mListeners.add(this);
	}
}
