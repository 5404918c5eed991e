/*
 * Lists orders that can be refunded, each with name, count, amount and a selection circle, and
 * records the user's picks in chosen. Tapping a row's choose1 area toggles its order in chosen and
 * swaps the circle drawable to match. Membership uses List.contains and remove, so it follows
 * Order.equals. An order is added only when not already present, so chosen holds no duplicates
 * from these taps.
 */
package com.lannetix.liuliu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannetix.liuliu.beans.Order;
import com.lannetix.liuliu.mian.R;

import java.util.ArrayList;
import java.util.List;

public class Refund_OrderAdapter extends BaseAdapter{
	
	View view;
	Context context;
	LayoutInflater mInflater;
	List<Order> list=new ArrayList<Order>();
	/** 选中要退款的订单 (RefundActivity 读它) */
	public List<Order> chosen=new ArrayList<Order>();
	

	public Refund_OrderAdapter(Context context,List<Order> list) {
		super();
		this.context = context;	
		this.list=list;
		mInflater=LayoutInflater.from(context);
	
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
	
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Final so the click listener captures this row's holder and position.
		final ViewHolder holder;
		if(convertView==null){
			convertView=mInflater.inflate(R.layout.order_refund_item,null);
			holder=new ViewHolder();
			holder.name=(TextView) convertView.findViewById(R.id.order_refund_text);
			holder.chooseimage=(ImageView) convertView.findViewById(R.id.order_refund_image);
			holder.choose1=(RelativeLayout) convertView.findViewById(R.id.order_refund_relative2);
			holder.content=(TextView) convertView.findViewById(R.id.order_refund_text2);
			holder.price=(TextView) convertView.findViewById(R.id.order_refund_text3);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		holder.name.setText(list.get(position).getOrder_name());
		holder.content.setText(list.get(position).getOrder_count());
		// Amounts get a leading ¥ sign, e.g. 80 shows as ¥80.
		holder.price.setText("\u00A5"+list.get(position).getOrderAmount());
		// The mark follows chosen, so a recycled or rebound row shows its own order's state.
		holder.chooseimage.setImageResource(chosen.contains(list.get(position))?R.drawable.btn_yuanquan_click:R.drawable.btn_yuanquan);
		// Replaced on every bind, so a recycled row toggles the order now at its position.
		holder.choose1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggle trace: a first tap on an order adds it, chosen grows by one and the
				// circle fills; a second tap removes it and clears the circle.
				if (!chosen.contains(list.get(position))) {
					 holder.chooseimage.setImageResource(R.drawable.btn_yuanquan_click);
					 chosen.add(list.get(position));
				}else{
					holder.chooseimage.setImageResource(R.drawable.btn_yuanquan);
					chosen.remove(list.get(position));
				}
				
			}
		});
		
		return convertView;
	}
	
	public class ViewHolder{ 
		 TextView name;
		 TextView content;
		 TextView price;
		 ImageView chooseimage;
		 RelativeLayout choose1;
	}

}
