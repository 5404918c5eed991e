/*
 * Loads the signed-in user's orders for orderState 1 from the server, lists them, and offers a
 * button that passes the loaded list to RefundActivity. InitData builds the request body in json
 * and starts Task. Task posts it on a background thread and hands the reply to the handler as
 * message 1 on the main thread. The handler rebuilds list from that reply and binds it to the list
 * view. Network changes reported through NetBroadcastReceiver's static counters cause at most one
 * reload per reconnect; the fragment adds itself as a listener in onStart, and onPause clears the
 * listener list.
 */
package com.lannetix.liuliu.fragement;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.lannetix.liuliu.adapter.Already_Pay_Adapter;
import com.lannetix.liuliu.beans.Order;
import com.lannetix.liuliu.beans.ScenicSpots;
import com.lannetix.liuliu.beans.UserTouristRouteOrder;
import com.lannetix.liuliu.mian.Api;
import com.lannetix.liuliu.mian.R;
import com.lannetix.liuliu.receiver.NetBroadcastReceiver;
import com.lannetix.liuliu.receiver.NetUtils;
import com.lannetix.liuliu.submit.RefundActivity;
import com.lannetix.liuliu.utils.DateUtils;
import com.lannetix.liuliu.utils.HttpPostUtil;
import com.lannetix.liuliu.utils.MyApplication;
import com.lannetix.liuliu.utils.WholeListView;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 已支付
 *
 */
public class Already_Pay_fragment extends Fragment implements View.OnClickListener ,NetBroadcastReceiver.OnNetChangeListener{

    private View view;
    private TextView refund;
    private WholeListView listView;
    /**
     * Kept on the fragment instance rather than the view, so a recreated view can rebind it
     * without a new request; the refund button also passes this same list on.
     */
    private List<Order> list= new ArrayList<>();
    private Already_Pay_Adapter adapter;
    /**
     * Holds the latest reply text, set from msg.obj in the handler.
     */
    private String str;
    /**
     * Request body written on the main thread by InitData and read by Task on its background
     * thread.
     */
    private JSONObject json;



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Rewrites the shared resources configuration with fontScale 1.0, so text sizes here do
        // not follow the system font-size setting.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.fontScale = (float) 1.0;  //设置一个固定值进行转换
        res.updateConfiguration(config, res.getDisplayMetrics());

        // Inflated without a parent, so the layout's root layout parameters are not applied
        // against the container.
        view=inflater.inflate(R.layout.already_pay,null);
        initView();


        return view;
    }

    /**
     * Each call replaces json with a fresh object holding the phone number and orderState 1, then
     * starts a new Task against the order query endpoint.
     */
    private void InitData() {
        json=new JSONObject();
        json.put("loginPhoneNumber",MyApplication.user_phone);
        json.put("orderState",1);
            new Task().execute(Api.QueryOderPaidUnPaidRefund);

    }

    /**
     * Fetches only when list is still empty; a list that survived from an earlier view is bound
     * again as it is, with no request.
     */
    private void initView() {



        refund= (TextView) view.findViewById(R.id.alreadytext4);
        listView= (WholeListView) view.findViewById(R.id.aplistview);

        listView.setFocusable(false);


        if (list.size()==0){
            InitData();
        }else {
            adapter=new Already_Pay_Adapter(MyApplication.getInstance(),list);
            listView.setAdapter(adapter);
        }



        refund.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.alreadytext4:
                Intent intent=new Intent(getActivity(), RefundActivity.class);
                // list is the ArrayList created at its declaration and is never reassigned, so the
                // cast to Serializable holds.
                intent.putExtra("already", (Serializable) list);
                startActivity(intent);
                break;

        }
    }

    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            // Replies can arrive after the fragment has left its activity; getActivity() is then
            // null and the Toast and adapter calls below would fail, so the message is dropped.
            if (getActivity() == null) {
                return;// 页面已关闭
            }
            switch (msg.what) {
                case 1:

                    str = (String) msg.obj;
                    if (str != null && !"".equals(str)) {
                        if (str.equals("NetError")) {
                            Toast.makeText(getActivity(), "请开启网络", Toast.LENGTH_SHORT).show();
                        } else {
                            if (str.length() != 0) {
                                // Clearing before parsing means a new response replaces the old
                                // orders rather than appending; a reply that is not an order array
                                // (an error object, null) leaves the list empty.
                                list.clear();


                                List<UserTouristRouteOrder> userTouristRouteOrderList=null;
                                Type type = new TypeToken<List <UserTouristRouteOrder>>() {}.getType();
                                // 不是订单数组: 当作没有订单
                                userTouristRouteOrderList = HttpPostUtil.parseReply(str.toString(), type);
                                // A null parse result counts as zero orders, so the loop is
                                // skipped and list stays empty.
                                int s=userTouristRouteOrderList==null?0:userTouristRouteOrderList.size();

                                for (int i=0;i<s;i++){
                                    Order order=new Order();
                                    if (userTouristRouteOrderList.get(i)!=null){

                                        // Each field is copied only when present; missing fields
                                        // keep whatever default Order has.
                                        if (userTouristRouteOrderList.get(i).getSid()!=null){
                                            order.setOrder_id(userTouristRouteOrderList.get(i).getSid());
                                        }
                                        if (userTouristRouteOrderList.get(i).getOrderNumber()!=null){
                                            order.setOrder_name("订单编号："+userTouristRouteOrderList.get(i).getOrderNumber());
                                        }
                                        if (userTouristRouteOrderList.get(i).getTouristRoute()!=null){
                                        ArrayList<ScenicSpots> spots= (ArrayList<ScenicSpots>) userTouristRouteOrderList.get(i).getTouristRoute().getScenicSpotLst();
                                        // Only the first scenic spot is read; a route with no spot
                                        // shows an empty name (the row's adapter needs a count).
                                        if (spots!=null&&spots.size()!=0&&spots.get(0).getScenicName()!=null){
                                            String str=spots.get(0).getScenicName();
                                            // Commas in the name become plus signs, e.g. "A,B,C"
                                            // gives "A+B+C"; split drops trailing empty parts, so
                                            // "A,B," gives "A+B".
                                            if (str.contains(",")){
                                                String [] st=str.split(",");

                                                String groupString = "";
                                                int lens = st.length;
                                                for (int q = 0; q < lens; q++) {
                                                    if (q == lens - 1) {
                                                        groupString += st[q];
                                                    } else {
                                                        groupString += st[q] + "+";
                                                    }
                                                }
                                                order.setOrder_count(groupString);

                                            }else {
                                                order.setOrder_count(str);
                                            }

                                        }else {
                                            order.setOrder_count("");
                                        }
                                        }
                                        // The use time is turned into display text through
                                        // DateUtils.timeStampToDateStr.
                                        if (userTouristRouteOrderList.get(i).getOrderUseTime()!=null){
                                            order.setOrder_time(DateUtils.timeStampToDateStr(userTouristRouteOrderList.get(i).getOrderUseTime()));
                                        }
                                        // The same amount string is parsed twice and stored as
                                        // both orderAmount and commodity_price; a string
                                        // Float.valueOf cannot parse throws here.
                                        if (userTouristRouteOrderList.get(i).getOrderAmount()!=null){
                                            order.setOrderAmount(Float.valueOf(userTouristRouteOrderList.get(i).getOrderAmount()));
                                        }

                                        if (userTouristRouteOrderList.get(i).getOrderAmount()!=null){
                                            order.setCommodity_price(Float.valueOf(userTouristRouteOrderList.get(i).getOrderAmount()));
                                        }
                                        // Payment type 1 gets the bank-card label and 2 the 微信支付
                                        // label; any other value, including 0, gets the 支付宝支付
                                        // label.
                                        if (userTouristRouteOrderList.get(i).getPayment()!=null){
                                            int yy=userTouristRouteOrderList.get(i).getPayment().getPaymentType();
                                            if (yy==1){
                                                order.setPay_way("银行卡支付");
                                            }else if (yy==2){
                                                order.setPay_way("微信支付");
                                            }else {
                                                order.setPay_way("支付宝支付");
                                            }
                                        }

                                    }
                                    // Added even when the entry was null, so a null element still
                                    // yields a blank row.
                                    list.add(order);
                                }

                                // With an empty result the old adapter is kept; it points at the
                                // now-cleared list, so it is told.
                                if (list.size()!=0){
                                    adapter=new Already_Pay_Adapter(MyApplication.getInstance(),list);
                                    listView.setAdapter(adapter);
                                }else if (adapter!=null){
                                    adapter.notifyDataSetChanged();
                                }


                            }
                        }
                    }


                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
    @Override
    public void onNetChange() {
        // While offline, the toast shows only when Ncishu is not already 1; setting it to 1 keeps
        // repeated offline events from showing it again until a reconnect resets it.
        if (NetUtils.getNetworkState(getActivity()) == 0) {
            if (NetBroadcastReceiver.getNcishu() != 1) {

                NetBroadcastReceiver.setYcishu(0);
                NetBroadcastReceiver.setNcishu(1);

                Toast.makeText(getActivity(), "请连接网络", Toast.LENGTH_SHORT).show();
            }

        } else {

            // Ycishu 0 marks a reconnect not yet handled; flipping it to 1 makes InitData run once
            // per reconnect.
            if (NetBroadcastReceiver.getYcishu() == 0) {


                NetBroadcastReceiver.setNet(true);

                NetBroadcastReceiver.setNcishu(0);
                NetBroadcastReceiver.setYcishu(1);

                InitData();

            }

        }
    }
    /**
     * Runs the POST off the main thread, then passes the reply to the handler so that list and
     * views are touched only on the main thread.
     */
    private class Task extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            // The URL comes from the single argument given to execute; json is read at this
            // moment, on the background thread.
            String reg = HttpPostUtil.httpPost(params[0], json, false);
            System.out.println("_+_++++++++pay+++++++++++" + reg);
            return reg;
        }

        protected void onPostExecute(String result) {
            // A null reply sends no message, so the displayed list stays as it was.
            if (result != null) {
                Message msg = handler.obtainMessage(1, result);
                handler.sendMessage(msg);
            }
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        // Clears the whole static listener list, including any listener other than this fragment.
        NetBroadcastReceiver.mListeners.clear();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered again on every start because onPause empties the list.
        NetBroadcastReceiver.mListeners.add(this);
    }
}
