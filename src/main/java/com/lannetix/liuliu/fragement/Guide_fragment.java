/*
 * Shows an AMap map that locates the device, turns the fix into an address, and offers route
 * search and a voice-guide entry. The fragment is its own LocationSource. The map calls activate
 * with its listener, which builds an AMapLocationClient that reports to onLocationChanged. That
 * method forwards each good fix to the map and calls getAddress. onRegeocodeSearched then moves
 * the camera and marker, fills the empty first field and calls deactivate. onResume activates
 * again and onPause deactivates, so each resume gives one fresh lookup, while DingweiActivity's
 * reply comes back through onActivityResult.
 */
package com.lannetix.liuliu.fragement;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.lannetix.liuliu.login.Login_Activity;
import com.lannetix.liuliu.mian.R;
import com.lannetix.liuliu.navigation.DingweiActivity;
import com.lannetix.liuliu.navigation.NavigeFrist;
import com.lannetix.liuliu.navigation.VoiceGuideActivity;
import com.lannetix.liuliu.utils.MyApplication;
import com.lannetix.liuliu.utils.PullTo;

import overlayutil.AMapUtil;
import overlayutil.ToastUtil;

/**
 * The fields hold the map, the location client and the views; they are shared by the lifecycle
 * callbacks, the location callbacks and the click listeners set in initView.
 */
public class Guide_fragment extends Fragment  implements LocationSource,
		GeocodeSearch.OnGeocodeSearchListener,AMapLocationListener{
	private MapView mapView;
	private AMap aMap;
	private LinearLayout locationLayout;
	private Button sousuo;
	
	//电子语音导览
	private RelativeLayout voice;
	
	private GeocodeSearch geocoderSearch;
	/**
	 * Holds the most recent formatted address, written only by onRegeocodeSearched.
	 */
	private String addressName = null;
	private AMapLocationClient mlocationClient;
	private AMapLocationClientOption mLocationOption;
	/**
	 * The map's own location listener, handed in by activate; deactivate sets it to null, and
	 * onLocationChanged then ignores incoming fixes.
	 */
	private OnLocationChangedListener mListener;
	private Marker regeoMarker;
	/**
	 * The latest successful fix, stored by onLocationChanged and read again in onRegeocodeSearched
	 * to place the camera and the marker.
	 */
	private LatLonPoint latLonPoint;
	private EditText chufadi,mudidi;//出发地目的地
	private Button btn1,btn2,btn3,btn4,btn5,btn6,btn7,btn8,btn9;
	
	private TextView dingweiView;//定位title

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		//不随系统字体大小改变而改变
		Resources res = super.getResources();
        // Pins fontScale to 1.0 on the host's Resources, so this layout keeps its size when the
        // user changes the system font size.
        Configuration config = new Configuration();
        config.fontScale = 1.0f;
        res.updateConfiguration(config, res.getDisplayMetrics());
		View v = inflater.inflate(R.layout.activity_guide, null);
		mapView = (MapView)v.findViewById(R.id.mapl);
		// The MapView must receive onCreate with the saved state before initView calls getMap on
		// it; the other lifecycle calls are forwarded below.
		mapView.onCreate(savedInstanceState);// 此方法必须重写

		initView(v);
		return v;
	}

	private void initView(View v) {
		// Each new view brings a new map, so setUpMap and the marker are set on it, and the geocoder
		// is rebuilt, whenever the view is created again.
		if (aMap != mapView.getMap()) {
			aMap = mapView.getMap();
			setUpMap();
			regeoMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
						.icon(BitmapDescriptorFactory
								.defaultMarker(0)));
		}
		// Reverse-geocode replies come back asynchronously to this fragment's onRegeocodeSearched.
		geocoderSearch = new GeocodeSearch(getActivity());
		geocoderSearch.setOnGeocodeSearchListener(this);
		aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);// 定位一次，且将视角移动到地图中心点。
		
		chufadi = (EditText) v.findViewById(R.id.culture_line_star_et);
		mudidi = (EditText) v.findViewById(R.id.culture_line_end_et);
		dingweiView = (TextView) v.findViewById(R.id.guide_dingwei);
		// 如点击定位到栏目上
		locationLayout = (LinearLayout) v.findViewById(R.id.dingwei_layout);
		sousuo = (Button) v.findViewById(R.id.serch);
		voice = (RelativeLayout) v.findViewById(R.id.ele_yuying);

		btn1 = (Button) v.findViewById(R.id.g_button1);
		btn2 = (Button) v.findViewById(R.id.g_button2);
		btn3 = (Button) v.findViewById(R.id.g_button3);
		btn4 = (Button) v.findViewById(R.id.g_button4);
		btn5 = (Button) v.findViewById(R.id.g_button5);
		btn6 = (Button) v.findViewById(R.id.g_button6);
		btn7 = (Button) v.findViewById(R.id.g_button7);
		btn8 = (Button) v.findViewById(R.id.g_button8);
		btn9 = (Button) v.findViewById(R.id.g_button9);
		//下拉刷新
		PullTo view = (PullTo) v.findViewById(R.id.home_cl);
		// Both callbacks only end the refresh or load state with code 3; no data is reloaded.
		view.setOnRefreshListener(new PullTo.OnRefreshListener() {
			@Override
			public void onRefresh(PullTo pullToRefreshLayout) {
				// 下拉刷新操作

				pullToRefreshLayout.refreshFinish(3);
			}

			@Override
			public void onLoadMore(PullTo pullToRefreshLayout) {
				// 加载操作
				// 千万别忘了告诉控件加载完毕了哦！
				pullToRefreshLayout.loadmoreFinish(3);
			}
		});
		
		// Each of the nine buttons replaces the whole text of mudidi with a fixed prefix followed
		// by that button's own label.
		btn1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				mudidi.setText("上海" + btn1.getText());
			}
		});
		btn2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				mudidi.setText("上海" + btn2.getText());
			}
		});
		btn3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				mudidi.setText("上海" + btn3.getText());
			}
		});
		btn4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				mudidi.setText("上海" + btn4.getText());
			}
		});
		btn5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				mudidi.setText("上海" + btn5.getText());
			}
		});
		btn6.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				mudidi.setText("上海" + btn6.getText());
			}
		});
		btn7.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				mudidi.setText("上海" + btn7.getText());
			}
		});
		btn8.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				mudidi.setText("上海" + btn8.getText());
			}
		});
		btn9.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				mudidi.setText("上海" + btn9.getText());
			}
		});
		
		sousuo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String starNote = chufadi.getText().toString();
				String endNote = mudidi.getText().toString();
				// Only a length of zero is rejected, so text made of spaces passes; both values go
				// to NavigeFrist under the keys "chufadi" and "mudi".
				if(starNote.length() == 0 || endNote.length() == 0){
					Toast.makeText(getActivity(), "请输入准确的起始位置", Toast.LENGTH_LONG).show();
				} else {
					Intent intent = new Intent(getActivity(), NavigeFrist.class);
					Bundle bundle = new Bundle();
					bundle.putString("chufadi", starNote);
					bundle.putString("mudi", endNote);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});

		locationLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), DingweiActivity.class);
				// The picked place comes back to onActivityResult, matched by REQUEST_CODE.
				startActivityForResult(intent, REQUEST_CODE);

			}
		});
		voice.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The literal is the receiver of equals, so a null user_phone cannot throw; only a
				// non-null, non-empty value opens VoiceGuideActivity, and anything else shows a
				// toast and opens Login_Activity.
				if(!"".equals(MyApplication.user_phone) && MyApplication.user_phone!=null){
					
				 Intent intent=new Intent(getActivity(),VoiceGuideActivity.class);
				 startActivity(intent);	
				}else{
					Toast.makeText(getActivity(), "你还未登录，请登录", Toast.LENGTH_SHORT).show();
					Intent intent=new Intent(getActivity(),Login_Activity.class);
					startActivity(intent);	
				}
				
			 
			}
		});
	}
	
	/**
	 * Both codes are 1; onActivityResult reacts only when the request and the returned result code
	 * both match.
	 */
	private static final int REQUEST_CODE = 1;
	public static final int RESULT_CODE = 1;
	 @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		 // Any other code is ignored; for example a Back press returns RESULT_CANCELED (0) and
		 // leaves both fields as they were.
		 if (requestCode == REQUEST_CODE && resultCode == RESULT_CODE) {
			 Bundle bundle = data.getExtras();
			 String strResult = bundle.getString("result");
			 // When the result equals the failure text, chufadi is cleared and only the title
			 // shows that text; any other result fills both.
			 if(strResult.equals("定位失败")){
				 chufadi.setText("");
				 dingweiView.setText(strResult);
			 } else {
				 chufadi.setText(strResult);
				 dingweiView.setText(strResult);
			 }
		 }
	}
	/**
	 * 设置一些amap的属性
	 */
	private void setUpMap() {
		// Registering this fragment as the source makes the map call activate and deactivate,
		// which start and stop the location client.
		aMap.setLocationSource(this);// 设置定位监听
		aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
		aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
		 aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
	}
	/**
	 * 方法必须重写
	 */
	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
		// mapView.onResume has the map activate this source again with its own listener, so
		// mListener is set again here and a fresh client reports to it.
		activate(mListener);
	}
	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
		// Stopping the client on pause means no fixes arrive while the fragment is hidden;
		// onResume builds a new one.
		deactivate();
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}
	@Override
	public void onDestroy(){
		super.onDestroy();
		mapView.onDestroy();
		// The client may already be null, because deactivate destroys it and clears the field.
		if(mlocationClient != null){
			mlocationClient.onDestroy();
		}
	}
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// A null mListener means the source is deactivated, so fixes arriving after that are
		// dropped.
		if (mListener != null && amapLocation != null) {
			if (amapLocation != null
					&& amapLocation.getErrorCode() == 0) {
				mListener.onLocationChanged(amapLocation);// 显示系统小蓝点

				double lat = amapLocation.getLatitude();
				double lon = amapLocation.getLongitude();
				latLonPoint = new LatLonPoint(lat, lon);
				// Starts an asynchronous reverse geocode; the address arrives later in
				// onRegeocodeSearched.
				getAddress(latLonPoint);
System.out.println("经纬"+lat+"  "+lon);
			} else {
				String errText = "定位失败," + amapLocation.getErrorCode()+ ": " + amapLocation.getErrorInfo();
				Log.e("AmapErr",errText);
			}
		}
	}
	@Override
	public void activate(OnLocationChangedListener listener) {
		mListener = listener;
		// The client is built only when none exists, so a repeated activate only swaps the
		// listener and does not start a second client.
		if (mlocationClient == null) {
			mlocationClient = new AMapLocationClient(getActivity());
			mLocationOption = new AMapLocationClientOption();
			//设置定位监听
			mlocationClient.setLocationListener(this);
			//设置为低功耗定位模式
			mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
			//设置定位参数
			mlocationClient.setLocationOption(mLocationOption);
			mlocationClient.startLocation();
		}

	}
	/**
	 * 响应逆地理编码
	 */
	public void getAddress(final LatLonPoint latLonPoint) {

		// Asks for the address within 200 metres of the point, with the point given in AMap
		// coordinates.
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,GeocodeSearch.AMAP);
		geocoderSearch.getFromLocationAsyn(query);
	}

	@Override
	public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		System.out.println("进入转码");
		// Only rCode 0 with a non-null formatted address updates the map; 27 and 32 show a network
		// or a key error, and any other code passes silently.
		if (rCode == 0) {
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {
				addressName = result.getRegeocodeAddress().getFormatAddress();
				   // Centres the map on the fix at zoom level 15 and moves the red marker to the
				   // same spot.
				   aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(AMapUtil.convertToLatLng(latLonPoint), 15));
				   regeoMarker.setPosition(AMapUtil.convertToLatLng(latLonPoint)); 
				   System.out.println("地址为"+addressName);
				   // Location stops after the first successful address; onResume starts it again,
				   // so a start point already there (picked or typed) is kept.
				   deactivate();
				   // An EditText's length() is the length of its text, so a start point the user
				   // already typed or picked is never overwritten.
				   if (chufadi.length() == 0) {
					   chufadi.setText(addressName);
					   dingweiView.setText(addressName);
				   }
	} } else if (rCode == 27) {
		ToastUtil.show(getActivity(), R.string.error_network);
	} else if (rCode == 32) {
		ToastUtil.show(getActivity(), R.string.error_key);
	} 
}
	@Override
	public void deactivate() {
		// Called by the map, by onPause and after a successful address; clearing mListener first
		// makes onLocationChanged ignore late fixes.
		System.out.println("停止定位");
		mListener = null;
		if (mlocationClient != null) {
			mlocationClient.stopLocation();
			mlocationClient.onDestroy();
		}
		System.out.println("销毁成功");
		// The client is destroyed and dropped here, so the next activate builds a fresh one.
		mlocationClient = null;
	}
}
