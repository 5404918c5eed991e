/*
 * Builds a route of scenic spots for upload. Typing a name and tapping add sends it to the spot
 * search, whose reply fills nameList and opens a dropdown under the input. Picking an entry moves
 * it into aList, which the grid shows, and tapping a grid cell removes it. Submitting turns aList
 * into Recommendationbean records tagged with the user's phone number and posts them as a JSON
 * array. Both network calls run on plain threads that store the reply in str or strr and then send
 * message 1 or 2 to handler, which reads that field on the main thread.
 */
package com.lannetix.liuliu.setup;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lannetix.liuliu.adapter.AbstractSpinerAdapter;
import com.lannetix.liuliu.adapter.CustemSpinerAdapter;
import com.lannetix.liuliu.adapter.SpinerPopWindow;
import com.lannetix.liuliu.beans.CustemObject;
import com.lannetix.liuliu.beans.Login_Result;
import com.lannetix.liuliu.beans.Recommendationbean;
import com.lannetix.liuliu.mian.Api;
import com.lannetix.liuliu.mian.BaseActivity;
import com.lannetix.liuliu.mian.R;
import com.lannetix.liuliu.utils.HttpPostUtil;
import com.lannetix.liuliu.utils.MyApplication;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*
 * 行程推荐
 */
public class Recommendation extends BaseActivity implements
		View.OnClickListener,AbstractSpinerAdapter.IOnItemSelectListener{
	private LinearLayout recommendation_back;//返回按钮
	/**
	 * Request body for the search; the same object is reused for every search, so each add
	 * overwrites its scenicName key.
	 */
	private JSONObject json;
	private EditText jd;//添加景点输入框
	private AbstractSpinerAdapter mAdapter;
	private SpinerPopWindow mSpinerPopWindow;
	private GridView gridView;
	private TextView add_img;//添加景点
	private Button subButton;//提交
	/**
	 * str holds the search reply and strr the submit reply; each is written by a worker thread
	 * before its message is sent, and is read only in handler.
	 */
	private String str,strr;
	private String jsonString;
	/**
	 * aList holds the spots chosen for the route, in the order they are shown and submitted;
	 * nameList holds the current search results that dropdown positions index into.
	 */
	private List<CustemObject> aList = new ArrayList<CustemObject>();
	private List<CustemObject> nameList = new ArrayList<CustemObject>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before the content view is set, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.recommendation);
		initview();
	}

	private void initview() {
		json = new JSONObject();
		mSpinerPopWindow = new SpinerPopWindow(this);
		mAdapter = new CustemSpinerAdapter(this);
		recommendation_back = (LinearLayout) super
				.findViewById(R.id.recommendation_back);
		add_img = (TextView) findViewById(R.id.recommendation_add);
		jd = (EditText) findViewById(R.id.recommendation_shuru);
		subButton = (Button)findViewById(R.id.recommendation_submit);
		
		recommendation_back.setOnClickListener(this);
		gridView = (GridView) findViewById(R.id.gridView);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int index,
									long arg3) {
				// The grid position matches the aList index because getAdapter builds one cell per
				// aList entry in order; the adapter is rebuilt so the removed cell disappears.
				aList.remove(index);
				gridView.setAdapter(getAdapter());
			}
		});
		add_img.setOnClickListener(this);
		mSpinerPopWindow.setItemListener(this);
		subButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.recommendation_back:
			finish();
			break;

		case R.id.recommendation_add:
			if("".equals(jd.getText().toString())){
				Toast.makeText(Recommendation.this, "您还没有选择景点!", Toast.LENGTH_SHORT).show();
			}else{
				// Old results are cleared now so the dropdown only lists spots from this reply.
				nameList.clear();
				json.put("scenicName", jd.getText().toString());
					new Thread() {
						public void run() {
							str = HttpPostUtil.httpPost(Api.QueryScenicSpotByRecommand, json, false);
							Message m = new Message();
							m.what = 1;
							handler.sendMessage(m);
						};
					}.start();	
			}				
			break;
		case R.id.recommendation_submit:
			List<Recommendationbean> beanList = new ArrayList<Recommendationbean>();
			if(aList.size() == 0){
				Toast.makeText(Recommendation.this, "你还没有输入景点", Toast.LENGTH_SHORT).show();
			}else{
				// Each chosen spot becomes one record; the name comes from the CustemObject's data
				// field, which the search reply filled from scenicName.
				for(int i = 0; i<aList.size(); i++){
					Recommendationbean on = new Recommendationbean();
					on.setScenicId(aList.get(i).getScenicId());
					
					on.setScenicName(aList.get(i).getData());
					
					on.setSid(aList.get(i).getSid());
					
					on.setLoginPhoneNumber(MyApplication.user_phone);
					
					beanList.add(on);
					
				}
				// fastjson turns the whole list into one JSON array string, which is posted as the
				// body in place of a JSONObject.
				jsonString = JSONArray.toJSONString(beanList);
				new Thread(){
					public void run() {
						strr = HttpPostUtil.httpPost(Api.SaveRecommendRoute,jsonString, false);
						Message m = new Message();
						m.what = 2;
						handler.sendMessage(m);
					};
				}.start();
				
			}
		default:
			break;
		}
	}
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// A reply that comes after the user has left the screen is dropped.
				if (isFinishing()) {
					break;
				}
				// HttpPostUtil reports a failed connection with the literal NetError; any other
				// non-empty reply is parsed by Gson as a JSON array of spots and copied into
				// nameList.
				if (str != null && !"".equals(str)) {
					if (str.equals("NetError")) {
						Toast.makeText(Recommendation.this, "请开启网络", Toast.LENGTH_SHORT).show();
					} else {
						Gson gson = new Gson();
						Type type = new TypeToken<List<Recommendationbean>>() {
						}.getType();
						List<Recommendationbean> pages = gson.fromJson(str.toString(),type);
						for (int i = 0; i < pages.size(); i++) {
							CustemObject value = new CustemObject();
							value.setData(pages.get(i).getScenicName());
							value.setSid(pages.get(i).getSid());
							value.setScenicId(pages.get(i).getScenicId());
							nameList.add(value);
							
						}
					}
				} else {
					Toast.makeText(Recommendation.this, "搜索内容不存在!", Toast.LENGTH_SHORT).show();
				}
				// The dropdown is refreshed and shown on every reply while the screen is open, so
				// after a failed search it opens with an empty list.
				mAdapter.refreshData(nameList, 0);
				mSpinerPopWindow.setAdatper(mAdapter);	
				
				showSpinWindow();
				break;
			case 2:
				// An empty reply counts as a server failure; otherwise the reply is parsed as a
				// Login_Result, and only a result of ok, in any letter case, closes the screen.
				if (strr == null || "".equals(strr)) {
					Toast.makeText(Recommendation.this, "服务器出现故障",Toast.LENGTH_SHORT).show();
					break;
				} if(strr!=null){
					if (strr.equals("NetError")) {
						Toast.makeText(Recommendation.this, "请开启网络", Toast.LENGTH_SHORT).show();
						break;
					}else{
						Login_Result login = JSONObject.parseObject(strr, Login_Result.class);
						if (login.getResult().equalsIgnoreCase("ok")) {
							Toast.makeText(Recommendation.this, "上传路线成功",Toast.LENGTH_SHORT).show();
							finish();
						}else{
							Toast.makeText(Recommendation.this, "上传路线失败",Toast.LENGTH_SHORT).show();
						}
					}
				}
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	
	

	private void showSpinWindow() {
		Log.e("", "showSpinWindow");
		// The popup is given the input's current width and anchored just below it.
		mSpinerPopWindow.setWidth(jd.getWidth());
		mSpinerPopWindow.showAsDropDown(jd);
	}
	

	/**
	 * A fresh SimpleAdapter is built from aList on each call, mapping every spot name to the
	 * imageText view of the item layout; callers set it on the grid after each change.
	 */
	private ListAdapter getAdapter() {
		List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < aList.size(); i++) {

			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("itemText",aList.get(i).getData());
			list.add(map);
		}
		SimpleAdapter simpleAdapter = new SimpleAdapter(Recommendation.this,list,
				R.layout.item, new String[] { "itemText" },
				new int[] { R.id.imageText });
		return simpleAdapter;
	}

	/**
	 * Returns null for an empty list; otherwise it appends each entry in order.
	 */
	public String line(List<String> names) {
		String name = null;// 列表中值
		if (names.size() != 0) {
			for (int i = 0; i < names.size(); i++) {// 遍历列表
				name += names.get(i);// 取出列表中的值name
			}
		}
		return name;
	}

	/**
	 * Sets the ListView's height so every row fits without scrolling: each row is measured and the
	 * heights are summed, plus one divider between each pair. For example, three rows of 100 px
	 * with 2 px dividers give 300 + 2 × 2 = 304 px. Nothing changes when the ListView has no
	 * adapter.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView,
			BaseAdapter adapter) {
		// 获取ListView对应的Adapter
		BaseAdapter listAdapter = (BaseAdapter) listView.getAdapter();
		if (listAdapter == null) {
			// pre-condition
			return;
		}
		int totalHeight = 0;
		int len = listAdapter.getCount();
		for (int i = 0; i < len; i++) {
			View listItem = listAdapter.getView(i, null, listView);
			// measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height.
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}

	@Override
	public void onItemClick(int pos) {
		setHero(pos);
	}

	/**
	 * Picking a dropdown entry first puts its name in the input, and an empty name only shows a
	 * hint. A spot is added while aList has at most 5 entries, so the limit is 6: at size 5 it
	 * grows to 6, and at size 6 the add is refused.
	 */
	private void setHero(int pos) {
		if (pos >= 0 && pos <= nameList.size()) {
			CustemObject value = nameList.get(pos);
			jd.setText(value.getData());
			if (aList.size() <= 5 && jd.getText().length() == 0) {
				Toast.makeText(Recommendation.this, "你还没有输入景点哦", Toast.LENGTH_SHORT).show();
			} else if (aList.size() <= 5) {
				aList.add(nameList.get(pos));
				gridView.setAdapter(getAdapter());
				// The input is cleared after a successful add so it is ready for the next search.
				jd.setText("");
			} else {
				Toast.makeText(Recommendation.this, "最多只能添加6个景点哦", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
