/*
 * Binds Voucher items to a ListView, each row showing an amount and a description. getView
 * inflates my_voucher_item for a new row, keeps its two TextViews in a ViewHolder tag for reuse,
 * and fills them from the voucher at the given position.
 */
package com.lannetix.liuliu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannetix.liuliu.beans.Voucher;
import com.lannetix.liuliu.mian.R;

import java.util.List;

/**
 * 抵金券列表: 金额和说明。
 */
public class Voucher_Adapter extends BaseAdapter {
	/**
	 * Held by reference, so the row count and content follow this list; changes need
	 * notifyDataSetChanged to show.
	 */
	private List<Voucher> list;
	private LayoutInflater inflater;

	public Voucher_Adapter(Context context, List<Voucher> list) {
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
		// Only a new row inflates and looks up its views; recycled rows reuse the holder from
		// their tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.my_voucher_item, null);
			holder.my_voucher_amount = (TextView) convertView.findViewById(R.id.my_voucher_amount);
			holder.my_voucher_shuoming2 = (TextView) convertView.findViewById(R.id.my_voucher_shuoming2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Each row reads the voucher at its position afresh, so the recycled views never keep an
		// older item's text.
		Voucher item = list.get(position);
		holder.my_voucher_amount.setText(item.getVoucherAmount());
		holder.my_voucher_shuoming2.setText(item.getVoucherDescription());
		return convertView;
	}

	class ViewHolder {
		TextView my_voucher_amount;
		TextView my_voucher_shuoming2;
	}
}
