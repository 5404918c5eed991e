/*
 * Backs a popup list of any objects: each row inflates spiner_item_layout and sets its textView to
 * the object's toString(). refreshData swaps in a new list and tells the view to redraw;
 * subclasses only fix the element type.
 */
package com.lannetix.liuliu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannetix.liuliu.mian.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉列表 (SpinerPopWindow) 的适配器: 每行显示一个对象的 toString()。
 */
public abstract class AbstractSpinerAdapter<T> extends BaseAdapter {

	/** 下拉列表选中第 pos 行时回调 */
	public interface IOnItemSelectListener {
		void onItemClick(int pos);
	}

	/**
	 * Starts empty so getCount is 0 before the first refreshData.
	 */
	private List<T> list = new ArrayList<T>();
	private LayoutInflater inflater;

	public AbstractSpinerAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Shows the given objects; selIndex is the row chosen at first, which this list does not mark.
	 */
	public void refreshData(List<T> objects, int selIndex) {
		// Holds the caller's list itself, so later changes to it show after the next
		// notifyDataSetChanged.
		list = objects;
		notifyDataSetChanged();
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
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.spiner_item_layout, null);
		}
		((TextView) convertView.findViewById(R.id.textView)).setText(list.get(position).toString());
		return convertView;
	}
}
