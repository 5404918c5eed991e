/*
 * Shows the route passed in by the caller as two list rows, departure and destination, taken from
 * the "chufadi" and "mudi" extras. The back view closes the screen.
 */
package com.lannetix.liuliu.navigation;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.lannetix.liuliu.mian.BaseActivity;
import com.lannetix.liuliu.mian.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 路线：the route Guide_fragment searched, from "chufadi" to "mudi". Route planning and its map
 * are AMap's; here the route is listed as its start and end.
 */
public class NavigeFrist extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nav);
		// The intent must carry extras; a missing key gives a null value, which SimpleAdapter
		// shows as empty text.
		Bundle bundle = getIntent().getExtras();
		List<Map<String, String>> route = new ArrayList<Map<String, String>>();
		route.add(stop("出发地", bundle.getString("chufadi")));
		route.add(stop("目的地", bundle.getString("mudi")));
		ListView list = (ListView) findViewById(R.id.busroute_lv);
		// Binds each row's "name" and "info" values to the two text views of the route item
		// layout.
		list.setAdapter(new SimpleAdapter(this, route, R.layout.busrouteitem, new String[] { "name",
				"info" }, new int[] { R.id.busrout_name, R.id.busrout_info }));
		findViewById(R.id.nav_group_back).setOnClickListener(this);
	}

	private static Map<String, String> stop(String name, String info) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("name", name);
		map.put("info", info);
		return map;
	}

	@Override
	public void onClick(View v) {
		// The back view is the only one registered here, so every click finishes.
		finish();
	}
}
