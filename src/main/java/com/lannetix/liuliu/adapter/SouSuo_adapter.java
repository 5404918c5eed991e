/*
 * Binds search results of type sousuo_bean to a ListView, each row showing an image, a name and a
 * short text. New rows are inflated from sousuo_item with their three views cached in a ViewHolder
 * tag, recycled rows reuse it, and the image is fetched from its URL by the shared ImageLoader
 * while the two texts are set directly.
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
import com.lannetix.liuliu.beans.sousuo_bean;
import com.lannetix.liuliu.mian.R;

import java.util.List;

/**
 * 景点搜索结果: 图片、景点名、简介。
 */
public class SouSuo_adapter extends BaseAdapter {
	private List<sousuo_bean> list;
	private LayoutInflater inflater;

	/**
	 * Parameters come in the order list then context, the reverse of LineDetailAdapter.
	 */
	public SouSuo_adapter(List<sousuo_bean> list, Context context) {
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
		// A null convertView is the only case that inflates and looks up views; every later call
		// for a recycled row skips this work.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.sousuo_item, null);
			holder.sousuo_image = (ImageView) convertView.findViewById(R.id.sousuo_image);
			holder.sousuo_name = (TextView) convertView.findViewById(R.id.sousuo_name);
			holder.sousuo_show = (TextView) convertView.findViewById(R.id.sousuo_show);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		sousuo_bean item = list.get(position);
		// Loading is asynchronous through the ImageLoader singleton, which must be initialised
		// before the first row is drawn, and a recycled ImageView is handed its new URL here.
		ImageLoader.getInstance().displayImage(item.getSousuo_image(), holder.sousuo_image);
		holder.sousuo_name.setText(item.getSousuo_name());
		holder.sousuo_show.setText(item.getSousuo_show());
		return convertView;
	}

	class ViewHolder {
		ImageView sousuo_image;
		TextView sousuo_name;
		TextView sousuo_show;
	}
}
