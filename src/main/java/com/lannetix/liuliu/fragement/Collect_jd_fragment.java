/*
 * Loads the signed-in user's collected scenic spots from the server and shows them as a list, with
 * an empty-state layout when there are none. InitData builds the request body and starts Task,
 * whose background POST result goes to the handler as message 1. The handler parses the JSON into
 * CollectJD rows in the shared list, then either shows the empty layout or sets a new adapter. The
 * lifecycle methods clear and reload the list on each resume and register for network changes from
 * onStart until onPause. A tap opens the detail screen for that row.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lannetix.liuliu.adapter.CollectJDAdapter;
import com.lannetix.liuliu.beans.CollectJD;
import com.lannetix.liuliu.beans.Images;
import com.lannetix.liuliu.beans.ScenicSpots;
import com.lannetix.liuliu.beans.UserScenicSpotsCollect;
import com.lannetix.liuliu.detail.Activity_Group_Detail;
import com.lannetix.liuliu.mian.Api;
import com.lannetix.liuliu.mian.MainActivity;
import com.lannetix.liuliu.mian.R;
import com.lannetix.liuliu.receiver.NetBroadcastReceiver;
import com.lannetix.liuliu.receiver.NetUtils;
import com.lannetix.liuliu.utils.DateUtils;
import com.lannetix.liuliu.utils.HttpPostUtil;
import com.lannetix.liuliu.utils.MyApplication;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏的景点界面
 */

public class Collect_jd_fragment extends Fragment implements NetBroadcastReceiver.OnNetChangeListener{
    private ListView listView;
    private View view;
    private CollectJDAdapter adapter;
    /**
     * Its positions match the ListView rows, and the click handler indexes into it with the tapped
     * position.
     */
    private List<CollectJD> list = new ArrayList<CollectJD>();
    /**
     * Request body rebuilt by each InitData call and read by Task's background thread, so it must
     * be set before the task executes.
     */
    private JSONObject json;
    private String str;
    private LinearLayout nothing;
    private Button button;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment;
     * message 1 carries the response text from Task.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    str = (String) msg.obj;
                    // An empty response shows the empty-state layout and leaves the list as it
                    // was.
                    if (str == null || "".equals(str)) {
                        nothing.setVisibility(View.VISIBLE);
                    } else {
                        // A response equal to NetError only raises a toast asking to turn on the
                        // network; the current rows stay.
                        if (str.equals("NetError")) {
                            Toast.makeText(getActivity(), "请开启网络", Toast.LENGTH_SHORT).show();
                        } else {
                            if (str.length() == 0){
                                //没有数据
                            }else{
                                // Cleared before parsing so a reload replaces the rows rather than
                                // appending to them.
                                list.clear();
                                Gson gson = new Gson();
                                Type type = new TypeToken<List<ScenicSpots>>() {
                                }.getType();
                                // The TypeToken keeps the List<ScenicSpots> element type for Gson;
                                // the response must be a JSON array, and malformed JSON makes
                                // fromJson throw on this thread.
                                List<ScenicSpots> scenicSpotss = gson.fromJson(str.toString(), type);
                                if (scenicSpotss.size() != 0){
                                    for (int i = 0; i < scenicSpotss.size(); i++){
                                        // Every array element yields one row, a null element
                                        // included, which gives a CollectJD with no fields set;
                                        // each field is copied only when its source is non-null.
                                        CollectJD collectJD = new CollectJD();
                                        if (scenicSpotss.get(i) != null){
                                            if (scenicSpotss.get(i).getScenicName() != null){
                                                collectJD.setJdTitle(scenicSpotss.get(i).getScenicName());
                                            }
                                            if (scenicSpotss.get(i).getScenicSpotsCollect() != null){
                                                UserScenicSpotsCollect userScenicSpotsCollect = scenicSpotss.get(i).getScenicSpotsCollect();
                                                if (userScenicSpotsCollect.getCreateTime() != null){
                                                    // The row date is the time the spot was collected,
                                                    // taken from the collect record and formatted by
                                                    // DateUtils.
                                                    collectJD.setDate(DateUtils.timeStampToDateStr(userScenicSpotsCollect.getCreateTime()));
                                                }
                                                if (userScenicSpotsCollect.getSid() != null){
                                                    // The sid stored is the spot's own, copied only when
                                                    // the collect record carries a sid.
                                                    collectJD.setSid(scenicSpotss.get(i).getSid());
                                                }
                                            }
                                            if (scenicSpotss.get(i).getImageLst() != null){
                                                List<Images> images = scenicSpotss.get(i).getImageLst();
                                                if (images.size() > 0 && images.get(0).getImagesUrl() != null){
                                                    // Only the first image record and the first
                                                    // comma-separated entry of its URL string are used:
                                                    // a stored a.jpg,b.jpg gives Api.picture followed by
                                                    // a.jpg.
                                                    String [] imageString = images.get(0).getImagesUrl().split(",");
                                                    collectJD.setPic(Api.picture + imageString[0]);
                                                }
                                            }
                                            if (scenicSpotss.get(i).getScenicId() != null){
                                                collectJD.setScenicId(scenicSpotss.get(i).getScenicId());
                                            }
                                        }
                                        list.add(collectJD);
                                    }
                                }
                                // An empty array shows the empty-state layout and tells the adapter
                                // that its list was cleared; rows hide that layout again.
                                if (list.size() == 0){
                                    //没有数据
                                    nothing.setVisibility(View.VISIBLE);
                                    if (adapter != null) adapter.notifyDataSetChanged();
                                }else {
                                    nothing.setVisibility(View.GONE);
                                    // Each non-empty result gets a fresh adapter over the same
                                    // list object.
                                    adapter = new CollectJDAdapter(list, MyApplication.getInstance());
                                    listView.setAdapter(adapter);
                                }
                            }
                        }
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };
    @Override
    public  View onCreateView(LayoutInflater inflater,
                              @Nullable ViewGroup container,
                              @Nullable Bundle savedInstanceState) {

        // Forces a font scale of 1 on the fragment's Resources before inflation, so inflated text
        // ignores the system font-size setting.
        Resources res = super.getResources();    //固定字体缩放比例为1
        Configuration config = new Configuration();
        config.fontScale  = (float)1;
        res.updateConfiguration(config, res.getDisplayMetrics());
            // Inflated with a null parent, so the inflater does not apply the root's XML layout
            // params.
            view = inflater.inflate(R.layout.mycollect_listview,null);
            initView();
        return view;
    }

    @Override
    public void onResume() {
        // Emptying the list first makes InitData always take its network branch, so every return
        // to this screen reloads the collections from the server.
        list.clear();
        // 列表已清空, 通知适配器, 否则取消收藏的行还留在屏幕上
        if (adapter != null) adapter.notifyDataSetChanged();
        InitData();
        super.onResume();
    }

    /**
     * 初始化数据
     */
    private void InitData(){
        // The logged-in phone number is the only request field; with an empty list a Task posts it
        // to the scenic spot collection endpoint, otherwise the cached rows are reshown through a
        // new adapter with no request.
        json = new JSONObject();
        json.put("loginPhoneNumber", MyApplication.user_phone);
        if (list.size() == 0){
            new Task().execute(Api.QueryScenicSpotsCollect);
        }else {
            adapter = new CollectJDAdapter(list, MyApplication.getInstance());
            listView.setAdapter(adapter);
        }
    }

    private void initView() {
        listView = (ListView) view.findViewById(R.id.collect_listview);
        nothing = (LinearLayout) view.findViewById(R.id.nothing_rt);
        button = (Button) view.findViewById(R.id.guangugang);
        listView.setFocusable(false);
        InitData();

        /**
         * ListView的item点击事件
         */
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //查看景点详情
                Intent intent = new Intent(getActivity(), Activity_Group_Detail.class);
                intent.putExtra("count","4");// 4是查看景点
                // Position i indexes list directly, which holds because the adapter is built over
                // this same list.
                intent.putExtra("poi", i);
                // The whole CollectJD goes under the key date; this putExtra overload only
                // compiles because CollectJD is Serializable or Parcelable.
                intent.putExtra("date",list.get(i));
                intent.putExtra("sid", list.get(i).getSid());
                intent.putExtra("scenicId", list.get(i).getScenicId());
                startActivity(intent);
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens MainActivity with the int 2 under the key 1.
                Intent intent=new Intent(getActivity(),MainActivity.class);
                intent.putExtra("1",2);
                startActivity(intent);
            }
        });
    }

    /**
     * 开启线程获取数据
     */
    private class Task extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
            // Runs the blocking POST off the UI thread, reading the json field InitData set.
            String str = HttpPostUtil.httpPost(params[0], json, false);
            System.out.println("_+_++++++++pay+++++++++++" + str);
            return str;
        }
        @Override
        protected void onPostExecute(String result) {
            // A null response is dropped, so neither the handler nor the list is touched.
            if (result != null) {
                Message msg = handler.obtainMessage(1,result);
                handler.sendMessage(msg);
            }
        }
    }

    @Override
    public void onNetChange() {//网络变化
        // The static Ncishu and Ycishu counters in NetBroadcastReceiver debounce repeated
        // broadcasts: going offline sets Ycishu 0 and Ncishu 1 and toasts once, further offline
        // events do nothing; coming back with Ycishu 0 resets Ncishu, sets Ycishu 1 and reloads
        // once, and later online events do nothing.
        if (NetUtils.getNetworkState(getActivity()) == 0) {
            if (NetBroadcastReceiver.getNcishu() != 1) {
                NetBroadcastReceiver.setYcishu(0);
                NetBroadcastReceiver.setNcishu(1);
                Toast.makeText(getActivity(), "请连接网络", Toast.LENGTH_SHORT).show();
            }
        } else {
            if (NetBroadcastReceiver.getYcishu() == 0) {
                NetBroadcastReceiver.setNet(true);
                NetBroadcastReceiver.setNcishu(0);
                NetBroadcastReceiver.setYcishu(1);
                InitData();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // mListeners is static and shared, and clear removes every registered listener, not only
        // this fragment.
        NetBroadcastReceiver.mListeners.clear();// 移除监听器
    }
    @Override
    public void onStart() {
        super.onStart();
        // Added in onStart and removed in onPause, so network changes reach this fragment only
        // between onStart and the next onPause.
        NetBroadcastReceiver.mListeners.add(this);// 添加网络状态监听器
    }

}
