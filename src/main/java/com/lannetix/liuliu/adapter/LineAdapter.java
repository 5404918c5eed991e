/*
 * Lists Line items in recommend_line_item rows: the image view gets getImg() through the shared
 * ImageLoader, then the name, getZhangshuString() and the content fill three text views. A
 * ViewHolder stored as the row's tag lets a recycled row skip the four findViewById lookups.
 * Unlike the other list adapters here, the constructor takes the context first and the list
 * second.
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
import com.lannetix.liuliu.beans.Line;
import com.lannetix.liuliu.mian.R;

import java.util.List;

/**
 * 推荐线路列表: 图片、线路名、图片张数、简介。
 */
public class LineAdapter extends BaseAdapter {
	private List<Line> list;
	private LayoutInflater inflater;

	/**
	 * Keeps the given list itself, so a caller that changes it must call notifyDataSetChanged for
	 * the rows to follow.
	 */
	public LineAdapter(Context context, List<Line> list) {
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
			convertView = inflater.inflate(R.layout.recommend_line_item, null);
			holder.item_recommend_image2 = (ImageView) convertView.findViewById(R.id.item_recommend_image2);
			holder.item_recommend_text1 = (TextView) convertView.findViewById(R.id.item_recommend_text1);
			holder.ldcount = (TextView) convertView.findViewById(R.id.ldcount);
			holder.item_recommend_text2 = (TextView) convertView.findViewById(R.id.item_recommend_text2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// All four fields are set on each call so a reused row drops the data of the line it
		// showed before.
		Line item = list.get(position);
		ImageLoader.getInstance().displayImage(item.getImg(), holder.item_recommend_image2);
		holder.item_recommend_text1.setText(item.getName());
		holder.ldcount.setText(item.getZhangshuString());
		holder.item_recommend_text2.setText(item.getContent());
		return convertView;
	}

	class ViewHolder {
		ImageView item_recommend_image2;
		TextView item_recommend_text1;
		TextView ldcount;
		TextView item_recommend_text2;
	}
}
