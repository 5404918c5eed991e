/*
 * Shows refund records, one read-only row per Order: name, count, refund time, order amount,
 * refund amount and refund state text. The constructor keeps the caller's list by reference. Rows
 * are inflated once, with their views cached in a ViewHolder tag and reused on recycle. Every bind
 * rewrites all six texts, so nothing from a previous item stays visible.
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

import java.util.ArrayList;
import java.util.List;

public class Refund_Pay_Adapter extends BaseAdapter{
	View view;
	Context context;
	LayoutInflater mInflater;
	/**
	 * Scratch slot shared by all getView calls; it holds only the row being bound.
	 */
	ViewHolder holder;
	List<Order> list=new ArrayList<Order>();

	public Refund_Pay_Adapter(Context context,List<Order> list) {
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
		// Ids are positions, so they change if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			holder=new ViewHolder();
			convertView=mInflater.inflate(R.layout.refund_item,null);
			holder.order_name=(TextView) convertView.findViewById(R.id.refundtext2);
			holder.order_line=(TextView) convertView.findViewById(R.id.refundtext3);
			holder.order_time=(TextView) convertView.findViewById(R.id.refundtext9);
			holder.pay_price=(TextView) convertView.findViewById(R.id.refundtext10);
			holder.refund_price=(TextView) convertView.findViewById(R.id.refundtext11);
			holder.refund_status2=(TextView) convertView.findViewById(R.id.refundtext4);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		holder.order_name.setText(list.get(position).getOrder_name());
		// The order_line view shows the order count.
		holder.order_line.setText(list.get(position).getOrder_count());
		// Refund_Pay_fragment fills the refund time, the order amount and the prepaid amount.
		holder.order_time.setText(list.get(position).getRefundTime());
		// Amounts get a leading ¥ sign, e.g. 120 shows as ¥120.
		holder.pay_price.setText("\u00A5"+list.get(position).getOrderAmount());
		// The prepaid amount is what goes back.
		holder.refund_price.setText("\u00A5"+list.get(position).getPrePaymentAmount());
		// The refund state is shown exactly as stored, with no mapping.
		holder.refund_status2.setText(list.get(position).getRefundState());
		return convertView;
	}
	
	public class ViewHolder{ 
		 private TextView order_name;
		 private TextView order_line;
		 private TextView order_time;
		 private TextView pay_price;
		 private TextView refund_price;
		 private TextView refund_status1;
		 private TextView refund_status2;
	}

}
