/*
 * Binds a list of Linedetailbean items to a ListView, one row per item showing its title and its
 * show text. getView inflates line_detail_item only for a new row, keeps its two TextViews in a
 * ViewHolder stored as the view's tag, and on a recycled row reuses that holder before filling it
 * with the item at the position.
 */
package com.lannetix.liuliu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannetix.liuliu.beans.Linedetailbean;
import com.lannetix.liuliu.mian.R;

import java.util.List;

/**
 * 线路详情里的景点列表: 景点名和简介。
 */
public class LineDetailAdapter extends BaseAdapter {
	/**
	 * Holds the caller's list by reference, so the rows follow its current contents once
	 * notifyDataSetChanged is called.
	 */
	private List<Linedetailbean> list;
	private LayoutInflater inflater;

	public LineDetailAdapter(Context context, List<Linedetailbean> list) {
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
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflating with a null parent means the row's root layout params from the XML are not
			// resolved against the ListView.
			convertView = inflater.inflate(R.layout.line_detail_item, null);
			holder.line_detail_item_title = (TextView) convertView.findViewById(R.id.line_detail_item_title);
			holder.line_detail_item_show = (TextView) convertView.findViewById(R.id.line_detail_item_show);
			convertView.setTag(holder);
		} else {
			// A recycled row already carries the holder set when it was inflated, so the view
			// lookups are not repeated.
			holder = (ViewHolder) convertView.getTag();
		}
		Linedetailbean item = list.get(position);
		holder.line_detail_item_title.setText(item.getTitle());
		holder.line_detail_item_show.setText(item.getShow());
		return convertView;
	}

	class ViewHolder {
		TextView line_detail_item_title;
		TextView line_detail_item_show;
	}
}
