/*
 * Shows Qinzi items, each row with an image loaded by URL through the shared ImageLoader, the item
 * name, and the qinzi_imt marker on the first three positions only. New rows are inflated once and
 * their views kept in a ViewHolder tag, which recycled rows reuse. Every bind resets the marker's
 * visibility, so it never leaks onto a later position.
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
import com.umeng.socialize.utils.Log;
import com.lannetix.liuliu.beans.Qinzi;
import com.lannetix.liuliu.mian.R;

import java.util.ArrayList;

public class QinziAdapter extends BaseAdapter {
	private ArrayList<Qinzi> list;
	/**
	 * Scratch field shared by all getView calls; it holds only the row currently being bound.
	 */
	private ViewHolder holder;

	private Context context;
	private LayoutInflater inflater;

	public QinziAdapter(ArrayList<Qinzi> list, Context context) {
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
		return poinsion;
	}

	@Override
	public View getView(int poinsion, View contview, ViewGroup parent) {
		if (contview == null) {
			holder = new ViewHolder();
			contview = inflater.inflate(R.layout.qinzi_item, null);
			holder.qinzi_image=(ImageView) contview.findViewById(R.id.qinzi_image);
			holder.qinzi_imt=(ImageView) contview.findViewById(R.id.qinzi_imt);
			holder.qinzi_name=(TextView) contview.findViewById(R.id.qinzi_name);
			contview.setTag(holder);
		}else{
			holder=(ViewHolder) contview.getTag();
		}
		// Only the first three positions, 0 to 2, show the marker; a recycled row hides it again.
		if (poinsion<=2) {
			holder.qinzi_imt.setVisibility(View.VISIBLE);
		} else {
			holder.qinzi_imt.setVisibility(View.GONE);
		}
		// A new URL on the reused ImageView replaces the previous item's picture.
		ImageLoader.getInstance().displayImage(list.get(poinsion).getQinzi_image(), holder.qinzi_image);
		holder.qinzi_name.setText(list.get(poinsion).getQinzi_name());
		// Logs cshi plus the position, e.g. cshi5, on every bind, including each scroll.
		Log.e("cshi"+poinsion);
		return contview;
	}
	public class ViewHolder{
		ImageView qinzi_image;
		ImageView qinzi_imt;
		TextView qinzi_name;
		TextView qingzi_money;
	}
	
}
