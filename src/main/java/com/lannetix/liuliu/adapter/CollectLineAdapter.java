/*
 * Fills collection_line_item rows from a list of CollectLine: each row's image view gets the
 * item's picture through the shared ImageLoader, the title view gets getJdLine() and the time view
 * its date. The layout reuses the collect_jd_* view ids, and a ViewHolder kept in each row's tag
 * saves the lookups when ListView hands back a recycled row. Ids are positions, so they shift if
 * the list is reordered.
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
import com.lannetix.liuliu.beans.CollectLine;
import com.lannetix.liuliu.mian.R;

import java.util.List;

/**
 * 收藏的线路: 图片、线路、收藏日期。
 */
public class CollectLineAdapter extends BaseAdapter {
	private List<CollectLine> list;
	private LayoutInflater inflater;

	public CollectLineAdapter(List<CollectLine> list, Context context) {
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
			convertView = inflater.inflate(R.layout.collection_line_item, null);
			holder.collect_jd_img = (ImageView) convertView.findViewById(R.id.collect_jd_img);
			holder.collect_jd_title = (TextView) convertView.findViewById(R.id.collect_jd_title);
			holder.collect_time = (TextView) convertView.findViewById(R.id.collect_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Binds every field on each call, because a recycled row still shows the previous item's
		// data.
		CollectLine item = list.get(position);
		ImageLoader.getInstance().displayImage(item.getPic(), holder.collect_jd_img);
		holder.collect_jd_title.setText(item.getJdLine());
		holder.collect_time.setText(item.getDate());
		return convertView;
	}

	class ViewHolder {
		ImageView collect_jd_img;
		TextView collect_jd_title;
		TextView collect_time;
	}
}
