/*
 * Lists bank cards, one row per Bank_Card in the caller's list. Each row shows the card image,
 * fetched by URL through the shared ImageLoader, along with the bank name, a tail-number line and
 * the lajitong icon. Views are looked up once per inflated row and kept in a ViewHolder on its
 * tag, so recycled rows only get new content.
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
import com.lannetix.liuliu.beans.Bank_Card;
import com.lannetix.liuliu.mian.R;

import java.util.ArrayList;
import java.util.List;

public class Bank_CardAdapter extends BaseAdapter{
	
	View view;
	Context context;
	LayoutInflater mInflater;
	ViewHolder holder;
	int flag;
	List<Bank_Card> list=new ArrayList<Bank_Card>();
	

	public Bank_CardAdapter(Context context,List<Bank_Card> list,int flag) {
		super();
		this.context = context;	
		this.list=list;
		this.flag=flag;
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
			convertView=mInflater.inflate(R.layout.bank_card_item,null);
			holder=new ViewHolder();
			holder.name=(TextView) convertView.findViewById(R.id.bcitext1);
			holder.image=(ImageView) convertView.findViewById(R.id.bciimage);
			holder.lajitong=(ImageView) convertView.findViewById(R.id.reiimage);
			holder.number=(TextView) convertView.findViewById(R.id.bcitext2);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		// Set on every bind, with the same drawable for all rows.
		holder.lajitong.setImageResource(R.drawable.wdqb_btn_lajitong);
		// Binding by URL onto the recycled ImageView replaces whatever image the row showed for
		// its previous item.
		ImageLoader.getInstance().displayImage(list.get(position).getBank_card_image(),holder.image);
		holder.name.setText(list.get(position).getBank_card__name());
		// Parts are joined with no separator: number 1234 and extension X give 尾号1234X.
		holder.number.setText("尾号"+list.get(position).getBank_card_number()+list.get(position).getBankCardExtName());
		return convertView;
	}
	
	public class ViewHolder{
		 TextView name;
		 TextView number;
		 ImageView image;
		 ImageView lajitong;
	}

}
