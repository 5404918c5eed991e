/*
 * Lets the user pick a departure place and returns it to the caller. Row 0 of the list is "我的位置".
 * Its address starts as LOCATING and is replaced by showLocated once the single location fix and
 * its reverse geocode finish, or by FAILED if either step fails. The other rows are fixed quick
 * places, and a typed place comes from the input box. Every pick goes through back.
 */
package com.lannetix.liuliu.navigation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.lannetix.liuliu.mian.BaseActivity;
import com.lannetix.liuliu.mian.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 定位：选出发地。Locates the device once and reverse-geocodes the fix into "我的位置"; the user
 * picks that, one of the quick places, or types a place. The pick goes back to Guide_fragment
 * under "result" with result code 1; "我的位置" gives "定位失败" when locating failed.
 */
public class DingweiActivity extends BaseActivity implements AMapLocationListener,
		GeocodeSearch.OnGeocodeSearchListener, View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Sent with every pick. The back button finishes without a result, so the caller then gets the
	 * default cancelled code.
	 */
	public static final int RESULT_CODE = 1;// Guide_fragment.RESULT_CODE
	private static final String LOCATING = "正在定位…";
	private static final String FAILED = "定位失败";
	// 常用出发地
	private static final String[] QUICK = { "上海火车站", "上海虹桥火车站", "上海浦东国际机场",
			"上海虹桥国际机场", "上海人民广场" };

	private TextView dingweiView;
	private EditText input;
	/**
	 * Backing list for the SimpleAdapter. showLocated changes row 0 in place.
	 */
	private List<Map<String, String>> places = new ArrayList<Map<String, String>>();
	private SimpleAdapter adapter;
	private AMapLocationClient mlocationClient;
	private GeocodeSearch geocoderSearch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dingwei);
		dingweiView = (TextView) findViewById(R.id.dingwei_title);
		input = (EditText) findViewById(R.id.edittxt_result);
		findViewById(R.id.dingwei_back).setOnClickListener(this);
		findViewById(R.id.btn_pos).setOnClickListener(this);

		// The located row must stay at index 0, because onItemClick and showLocated both address
		// it by that index.
		places.add(place("我的位置", LOCATING));
		for (String q : QUICK) {
			places.add(place(q, "常用地点"));
		}
		// Binds each row's "name" and "address" values to the two text views of the row layout.
		adapter = new SimpleAdapter(this, places, R.layout.poi_result_list, new String[] { "name",
				"address" }, new int[] { R.id.poiName, R.id.poiAddress });
		ListView list = (ListView) findViewById(R.id.ListView_nav_search_list_poi);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);

		geocoderSearch = new GeocodeSearch(this);
		geocoderSearch.setOnGeocodeSearchListener(this);
		mlocationClient = new AMapLocationClient(this);
		mlocationClient.setLocationListener(this);
		// The fix arrives in onLocationChanged, which uses geocoderSearch, so geocoderSearch is
		// set up before locating starts.
		mlocationClient.startLocation();
	}

	private static Map<String, String> place(String name, String address) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("name", name);
		map.put("address", address);
		return map;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dingwei_back:
			finish();
			break;
		case R.id.btn_pos:
			// Trimmed, so input made only of spaces counts as empty.
			String typed = input.getText().toString().trim();
			if (typed.length() == 0) {
				Toast.makeText(this, "请输入出发地", Toast.LENGTH_SHORT).show();
			} else {
				back(typed);
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 我的位置 gives its address, a quick place its name
		String picked = places.get(position).get(position == 0 ? "address" : "name");
		// Until locating finishes, tapping row 0 only repeats the waiting text. After showLocated
		// has run, its text is returned, even FAILED.
		if (LOCATING.equals(picked)) {
			Toast.makeText(this, LOCATING, Toast.LENGTH_SHORT).show();
		} else {
			back(picked);
		}
	}

	private void back(String place) {
		Intent data = new Intent();
		data.putExtra("result", place);
		// Typed, located and quick picks all use the same code, so the caller can tell them apart
		// only by the text.
		setResult(RESULT_CODE, data);
		finish();
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// 只定位一次
		mlocationClient.stopLocation();
		// Error code 0 means the fix succeeded. The query then asks for the address within 200 of
		// the point in AMap coordinates, and the answer comes to onRegeocodeSearched.
		if (amapLocation.getErrorCode() == 0) {
			LatLonPoint point = new LatLonPoint(amapLocation.getLatitude(), amapLocation.getLongitude());
			geocoderSearch.getFromLocationAsyn(new RegeocodeQuery(point, 200, GeocodeSearch.AMAP));
		} else {
			showLocated(FAILED);
		}
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// If any part of the result is missing, FAILED is shown rather than leaving the row stuck
		// on LOCATING.
		if (rCode == 0 && result != null && result.getRegeocodeAddress() != null
				&& result.getRegeocodeAddress().getFormatAddress() != null) {
			showLocated(result.getRegeocodeAddress().getFormatAddress());
		} else {
			showLocated(FAILED);
		}
	}

	@Override
	public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
	}

	/**
	 * Both the title and row 0 change; notifyDataSetChanged makes the list read the new address
	 * from the shared map.
	 */
	private void showLocated(String address) {
		dingweiView.setText(address);
		places.get(0).put("address", address);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the location client. stopLocation has already run if a fix arrived.
		mlocationClient.onDestroy();
	}
}
