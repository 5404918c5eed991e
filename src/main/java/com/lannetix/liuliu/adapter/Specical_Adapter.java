/*
 * Binds Special_Data items to a ListView, each row showing an image, a title, a group line and a
 * discount. As in the other list adapters, getView inflates special_favourable_item once per new
 * row and caches its four views in a ViewHolder tag. The image comes from its URL through
 * ImageLoader, and the current price is shown with the suffix 折 appended.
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
import com.lannetix.liuliu.beans.Special_Data;
import com.lannetix.liuliu.mian.R;

import java.util.List;

/**
 * 特价线路列表: 图片、线路名、所含景点、折扣。
 */
public class Specical_Adapter extends BaseAdapter {
	/**
	 * Held by reference; getCount and getView read it live, so the list must not change without a
	 * notifyDataSetChanged call.
	 */
	private List<Special_Data> list;
	private LayoutInflater inflater;

	public Specical_Adapter(List<Special_Data> list, Context context) {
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
		// Only a fresh row inflates the layout and resolves its four views; recycled rows take
		// them from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.special_favourable_item, null);
			holder.special_favourable_image = (ImageView) convertView.findViewById(R.id.special_favourable_image);
			holder.special_favourable_title = (TextView) convertView.findViewById(R.id.special_favourable_title);
			holder.special_favourable_group = (TextView) convertView.findViewById(R.id.special_favourable_group);
			holder.special_favourable_show = (TextView) convertView.findViewById(R.id.special_favourable_show);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Special_Data item = list.get(position);
		// The ImageLoader singleton loads asynchronously and must be initialised before rows are
		// drawn.
		ImageLoader.getInstance().displayImage(item.getSpecial_favourable_image(), holder.special_favourable_image);
		holder.special_favourable_title.setText(item.getSpecial_favourable_title());
		holder.special_favourable_group.setText(item.getSpecial_favourable_group());
		// String concatenation accepts any value type: a current price of 8.5 shows as "8.5折", and
		// a null one shows as "null折".
		holder.special_favourable_show.setText(item.getSpecial_favourable_current_price() + "折");
		return convertView;
	}

	class ViewHolder {
		ImageView special_favourable_image;
		TextView special_favourable_title;
		TextView special_favourable_group;
		TextView special_favourable_show;
	}
}
