/*
 * Fills a list with paid orders, one row per Order in the list given to the constructor, showing
 * name, count, time, unit price, total amount and payment method. The adapter keeps the caller's
 * list by reference, so items and count follow that list. getView inflates each new row once and
 * keeps its looked-up views in a ViewHolder stored as the row's tag. Recycled rows reuse that
 * holder, and only their texts are rewritten. Item ids are simply positions.
 */
package com.lannetix.liuliu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannetix.liuliu.beans.Order;
import com.lannetix.liuliu.mian.R;

import java.util.List;

public class Already_Pay_Adapter extends BaseAdapter{
	View view;
	Context context;
	LayoutInflater mInflater;
	/**
	 * Scratch slot shared by every getView call; it only holds the holder of the row being bound.
	 */
	ViewHolder holder;
	List<Order> list;

	public Already_Pay_Adapter(Context context,List<Order> list) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			holder=new ViewHolder();
			convertView=mInflater.inflate(R.layout.already_pay_item,null);
			
			holder.order_name=(TextView) convertView.findViewById(R.id.apitext1);
			holder.order_count=(TextView) convertView.findViewById(R.id.apitext2);
			holder.order_time=(TextView) convertView.findViewById(R.id.apitext4);
			holder.commodity_price=(TextView) convertView.findViewById(R.id.apitext5);
			holder.total_price=(TextView) convertView.findViewById(R.id.apitext11);
			holder.pay_way=(TextView) convertView.findViewById(R.id.apitext13);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		holder.order_name.setText(list.get(position).getOrder_name());
		holder.order_count.setText(list.get(position).getOrder_count().toString());
		// The time gets the suffix 日前 appended, so a value of 3 shows as 3日前.
		holder.order_time.setText(list.get(position).getOrder_time()+"日前");
		// Prices carry a leading ¥ sign, e.g. 25 shows as ¥25.
		holder.commodity_price.setText("\u00A5"+list.get(position).getCommodity_price());
		
		holder.total_price.setText("\u00A5"+list.get(position).getOrderAmount());
		holder.pay_way.setText(list.get(position).getPay_way());
		return convertView;
	}
	
	public class ViewHolder{ 
		 private TextView order_name;
		 private TextView order_count;
		 private TextView order_num;
		 private TextView order_time;
		 private TextView commodity_price;
		 private TextView total_price;
		 private TextView pay_way;
	}

}
