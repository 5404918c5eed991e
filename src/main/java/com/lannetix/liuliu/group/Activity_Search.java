/*
 * Shows search results that arrive as a JSON array of scenic spots in the "content" intent extra,
 * with no network call of its own. onCreate shows the loading dialog and reads the extra before
 * datainit runs. datainit binds the views and calls initData, which parses the spots into rows and
 * closes the dialog. Only then is the adapter attached. Tapping a row opens the group detail
 * screen for that spot.
 */
package com.lannetix.liuliu.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lannetix.liuliu.adapter.SouSuo_adapter;
import com.lannetix.liuliu.beans.Images;
import com.lannetix.liuliu.beans.ScenicSpots;
import com.lannetix.liuliu.beans.sousuo_bean;
import com.lannetix.liuliu.detail.Activity_Group_Detail;
import com.lannetix.liuliu.mian.Api;
import com.lannetix.liuliu.mian.BaseActivity;
import com.lannetix.liuliu.mian.R;
import com.lannetix.liuliu.utils.MyApplication;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class Activity_Search extends BaseActivity implements
		View.OnClickListener {

	private String contentString;
	private ListView sousuo_list;
	private LinearLayout sousou_back;
	/**
	 * Row data built by initData; positions here are the ListView positions used by the item click
	 * handler.
	 */
	private ArrayList<sousuo_bean> list = new ArrayList<sousuo_bean>();
	private SouSuo_adapter adapter;

	 private String str;
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去头
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sousuo);
		MyApplication.showDialog(Activity_Search.this);
		 // Must be read before datainit, because initData parses this string.
		 str = getIntent().getStringExtra("content");
		datainit();
	}

	private void datainit() {
		sousuo_list = (ListView) super.findViewById(R.id.sousuo_list);
		sousou_back = (LinearLayout) super.findViewById(R.id.sousou_back);
		initData();
		// With no results no adapter is set, so the list simply stays empty.
		if (list.size() != 0) {
			adapter = new SouSuo_adapter(list,
					Activity_Search.this);
			sousuo_list.setAdapter(adapter);
		}
		sousou_back.setOnClickListener(this);
		sousuo_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(Activity_Search.this,
						Activity_Group_Detail.class);
				// The detail screen receives count "5" here, while the discounted-spot list sends
				// "0" for the same key.
				intent.putExtra("count", "5");
				intent.putExtra("poi", position);
				intent.putExtra("sid",
						list.get(position).getSid());
				intent.putExtra("scenicId",
						list.get(position).getScenicId());
				startActivity(intent);
			}
		});

	}

	private void initData() {

		Gson gson = new Gson();
		 // TypeToken keeps the generic List<ScenicSpots> type so Gson builds ScenicSpots objects
		 // rather than maps.
		 Type type = new TypeToken<List<ScenicSpots>>() {}.getType();
		 List<ScenicSpots> scenicSpots = gson.fromJson(str.toString(),type);
		 int len = scenicSpots.size();
		for (int i = 0; i < len; i++) {
			sousuo_bean bean = new sousuo_bean();
			// Fields that are null in the JSON are left unset on the bean instead of being copied
			// as null.
			if (scenicSpots.get(i) != null) {
				if (scenicSpots.get(i).getImageLst() != null && !scenicSpots.get(i).getImageLst().isEmpty()) {
					List<Images> imageLst = scenicSpots.get(i).getImageLst();
					// Only the first image is used; a spot with no images keeps its row, without a picture.
					if (imageLst.get(0).getImagesUrl() != null) {
						bean.setSousuo_image(Api.picture + imageLst.get(0).getImagesUrl());
					}
				}
				if (scenicSpots.get(i).getScenicId() != null) {
					bean.setScenicId(scenicSpots.get(i).getScenicId());
				}
				if (scenicSpots.get(i).getScenicName() != null) {
					bean.setSousuo_name(scenicSpots.get(i).getScenicName());
				}
				if (scenicSpots.get(i).getScenicSynopsis() != null) {
					bean.setSousuo_show(scenicSpots.get(i).getScenicSynopsis());
				}
				if (scenicSpots.get(i).getSid() != null) {
					bean.setSid(scenicSpots.get(i).getSid());
				}
			}
			// Null array entries add no row, so row indexes shift: for spots [A, null, C], row 1
			// is C.
			if (scenicSpots.get(i) != null) {
				list.add(bean);
			}

		}
		// Closes the dialog opened in onCreate; parsing is synchronous, so it closes before the
		// list is shown.
		MyApplication.cancle();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sousou_back:
			finish();

			break;

		default:
			break;
		}
	}
}
