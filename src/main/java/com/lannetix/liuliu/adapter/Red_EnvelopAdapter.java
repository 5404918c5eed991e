/*
 * Lists red packets with amount, claim label, description, type and validity period, and lets a
 * tap on an unclaimed label claim that packet. A claim flips the label and its background at once
 * and writes state "1" into the list item. It then posts walletId and redPacketState to
 * Api.UpdateBankCardRedPacketState on a new thread. A state of "1" means claimed, and any other
 * value shows the claim label. All rows share one JSONObject for these posts.
 */
package com.lannetix.liuliu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lannetix.liuliu.beans.Red_Envelope;
import com.lannetix.liuliu.mian.Api;
import com.lannetix.liuliu.mian.R;
import com.lannetix.liuliu.utils.HttpPostUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 红包列表适配器
 *
 */
public class Red_EnvelopAdapter extends BaseAdapter {
    View view;
    Context context;
    LayoutInflater mInflater;
    List<Red_Envelope> list = new ArrayList<Red_Envelope>();
    /**
     * One request body for all rows; each claim overwrites both keys just before its post.
     */
    JSONObject jsonObject = new JSONObject();

    public Red_EnvelopAdapter(Context context, List<Red_Envelope> list) {
        super();
        this.context = context;
        this.list = list;
        mInflater = LayoutInflater.from(context);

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
        // Final so the click listener captures this row's holder, as it does position.
        final ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.red_envelope_item, null);
            holder = new ViewHolder();
            holder.redPacketAmount = (TextView) convertView.findViewById(R.id.redPacketAmount);
            holder.redPacketState = (TextView) convertView.findViewById(R.id.redPacketState);
            holder.redPacketDescription = (TextView) convertView.findViewById(R.id.redPacketDescription);
            holder.redPacketType = (TextView) convertView.findViewById(R.id.redPacketType);
            holder.youxiaoqi = (TextView) convertView.findViewById(R.id.redyouxiaoqi);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //得到每个余额红包的 金额
        holder.redPacketAmount.setText("\u00A5" + list.get(position).getRedPacketAmount());
        // State "1" shows 已领取; any other value, e.g. "0", shows 领取, which the click handler tests
        // for.
        if (list.get(position).getRedPacketState().equals("1"))holder.redPacketState.setText("已领取"); 
        else holder.redPacketState.setText("领取"); 
        // A claimed packet also looks claimed, as it does right after the tap.
        holder.redPacketState.setBackgroundResource(list.get(position).getRedPacketState().equals("1") ? R.drawable.alreadyredshape : R.drawable.redshape);
        holder.redPacketDescription.setText((list.get(position).getRedPacketDescription())); 
    	holder.redPacketType.setText(list.get(position).getRedPacketType());
        // Start and end are joined by a dash: A and B give 有效期A-B.
        holder.youxiaoqi.setText("有效期"+list.get(position).getRedPacketStartTime()+"-"+list.get(position).getRedPacketEndTime());
        // Set anew on each bind, so a recycled label acts on its current position.
        holder.redPacketState.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The test reads the label, not the item, so tapping an already claimed label does
				// nothing.
				if (holder.redPacketState.getText().toString().equals("领取")) {
					   holder.redPacketState.setText("已领取"); 
					   holder.redPacketState.setBackgroundResource(R.drawable.alreadyredshape);  
					   // The packet's wallet sid; the packet stays claimed when its row is rebound.
					   jsonObject.put("walletId",list.get(position).getRed_Envelope_id());
					   list.get(position).setRedPacketState("1");
		        	   jsonObject.put("redPacketState","1"); 
		        	   // The post runs off the UI thread; the row's claimed look does not wait for
		        	   // or depend on its reply.
		        	   new Thread(){
			               public void run() {
			              HttpPostUtil.httpPost(Api.UpdateBankCardRedPacketState,jsonObject,false); 
									};
							}.start();
				}
				
			}
		});
        return convertView;
    }

    public class ViewHolder {
        TextView redPacketAmount;
        TextView redPacketState;
    	TextView redPacketDescription;
    	TextView redPacketType;
    	TextView youxiaoqi;

    }

}
