/*
 * Lets the user order a combination ticket covering several scenic spots, passed in under the
 * intent extra "jdlist". Each spot gets one list row, where plus and minus buttons change its
 * adult and child counts. Those buttons keep the per-row counts in map, and the running totals
 * adtotalprice, cdtotalprice, adamount and cdamount, in step. On submit, after checking the name,
 * phone and login, it builds one JSON order with an adult and a child entry per spot. It posts
 * that order first to the remaining-ticket query and, when that reply is empty, to the order
 * endpoint; replies travel through the shared field str to the handler, which opens the payment
 * screen on an "ok" result.
 */
package com.lannetix.liuliu.submit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lannetix.liuliu.beans.Combination_List;
import com.lannetix.liuliu.beans.CombineBaseOrderPojo;
import com.lannetix.liuliu.beans.CombineOrderPojo;
import com.lannetix.liuliu.beans.InitData;
import com.lannetix.liuliu.beans.Login_Result;
import com.lannetix.liuliu.beans.SubmitOrderResult;
import com.lannetix.liuliu.beans.Tickets;
import com.lannetix.liuliu.login.Login_Activity;
import com.lannetix.liuliu.mian.Api;
import com.lannetix.liuliu.mian.BaseActivity;
import com.lannetix.liuliu.mian.R;
import com.lannetix.liuliu.payment.PaymentActivity;
import com.lannetix.liuliu.utils.HttpPostUtil;
import com.lannetix.liuliu.utils.MyApplication;
import com.lannetix.liuliu.utils.StringUtils;
import com.lannetix.liuliu.utils.WholeListView;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 联票订单提交
 * 
 * */

public class Activity_Combination_Orders extends BaseActivity implements OnClickListener{
	/**
	 * Last HTTP reply text, written by a worker thread just before it posts a message and read by
	 * the handler on the main thread; both requests reuse it.
	 */
	private String str;
	private LinearLayout back;
	private List<InitData> lastList = new ArrayList<InitData>();
	private List<Combination_List> list = new ArrayList<Combination_List>();
	private JSONObject json;
	private Combination_Adapter adapter;
	/**
	 * JSON of the order built on submit; the same text is sent to the ticket query and then to the
	 * order endpoint.
	 */
	private String tojsonString;
	private Intent intent;
	private Login_Result msgg;
	private String sid;
	private SimpleDateFormat dateFormat;
	private String initStartDateTime;    		// 使用时间
	private EditText startDateTime;
	private Button combination_dingdan_tijiao;  //联票提交
	private EditText name;
	private EditText phone;
	private EditText card;
	/**
	 * Sum of adult unit prices over every adult ticket in all rows; it starts with one adult price
	 * per row from initData and moves by one unit price on each adult plus or minus tap.
	 */
	private BigDecimal adtotalprice = BigDecimal.ZERO;
	/**
	 * Count of adult tickets over all rows, kept in step with adtotalprice; added to cdamount for
	 * the ticket number sent to payment.
	 */
	private int adamount  = 0 ;
	/**
	 * Child counterparts of the adult total and count, starting at zero because initData seeds
	 * only adult prices.
	 */
	private BigDecimal cdtotalprice = BigDecimal.ZERO;
	private int cdamount  = 0;
	private WholeListView listView;
	/**
	 * Appended with map's entries on each submit tap; the order loop reads its counts by row
	 * index.
	 */
	List<CombineOrderPojo> upload = new ArrayList<CombineOrderPojo>();
	/**
	 * Per-row ticket state keyed by row index, created in the adapter's constructor; the count
	 * buttons write into it and submit reads prices and counts from it.
	 */
	Map<Integer, CombineOrderPojo> map = new HashMap<Integer,CombineOrderPojo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before the content view is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_combination_orders);  //联票提交
		MyApplication.getInstance().addActivity(this);
		dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
		initStartDateTime  = dateFormat.format(new Date());    //将当前的时间转换为中文形式
		
		datainit();
	}
	private void initData() {   		//加载时候的初始化数据  将已经传递过来的list取出来
		intent = getIntent();
		// The caller must put a Serializable List<InitData> under "jdlist"; if it is missing,
		// lastList is null and the size call throws.
		lastList = (List<InitData>)intent.getExtras().getSerializable("jdlist");
		int len = lastList.size();
		for (int i = 0; i < len; i++) {
			// Each row keeps the spot sid, name and both prices as strings; the prices are later
			// parsed with BigDecimal and Float.
			Combination_List ld = new Combination_List(lastList.get(i).getSid(), lastList.get(i).getRemen_group_name(), lastList.get(i).getRemen_group_adult_price()+"",       //界面显示的数据
					lastList.get(i).getRemen_group_children_price()+"");
			list.add(ld);
		}
		
			// Seeds the totals with one adult ticket per row, matching the adult minus button,
			// which never goes below one. Example: rows priced 80 and 60 give adtotalprice 140 and
			// adamount 2.
			for (int i = 0; i < list.size(); i++) {    //价格按照第一次加载有几个需要提交的个数加入一次   
			BigDecimal s = new BigDecimal(list.get(i).getScenicAdultPrice());    //变成精确的小数
			adtotalprice = adtotalprice.add(s);
			adamount++;
			System.out.println();
		} 
	}
	
	/**
	 * initData must run before the adapter is built, because the adapter's constructor fills map
	 * from list.
	 */
	private void datainit() {
		listView = (WholeListView) findViewById(R.id.combination_listview);
		initData();  //初始化列表数据
		adapter = new Combination_Adapter(Activity_Combination_Orders.this,list);
		listView.setAdapter(adapter);
		json = new JSONObject();
		combination_dingdan_tijiao = (Button)super.findViewById(R.id.combination_dingdan_tijiao);
		
		back = (LinearLayout) findViewById(R.id.submit_orders_back);   //点左上角
		name = (EditText) findViewById(R.id.combination_name);
		
		phone =  (EditText) findViewById(R.id.combination_duanxing);
		findViewById(R.id.combination_name_img).setOnClickListener(this);
		findViewById(R.id.combination_phone_img).setOnClickListener(this);
		startDateTime = (EditText) findViewById(R.id.inputDate2);
		
		startDateTime.setText(initStartDateTime);   //设置使用时间
		startDateTime.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the date picker seeded with today's text date, targeting the startDateTime
				// field that submit later parses.
				DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
						Activity_Combination_Orders.this, initStartDateTime);
				dateTimePicKDialog.dateTimePicKDialog(startDateTime);
			}
		});
		
		back.setOnClickListener(this);
		combination_dingdan_tijiao.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.submit_orders_back:			// 返回键
				finish();
				break;
	    	case R.id.combination_name_img:
				name.setText("");
				break;
			case R.id.combination_phone_img:
				phone.setText("");
				break;
			// Submit checks run in order: name, phone, then login; only a logged-in user gets the
			// progress dialog and the network requests.
			case R.id.combination_dingdan_tijiao:			
			// Copies each row's state into upload before the checks, so this happens even when a
			// check below fails.
			for(Integer key: map.keySet()){
				upload.add(map.get(key));
			}   	
			if(StringUtils.isNotNull(this,name)){  //判断不为空
				if(StringUtils.isPhone(this, phone)){  //判断手机正确性
					// A null or empty user_phone counts as logged out and opens the login screen
					// instead of submitting.
					if ("".equals(MyApplication.user_phone) || MyApplication.user_phone==null) {
						Toast.makeText(this, "你还未登录，请登录", Toast.LENGTH_SHORT).show();   //如果未登录就跳转到登录界面
	
						Intent intents = new Intent(Activity_Combination_Orders.this,Login_Activity.class);
						startActivity(intents);
					} else if (!("".equals(MyApplication.user_phone) || MyApplication.user_phone==null)) {
						MyApplication.showDialog(Activity_Combination_Orders.this);   //处理动画
						
					    // Turns yyyy年MM月dd日 into yyyy-MM-dd日; the substring below then drops the
					    // final 日 to leave yyyy-MM-dd.
					    String string = startDateTime.getText().toString().replace("年","-").replace("月","-"); //使用时间
					    CombineBaseOrderPojo CombineBaseOrderPojo = new CombineBaseOrderPojo();
					    CombineBaseOrderPojo.setOrderUseTime(string.substring(0, string.length()-1));   	
					    CombineBaseOrderPojo.setObligateName(name.getText().toString());
					    CombineBaseOrderPojo.setObligatePhoneNumber(phone.getText().toString());
					    // Order amount is the sum of both running totals as a float, e.g. adult
					    // total 140 plus child total 30 gives 170.0.
					    CombineBaseOrderPojo.setOrderAmount(adtotalprice.add(cdtotalprice).floatValue());	
					    CombineBaseOrderPojo.setLoginPhoneNumber(MyApplication.user_phone);  //账号
					    List<CombineOrderPojo> cbopojo = new ArrayList<CombineOrderPojo>();     //景点的List     联票单个订单
					    // Each spot yields two entries, kind 1 for adults and kind 2 for children,
					    // both with route flag 1; the child entry is added even when its count is
					    // 0. Prices come from map and counts from upload, both by row index.
					    for(int i=0;i<list.size();i++){ 										//组合产品有*个景点
					    	    	CombineOrderPojo co = new CombineOrderPojo(); //成人
					    	    	co.setTicketKind(1);
					    	    	co.setSid(Long.valueOf(list.get(i).getScenic_id()));  //景点的sid
							    	co.setTicketAmount(map.get(i).getManAmount());
							    	co.setTicketCount(upload.get(i).getManTicketCount());   //第*个景点中成人数量
							    	co.setScenicRouteFlag(1);
							    	cbopojo.add(co);
							    	
							    	CombineOrderPojo co2 = new CombineOrderPojo(); //儿童
							    	co2.setTicketKind(2);
							    	co2.setTicketAmount(map.get(i).getChildAmount());
							    	co2.setTicketCount(upload.get(i).getChildTicketCount());   //第*个景点中儿童数量
							    	co2.setSid(Long.valueOf(list.get(i).getScenic_id()));
							    	co2.setScenicRouteFlag(1);
							    	cbopojo.add(co2);
					    }
					    CombineBaseOrderPojo.setCombineOrderPojo(cbopojo);
					    // fastjson turns the whole order, nested list included, into the request
					    // body kept in tojsonString.
					    tojsonString = JSONObject.toJSONString(CombineBaseOrderPojo);					 
						// The request runs off the main thread; the reply is left in str and
						// message 1 hands control to the handler.
						new Thread() {        					// 先查询余票
							@Override
							public void run() {
								str = HttpPostUtil.httpPost(Api.QueryCombineTicketsByScenicId,
										tojsonString,false);
								Message msg = new Message();
								msg.what = 1;
								handler.sendMessage(msg);
							}
						}.start();
					}
				}
			}
			break;
		}
	}

	/**
	 * Draws one row per spot and wires its plus and minus buttons, which update the row's
	 * TextViews, the activity totals and the map entry for that position.
	 */
	private class Combination_Adapter extends BaseAdapter {
		Context context;
		LayoutInflater mInflater;
		List<Combination_List> listad = new ArrayList<Combination_List>();
		public class ViewHolder {
			private TextView scenicname;
			private TextView adultprice;
			private TextView childprice;     //儿童价格
			private TextView adultamount;
			private TextView childamount;
			private LinearLayout adultadd;
			private LinearLayout adultdelete;
			private RelativeLayout ertongLayout;
			private LinearLayout childadd;
			private LinearLayout childdelete;
		}
		public Combination_Adapter(Context c , List<Combination_List> list) {
			this.context = c;
			this.listad = list;
			mInflater = LayoutInflater.from(context);
			// One map entry per row, built from that row's adult and child prices; the loop bound
			// is the activity's list, which is the same list passed in here.
			for(int i=0;i<Activity_Combination_Orders.this.list.size();i++){
				CombineOrderPojo combineOrderPojo = new CombineOrderPojo(0L, Float.valueOf(list.get(i).getScenicAdultPrice()), 
						Float.valueOf(list.get(i).getScenicChildPrice()),1,0);
				map.put(i, combineOrderPojo);
			}
		}
		@Override
		public int getCount() {
			return listad.size();
		}
		@Override
		public Object getItem(int position) {
			return listad.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;						
			// Recycles views through the ViewHolder stored as the tag; listeners are set again on
			// every call so they capture the current position.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.combination_listview_item, null);						
				holder.scenicname = (TextView) convertView.findViewById(R.id.combination_view_name);
				holder.adultprice = (TextView) convertView.findViewById(R.id.combination_price);
				holder.childprice = (TextView) convertView.findViewById(R.id.combination_orders_ertong_price);
				holder.adultamount = (TextView) convertView.findViewById(R.id.combination_geshu);
				holder.childamount = (TextView) convertView.findViewById(R.id.combination_dingdan_ertong_geshu);
				holder.ertongLayout = (RelativeLayout) convertView.findViewById(R.id.combination_ertong);
				holder.adultadd = (LinearLayout) convertView.findViewById(R.id.combination_add);
				holder.adultdelete = (LinearLayout) convertView.findViewById(R.id.combination_reduce);
				holder.childadd = (LinearLayout) convertView.findViewById(R.id.combination_dingdan_ertong_add);
				holder.childdelete = (LinearLayout) convertView.findViewById(R.id.combination_dingdan_ertong_reduce);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			holder.scenicname.setText(listad.get(position).getScenicName());
			// Counts are reloaded from map, so a recycled row shows its own position's state, and
			// the button handlers read their starting count from these TextViews.
			holder.adultamount.setText(map.get(position).getManTicketCount() + "");
			holder.childamount.setText(map.get(position).getChildTicketCount() + "");
			holder.adultprice.setText(listad.get(position).getScenicAdultPrice());
			// The child section is hidden only when the child price text is exactly "0"; every
			// other row gets child buttons.
			if(list.get(position).getScenicChildPrice().equals("0")){
				holder.ertongLayout.setVisibility(View.GONE);
			} else {										//第position景点  
				holder.ertongLayout.setVisibility(View.VISIBLE);
				holder.childadd.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						String count = holder.childamount.getText().toString();
						int childcount = Integer.valueOf(count) + 1;
						Float sum = Float.valueOf(list.get(position).getScenicChildPrice());
						
						holder.childamount.setText("" + childcount);
						// The label shows unit price times count as a float, e.g. unit 30 and new
						// count 2 shows 60.0, while the total grows by one unit price.
						holder.childprice.setText((sum * childcount) + "");
						
						cdtotalprice = cdtotalprice.add(new BigDecimal(list.get(position).getScenicChildPrice()));    	//儿童  	
						cdamount++;
						map.get(position).setChildTicketCount(childcount);    //相应景点儿童变化
						System.out.println("单个景点的儿童票的数量"+map.get(position).getChildTicketCount());
					}				
				});
				holder.childdelete.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						String count = holder.childamount.getText().toString();
						Float sum = Float.valueOf(list.get(position).getScenicChildPrice());
						int childcount = Integer.valueOf(count);
						// Child count stops at zero; a tap at zero changes nothing.
						if (childcount > 0) {
							holder.childamount.setText( childcount - 1 + "");
							holder.childprice.setText(sum * (childcount - 1) + "");
							
							cdtotalprice = cdtotalprice.subtract(new BigDecimal(list.get(position).getScenicChildPrice()));
							cdamount--;
							map.get(position).setChildTicketCount(childcount-1); //更新对应景点的儿童数量
							System.out.println("单个景点的儿童票的数量"+map.get(position).getChildTicketCount());
						}
					}
				});
			}
			holder.adultadd.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String count = holder.adultamount.getText().toString();
					int adultcount = Integer.valueOf(count) + 1;
					Float sum = Float.valueOf(list.get(position).getScenicAdultPrice());

					holder.adultamount.setText(adultcount + "");
					// Example: unit 50 and count 2 before the tap give count 3 and label 150.0,
					// and adtotalprice grows by 50.
					holder.adultprice.setText(sum * adultcount + "");
					
					adtotalprice = adtotalprice.add(new BigDecimal(list.get(position).getScenicAdultPrice()));
					adamount++;
					map.get(position).setManTicketCount(adultcount); // 更新数量
					System.out.println("单个景点的成人票的数量"+map.get(position).getManTicketCount());
				}
			});
			holder.adultdelete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String count = holder.adultamount.getText().toString();
				int adultcount = Integer.valueOf(count);
				Float sum = Float.valueOf(list.get(position).getScenicAdultPrice());
				// Adult count never drops below one, so every spot in the order keeps at least one
				// adult ticket.
				if (adultcount > 1) {
					holder.adultamount.setText( adultcount - 1 + "");
					holder.adultprice.setText(sum * (adultcount - 1) + "");
					adtotalprice = adtotalprice.subtract(new BigDecimal(list.get(position).getScenicAdultPrice()));
					adamount--;
					map.get(position).setManTicketCount(adultcount-1);  //更新数量
					System.out.println("单个景点的成人票的数量"+map.get(position).getManTicketCount());
				}
			}
			});
			return convertView;
		}
		
	}

	/**
	 * Created with the activity on the main thread, so toasts, the dialog and navigation run
	 * there; what 1 handles the ticket query reply and what 2 the order reply.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// An empty reply to the ticket query means no spot is short, so the same JSON is
				// now posted as the order.
				if(str==null||"".equals(str)){
					new Thread() {        					// 余票充足，提交订单
						@Override
						public void run() {
							str = HttpPostUtil.httpPost(Api.AddCombineOrder,
									tojsonString, false);
							Message msg = new Message();
							msg.what = 2;
							handler.sendMessage(msg);
						}
					}.start();
					} else { 
						// On the NetError reply the dialog is closed, the user is asked to enable
						// the network, and no order is sent.
						if (str.equals("NetError")) {
							MyApplication.cancle();
							Toast.makeText(Activity_Combination_Orders.this, "请开启网络",Toast.LENGTH_SHORT).show();
						} else {
							Gson gson = new Gson(); 
							Type type = new TypeToken<List<Tickets>>(){}.getType(); 
							// Otherwise the reply is a JSON list of short tickets; each is matched
							// to rows by comparing its scenic spot sid, as text, with the row's
							// scenic_id, and each match adds a line with the spot name and ticket
							// kind name.
							List<Tickets>ssList = gson.fromJson(str.toString(), type);  //集合
							
							String name = "";  
							int len1 = ssList.size();
							int len2 = list.size();
							for(int i=0;i<len1;i++){
								for(int j=0;j<len2;j++){
									String returnId = String.valueOf(ssList.get(i).getScenicSpotSid());
									if(returnId.equals(list.get(j).getScenic_id())){
										name += list.get(j).getScenicName()+" "+ ssList.get(i).getTicketKindName()+"\n";
									}
								}
							}
							MyApplication.cancle();    				//进度条消失
							Toast.makeText(Activity_Combination_Orders.this,name+"余票不足", Toast.LENGTH_LONG).show();
						}			
				}
				break;
			case 2:
				// An empty order reply is shown as a failure to reach the server.
				if (str == null || "".equals(str)) {
					MyApplication.cancle();
					Toast.makeText(Activity_Combination_Orders.this, "连接服务器失败", Toast.LENGTH_SHORT).show();
				} else {
					if (str.equals("NetError")) {
						MyApplication.cancle();
						Toast.makeText(Activity_Combination_Orders.this, "请开启网络",Toast.LENGTH_SHORT).show();
					} else {
						SubmitOrderResult result = HttpPostUtil.parseReply(str, SubmitOrderResult.class);
						// The screen moves to payment only on "ok". Any other result, or a reply
						// that is no result, closes the progress dialog and says the order failed.
						if(result != null && "ok".equals(result.getResult())){
							// Joins spot names with plus signs, e.g. rows A, B and C give A+B+C.
							String linename="";
							for(int i=0;i<list.size();i++){
								if(i==(list.size()-1)){
									linename+=list.get(i ).getScenicName();
								} else {
									linename+=list.get(i ).getScenicName()+"+";
								}
							}
							MyApplication.cancle();
							Intent intent = new Intent(Activity_Combination_Orders.this,PaymentActivity.class);
							intent.putExtra("find", "1");// 标识联票
							intent.putExtra("order_id", result.getOrderId());// 订单号
							intent.putExtra("sid", result.getRouteId());
							intent.putExtra("line",linename);// 线路
							// Ticket number is adults plus children over all rows, and line_price
							// is the same sum the order was submitted with.
							intent.putExtra("ticket_number", (adamount+cdamount)+"");// 票数 
							intent.putExtra("line_price", adtotalprice.add(cdtotalprice).floatValue());
							intent.putExtra("phone_number", phone.getText().toString());
							startActivity(intent);
							// Closing this screen after starting payment leaves payment on top, so
							// going back skips the filled form.
							finish();
						} else {
							MyApplication.cancle();
							Toast.makeText(Activity_Combination_Orders.this, "提交订单失败", Toast.LENGTH_SHORT).show();
						}
					}
				}
				break;
			}
			super.handleMessage(msg);
		}
	};
}
