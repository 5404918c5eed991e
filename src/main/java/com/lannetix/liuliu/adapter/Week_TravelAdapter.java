/*
 * Shows Week_Travel items, each row with an image loaded by URL through the shared ImageLoader,
 * the item name, and the week_imt marker on the first three positions. New rows are inflated once
 * and keep their views in a ViewHolder tag. Every bind resets image, name and marker visibility,
 * so recycled rows carry nothing over.
 */
package com.lannetix.liuliu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lannetix.liuliu.beans.Week_Travel;
import com.lannetix.liuliu.mian.R;

import java.util.ArrayList;

public class Week_TravelAdapter extends BaseAdapter {
	private ArrayList<Week_Travel> list;
	/**
	 * Scratch field shared by all getView calls; it holds only the row being bound.
	 */
	private ViewHolder holder;

	private Context context;
	private LayoutInflater inflater;

	public Week_TravelAdapter(ArrayList<Week_Travel> list, Context context) {
		super();
		this.list = list;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int poinsion) {
		return list.get(poinsion);
	}

	@Override
	public long getItemId(int poinsion) {
		// Ids are just positions.
		return poinsion;
	}

	@Override
	public View getView(int poinsion, View contview, ViewGroup parent) {
		if (contview == null) {
			holder = new ViewHolder();
			contview =inflater.inflate(R.layout.week_list_item, null);
			holder.wk_image=(ImageView) contview.findViewById(R.id.wk_image);
			holder.wk_name=(TextView) contview.findViewById(R.id.wk_name);
			holder.week_imt=(ImageView) contview.findViewById(R.id.week_imt);
			contview.setTag(holder);
		}else{
			holder=(ViewHolder) contview.getTag();
		}
		// Only positions 0 to 2 show the marker; a recycled row hides it again.
		if (poinsion<=2) {
			holder.week_imt.setVisibility(View.VISIBLE);
		} else {
			holder.week_imt.setVisibility(View.GONE);
		}
		// Binding the new URL to the reused ImageView replaces the previous item's picture.
		ImageLoader.getInstance().displayImage(list.get(poinsion).getWeek_travel_image(), holder.wk_image);
		holder.wk_name.setText(list.get(poinsion).getWeek_travel_name());
		return contview;
	}
	public class ViewHolder{
		ImageView wk_image;
		ImageView week_imt;
		TextView wk_name;
		TextView wk_money;
	}
	
}
