/*
 * Binds Itinerary_Detail days to a ListView, one row per day with four TextViews. New rows inflate
 * itinerary_detail_item and cache their views in a ViewHolder tag; recycled rows reuse it. Each
 * row then shows the day's date, its label, its scenic spot and its transport.
 */
package com.lannetix.liuliu.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannetix.liuliu.beans.Itinerary_Detail;
import com.lannetix.liuliu.mian.R;

import java.util.List;

/**
 * 行程详情, 每天一行: 日期、"T1"…、景点、交通。
 */
public class ItineraryDetail_Adapter extends BaseAdapter {
	/**
	 * Held by reference; the rows follow this list's current contents once notifyDataSetChanged is
	 * called.
	 */
	private List<Itinerary_Detail> list;
	private LayoutInflater inflater;

	public ItineraryDetail_Adapter(Context context, List<Itinerary_Detail> list) {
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
		// Inflating and the four view lookups happen only for a new row.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.itinerary_detail_item, null);
			holder.itinerary_day = (TextView) convertView.findViewById(R.id.itinerary_day);
			holder.itinerary_day2 = (TextView) convertView.findViewById(R.id.itinerary_day2);
			holder.trip_1 = (TextView) convertView.findViewById(R.id.trip_1);
			holder.trip_2 = (TextView) convertView.findViewById(R.id.trip_2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Itinerary_Detail item = list.get(position);
		// The view names do not match the fields: itinerary_day gets the date, trip_1 the name and
		// trip_2 the transport; keep this mapping if the layout changes.
		holder.itinerary_day.setText(item.getDate());
		holder.itinerary_day2.setText(item.getItinerary_day2());
		holder.trip_1.setText(item.getName());
		holder.trip_2.setText(item.getJiaotong());
		return convertView;
	}

	class ViewHolder {
		TextView itinerary_day;
		TextView itinerary_day2;
		TextView trip_1;
		TextView trip_2;
	}
}
