/*
 * Binds Travle_Itinerary items to a ListView, one row per item showing its travel date and route
 * name. A new row inflates travel_item and keeps its two TextViews in a ViewHolder tag; a recycled
 * row reuses that holder.
 */
package com.lannetix.liuliu.fragement;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannetix.liuliu.beans.Travle_Itinerary;
import com.lannetix.liuliu.mian.R;

import java.util.List;

/**
 * 我的旅程: 出行日期和线路。
 */
public class Travle_Iti_Adapter extends BaseAdapter {
	/**
	 * Held by reference; changes to this list show only after notifyDataSetChanged.
	 */
	private List<Travle_Itinerary> list;
	private LayoutInflater inflater;

	public Travle_Iti_Adapter(Context context, List<Travle_Itinerary> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a new row inflates travel_item and looks up its views; recycled rows read them from
		// the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.travel_item, null);
			holder.travel_date = (TextView) convertView.findViewById(R.id.travel_date);
			holder.route_name = (TextView) convertView.findViewById(R.id.route_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Travle_Itinerary item = list.get(position);
		holder.travel_date.setText(item.getTravelDate());
		// The getter is spelled getRoutName; keep that spelling when calling it.
		holder.route_name.setText(item.getRoutName());
		return convertView;
	}

	class ViewHolder {
		TextView travel_date;
		TextView route_name;
	}
}
