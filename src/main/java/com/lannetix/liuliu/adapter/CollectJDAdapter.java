/*
 * Fills collection_jingdian_item rows from a list of CollectJD: the shared ImageLoader loads each
 * item's picture into the row's image view, while its title and date go into the two text views. A
 * row inflated here stores its ViewHolder as the view's tag, so a recycled row skips findViewById.
 * The list is kept as passed in, and each row's id is its position.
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
import com.lannetix.liuliu.beans.CollectJD;
import com.lannetix.liuliu.mian.R;

import java.util.List;

/**
 * 收藏的景点: 图片、景点名、收藏日期。
 */
public class CollectJDAdapter extends BaseAdapter {
	private List<CollectJD> list;
	private LayoutInflater inflater;

	public CollectJDAdapter(List<CollectJD> list, Context context) {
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
			convertView = inflater.inflate(R.layout.collection_jingdian_item, null);
			holder.collect_jd_img = (ImageView) convertView.findViewById(R.id.collect_jd_img);
			holder.collect_jd_title = (TextView) convertView.findViewById(R.id.collect_jd_title);
			holder.collect_time = (TextView) convertView.findViewById(R.id.collect_time);
			convertView.setTag(holder);
		} else {
			// A recycled row was inflated in the branch above, so its tag is the ViewHolder set
			// there.
			holder = (ViewHolder) convertView.getTag();
		}
		CollectJD item = list.get(position);
		ImageLoader.getInstance().displayImage(item.getPic(), holder.collect_jd_img);
		holder.collect_jd_title.setText(item.getJdTitle());
		holder.collect_time.setText(item.getDate());
		return convertView;
	}

	class ViewHolder {
		ImageView collect_jd_img;
		TextView collect_jd_title;
		TextView collect_time;
	}
}
