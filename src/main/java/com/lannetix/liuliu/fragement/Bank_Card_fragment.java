/*
 * Lists the user's bank cards, each reduced to its last four digits; a long press deletes a card
 * after confirmation, and a row opens BindingBankCardActivity to add one. show() puts the phone
 * number into the shared json and starts Task, whose reply reaches the handler as message 1 and
 * rebuilds list. A delete runs on a plain thread that stores its reply in str and sends message 2;
 * the handler reads str and removes the row at poision. The same json object carries both the
 * query and the delete request, and network changes trigger show() once per reconnect through
 * NetBroadcastReceiver's static counters.
 */
package com.lannetix.liuliu.fragement;

import android.annotation.SuppressLint;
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
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.lannetix.liuliu.adapter.Bank_CardAdapter;
import com.lannetix.liuliu.beans.Bank_Card;
import com.lannetix.liuliu.beans.DeleteResult;
import com.lannetix.liuliu.beans.Wallet;
import com.lannetix.liuliu.krelve.view.CustomAlertDialog;
import com.lannetix.liuliu.mian.Api;
import com.lannetix.liuliu.mian.R;
import com.lannetix.liuliu.receiver.NetBroadcastReceiver;
import com.lannetix.liuliu.receiver.NetUtils;
import com.lannetix.liuliu.setup.BindingBankCardActivity;
import com.lannetix.liuliu.utils.HttpPostUtil;
import com.lannetix.liuliu.utils.MyApplication;
import com.lannetix.liuliu.utils.WholeListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的银行卡
 *
 */
public class Bank_Card_fragment extends Fragment implements View.OnClickListener ,NetBroadcastReceiver.OnNetChangeListener{

    private View view,view2;
    private WholeListView listView;
    /**
     * Kept across view recreation; rows are removed by index from this list when a delete
     * succeeds.
     */
    private List<Bank_Card> list= new ArrayList<>();
    int flog=0;
    private LinearLayout add;
    private String str;
    /**
     * One object for every request; show() sets loginPhoneNumber, and a delete adds sid and
     * bankCardIsDelete to the same object.
     */
    JSONObject json=new JSONObject();
    private Bank_CardAdapter adapter;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Forces fontScale to 1.0 on the shared resources, so card text ignores the system
        // font-size setting.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.fontScale = (float) 1.0;  //设置一个固定值进行转换
        res.updateConfiguration(config, res.getDisplayMetrics());
        // Passes the hosting activity to the application's addActivity.
        MyApplication.getInstance().addActivity(getActivity());
        view=inflater.inflate(R.layout.my_bank_card,null);
        view2=inflater.inflate(R.layout.bank_card_item,null);

        initView();

        return view;
    }



    /**
     * Also called on every reconnect, so cards get reloaded without recreating the view.
     */
    public void show(){
        json.put("loginPhoneNumber",MyApplication.user_phone);
        // Cards already loaded show at once; the list is always asked for again, so a card bound
        // elsewhere shows up too.
        if (list.size()!=0){
            adapter=new Bank_CardAdapter(MyApplication.getInstance(),list,0);
            listView.setAdapter(adapter);
        }
        new Task().execute(Api.QueryBankCard);
    }

    private void initView() {
        add=(LinearLayout)view.findViewById(R.id.reirelative2);
        add.setOnClickListener(this);

        listView= (WholeListView)view.findViewById(R.id.mbclistView);

        // Runs before the listener below is set, so the long-press handler is not yet attached
        // when the request starts.
        show();

        listView.setFocusable(false);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, final View itemView,final int position, long id) {

                // The negative button does nothing besides closing the dialog;
                // setCancelable(false) below means only the two buttons dismiss it.
                CustomAlertDialog dialog=new CustomAlertDialog(getActivity()).builder()
                        .setTitle("确定删除银行卡？")
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                dialog.setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row index is saved here because the handler's case 2 removes
                        // list.get(poision) after the reply arrives.
                        poision=position;
                        json.put("sid",list.get(position).getSid());
                        json.put("bankCardIsDelete","1");
                        new Thread(){
                            public void run(){
                                // The reply is written to the shared str field rather than into
                                // the message, so case 2 reads str; a Task reply handled first in
                                // case 1 would overwrite it.
                                str = HttpPostUtil.httpPost(Api.UpdateBankCardRedPacketState, json, false);
                                Message msg=new Message();
                                msg.what=2;
                                handler.sendMessage(msg);
                            };
                        }.start();
                    }
                });
                dialog.setCancelable(false);
                dialog.show();

                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }

    private int poision;
    @SuppressLint("ResourceAsColor")
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.reirelative2:
                Intent intent=new Intent(getActivity(), BindingBankCardActivity.class);
                startActivity(intent);
                break;

        }
    }

    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            // A reply arriving after the fragment left its activity is dropped, since
            // getActivity() would be null for the Toast.
            if (getActivity() == null) return;
            switch (msg.what) {
                case 1:

                     str = (String) msg.obj;
                    if (str != null && !"".equals(str)) {
                        if (str.equals("NetError")) {
                            Toast.makeText(getActivity(), "请开启网络", Toast.LENGTH_SHORT).show();
                        } else {


                            if (str.length() != 0) {

                                // Old cards are cleared before parsing, so a reply that is not a
                                // card array shows no cards.
                                list.clear();

                                List<Wallet> walletList;
                                Type type = new TypeToken<List <Wallet>>() {}.getType();
                                walletList = HttpPostUtil.parseReply(str.toString(), type);

                                if (walletList != null && walletList.size()!=0){

                                    int wl=walletList.size();
                                    for (int i=0;i<wl;i++){
                                        Bank_Card bank_Card=new Bank_Card();
                                        // Unlike the order list, a null entry adds no row here, so
                                        // list indices can differ from walletList indices.
                                        if (walletList.get(i)!=null){

                                            if (walletList.get(i).getSid()!=null){
                                                bank_Card.setSid(walletList.get(i).getSid());
                                            }

                                            if (walletList.get(i).getBankCardName()!=null){
                                                bank_Card.setBank_card__name(walletList.get(i).getBankCardName());
                                            }

                                            if (walletList.get(i).getBankCardExtName()!=null){
                                                bank_Card.setBankCardExtName(walletList.get(i).getBankCardExtName());
                                            }


                                            if (Api.picture+walletList.get(i).getBankCardIco()!=null){
                                                bank_Card.setBank_card_image(Api.picture+walletList.get(i).getBankCardIco());
                                            }

                                            // Only the last four digits are kept, e.g.
                                            // "6222001234" gives "1234"; a number shorter than
                                            // four leaves the card number unset.
                                            if (walletList.get(i).getBankCardNumber().length()>=4){
                                                walletList.get(i).getBankCardNumber().substring(walletList.get(i).getBankCardNumber().length()-4);
                                                String gg=walletList.get(i).getBankCardNumber().substring(walletList.get(i).getBankCardNumber().length()-4,walletList.get(i).getBankCardNumber().length());
                                                bank_Card.setBank_card_number(gg);
                                            }



                                            list.add(bank_Card);
                                        }

                                    }


                                }





                                // Rebound after a refresh too, so no card that is gone stays on screen.
                                if (list.size()!=0 || adapter!=null){
                                    adapter=new Bank_CardAdapter(MyApplication.getInstance(),list,0);
                                    listView.setAdapter(adapter);
                                }







                            }
                        }
                    }


                    break;
                // Reads the delete reply from str, written by the delete thread, rather than from
                // msg.obj.
                case 2:
                    if (str != null && !"".equals(str)) {
                        if (str.equals("NetError")) {
                            Toast.makeText(getActivity(), "请开启网络", Toast.LENGTH_SHORT).show();
                        } else {
                            if (str.length() != 0) {
                            // The delete reply is parsed as DeleteResult, and only "ok" removes
                            // the row; a reply that is no result removes nothing.
                            DeleteResult deleteResult= HttpPostUtil.parseReply(str,DeleteResult.class);
                                if (deleteResult != null && "ok".equals(deleteResult.getResult())){
                                    // Removes by the index saved at confirmation; if list was
                                    // rebuilt in the meantime, that index refers to the new list.
                                    list.remove(poision);

                                    // Setting the existing adapter again redraws from list, which
                                    // the adapter holds and which now lacks the removed card.
                                    listView.setAdapter(adapter);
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
        // While offline, Ncishu at 1 means the toast has already shown, so it appears once until a
        // reconnect resets the counter.
        if (NetUtils.getNetworkState(getActivity()) == 0) {
            if (NetBroadcastReceiver.getNcishu() != 1) {

                NetBroadcastReceiver.setYcishu(0);
                NetBroadcastReceiver.setNcishu(1);

                Toast.makeText(getActivity(), "请连接网络", Toast.LENGTH_SHORT).show();
            }

        } else {

            // On reconnect show() asks for the cards again.
            if (NetBroadcastReceiver.getYcishu() == 0) {


                NetBroadcastReceiver.setNet(true);

                NetBroadcastReceiver.setNcishu(0);
                NetBroadcastReceiver.setYcishu(1);

                show();

            }

        }
    }

    /**
     * Card query task: posts json on a background thread and hands the reply to the handler as
     * message 1 on the main thread.
     */
    private class Task extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            // Reads json at this point on the background thread, so any keys from an earlier
            // delete are sent too.
            String reg = HttpPostUtil.httpPost(params[0], json, false);
            System.out.println("_+_++++++++++++++++++++++");
            return reg;
        }

        protected void onPostExecute(String result) {
            // A null reply sends nothing, leaving the shown cards unchanged.
            if (result != null) {
                Message msg = handler.obtainMessage(1, result);
                handler.sendMessage(msg);
            }
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        // Clears every registered listener, not only this fragment.
        NetBroadcastReceiver.mListeners.clear();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Re-added on each start, because onPause emptied the listener list.
        NetBroadcastReceiver.mListeners.add(this);
    }

}
