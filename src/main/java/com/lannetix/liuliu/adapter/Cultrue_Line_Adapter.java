/*
 * Turns a list of Cultrue_Line_Data into cultrue_line_item rows showing getImage() through the
 * shared ImageLoader and getName() as text. Each inflated row keeps a ViewHolder in its tag, so
 * reusing a row costs no view lookups. The list is held by reference, and each id is the row's
 * position.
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
import com.lannetix.liuliu.beans.Cultrue_Line_Data;
import com.lannetix.liuliu.mian.R;

import java.util.List;

/**
 * 文化专线的景点列表: 图片和景点名。
 */
public class Cultrue_Line_Adapter extends BaseAdapter {
	private List<Cultrue_Line_Data> list;
	private LayoutInflater inflater;

	public Cultrue_Line_Adapter(List<Cultrue_Line_Data> list, Context context) {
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

	/**
	 * The id is just the position, so it does not follow an item that moves in the list.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.cultrue_line_item, null);
			holder.cultrue_line_item_image = (ImageView) convertView.findViewById(R.id.cultrue_line_item_image);
			holder.cultrue_line_item_name = (TextView) convertView.findViewById(R.id.cultrue_line_item_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both fields are set on every call, since a reused row keeps the text and picture of the
		// item it showed before.
		Cultrue_Line_Data item = list.get(position);
		ImageLoader.getInstance().displayImage(item.getImage(), holder.cultrue_line_item_image);
		holder.cultrue_line_item_name.setText(item.getName());
		return convertView;
	}

	class ViewHolder {
		ImageView cultrue_line_item_image;
		TextView cultrue_line_item_name;
	}
}
