/*
 * Shows the logged-in user's vouchers in a list. On view creation it fixes the font scale,
 * inflates the layout and calls show(), which either posts the user's phone number to the voucher
 * query through Task or rebinds the vouchers already held in list. Task hands the response string
 * to the handler as message 1, where a JSON array of Wallet objects becomes Voucher entries
 * appended to list and bound to a new adapter. While started, the fragment is a network-change
 * listener, and it calls show() again when the network comes back.
 */
package com.lannetix.liuliu.fragement;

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
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lannetix.liuliu.adapter.Voucher_Adapter;
import com.lannetix.liuliu.beans.Voucher;
import com.lannetix.liuliu.beans.Wallet;
import com.lannetix.liuliu.mian.Api;
import com.lannetix.liuliu.mian.R;
import com.lannetix.liuliu.receiver.NetBroadcastReceiver;
import com.lannetix.liuliu.receiver.NetUtils;
import com.lannetix.liuliu.utils.HttpPostUtil;
import com.lannetix.liuliu.utils.MyApplication;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

//我的券
public class Voucher_Fragment extends Fragment implements NetBroadcastReceiver.OnNetChangeListener {

    private View view;
    private ListView listView;
    private String str;

    private List<Voucher> list = new ArrayList<Voucher>();
    private Voucher_Adapter adapter;

    private JSONObject json;
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Setting fontScale to 1 on the shared Resources keeps text at the layout's designed size
        // whatever the system font setting is.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.fontScale = 1;
        res.updateConfiguration(config, res.getDisplayMetrics() );
            view = inflater.inflate(R.layout.my_voucher, null);
        initView();
        return view;
    }

    /**
     * The list doubles as a cache: when it is empty a request is sent, otherwise the loaded
     * vouchers are bound to a fresh adapter with no network call.
     */
    public void show() {
        // The request body is rebuilt on every call, and Task reads it from this field on its
        // background thread.
        json = new JSONObject();
        try {
            json.put("loginPhoneNumber", MyApplication.user_phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (list.size() == 0) {
            new Task().execute(Api.QueryVoucher);
        } else {
            adapter = new Voucher_Adapter(MyApplication.getInstance(), list);
            listView.setAdapter(adapter);
        }
    }

    private void initView() {
        listView = (ListView) view.findViewById(R.id.my_voucher_listView);
        listView.setFocusable(false);
        show();
    }

    /**
     * Message 1 carries the raw response string from Task.onPostExecute; an empty string is
     * ignored without feedback.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    str = (String) msg.obj;
                    if (str == null || "".equals(str)) {

                    } else if (str.equals("NetError")) {
                        Toast.makeText(getActivity(), "请开启网络", Toast.LENGTH_SHORT).show();
                    } else if (!"[null]".equals(str)) {
                        Gson gson = new Gson();
                        Type types = new TypeToken<List<Wallet>>() {
                        }.getType();
                        List<Wallet> wallet = gson.fromJson(str.toString(), types);
                        System.out.println("解析数据成功");
                        if (wallet.size() != 0) {
                            for (int i = 0; i < wallet.size(); i++) {
                                // Null elements are skipped, and a missing description or amount
                                // leaves that Voucher field at its default, so
                                // [{"voucherAmount":…}, null] yields one voucher.
                                if (wallet.get(i) != null) {
                                    Voucher voucher = new Voucher();
                                    if (wallet.get(i).getVoucherDescription() != null) {
                                        voucher.setVoucherDescription(wallet.get(i).getVoucherDescription());
                                    }
                                    if (wallet.get(i).getVoucherAmount() != null) {
                                        voucher.setVoucherAmount(wallet.get(i).getVoucherAmount());
                                    }
                                    // Entries are appended, never replaced; show() only queries
                                    // when the list is empty, so a response is added to an empty
                                    // list.
                                    list.add(voucher);
                                }
                            }
                        }
                        // If nothing was parsed, the list view keeps whatever adapter it had
                        // before.
                        if (list.size() != 0) {
                            adapter = new Voucher_Adapter(MyApplication.getInstance(), list);
                            listView.setAdapter(adapter);
                        }
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private class Task extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
            String str = HttpPostUtil.httpPost(params[0], json, false);
            System.out.println("_+_++++++++++++++++++++++" + str);
            return str;
        }

        protected void onPostExecute(String result) {
            // A null result is dropped, so the handler only receives non-null strings.
            if (result != null) {
                Message msg = handler.obtainMessage(1, result);
                handler.sendMessage(msg);
            }
        }
    }

    @Override
    public void onNetChange() {
        // State 0 counts as no network; setting Ncishu to 1 makes repeated disconnect events do
        // nothing, and resetting Ycishu to 0 arms the reconnect branch.
        if (NetUtils.getNetworkState(getActivity())==0){
            if (NetBroadcastReceiver.getNcishu()!=1){
                NetBroadcastReceiver.setYcishu(0);
                NetBroadcastReceiver.setNcishu(1);
            }
        }else {
            // Only the first connected event after a disconnect reloads; Ycishu 1 then suppresses
            // repeats.
            if (NetBroadcastReceiver.getYcishu()==0){
                NetBroadcastReceiver.setNet(true);
                NetBroadcastReceiver.setNcishu(0);
                NetBroadcastReceiver.setYcishu(1);
                show();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // This empties the whole static listener list, so every registered listener is removed,
        // not just this fragment.
        NetBroadcastReceiver.mListeners.clear();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered again on each start to pair with the clear in onPause.
        NetBroadcastReceiver.mListeners.add(this);
    }
}
