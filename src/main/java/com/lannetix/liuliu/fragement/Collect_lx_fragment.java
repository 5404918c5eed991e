/*
 * Loads the signed-in user's collected tourist routes from the server and shows them as a list,
 * with an empty-state layout when there are none. Each resume opens a loading dialog, empties the
 * list and calls InitData, which starts Task to POST the request. Task hands the result to the
 * handler as message 1, which closes the dialog and parses the JSON into CollectLine rows, taking
 * the picture and route name from the first scenic spot of each route. The fragment listens for
 * network changes from onStart until onPause and reloads when the connection returns. A tap opens
 * the route detail screen.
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
import com.lannetix.liuliu.adapter.CollectLineAdapter;
import com.lannetix.liuliu.beans.CollectLine;
import com.lannetix.liuliu.beans.ScenicSpots;
import com.lannetix.liuliu.beans.TouristRoute;
import com.lannetix.liuliu.beans.UserTouristRouteCollect;
import com.lannetix.liuliu.detail.LineDetailsActivity;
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
 * 我的收藏的路线界面
 */

public class Collect_lx_fragment extends Fragment implements NetBroadcastReceiver.OnNetChangeListener{
    private ListView listView;
    private View view;
    private CollectLineAdapter adapter;
    /**
     * Row positions in the ListView are positions in this list, which the click handler relies on.
     */
    private List<CollectLine> list = new ArrayList<CollectLine>();
    /**
     * Rebuilt by each InitData call and read by Task on its background thread.
     */
    private JSONObject json;
    private String str;
    private LinearLayout nothing;
    private Button button;

    Collect_jd_fragment collect_jd_fragment;
    private Culture_fragment culture_fragment;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment;
     * message 1 carries the response text.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    str = (String) msg.obj;
                    if (str == null || "".equals(str)) {
                        // The loading dialog opened in onResume is closed through
                        // MyApplication.cancle on each handler outcome: empty response, NetError,
                        // and after parsing.
                        MyApplication.cancle();
                        nothing.setVisibility(View.VISIBLE);
                    } else {
                        // A response equal to NetError only closes the dialog and raises a toast;
                        // the existing rows stay.
                        if (str.equals("NetError")) {
                            MyApplication.cancle();
                            Toast.makeText(getActivity(), "请开启网络", Toast.LENGTH_SHORT).show();
                        } else {
                            if (str.length() == 0){
                                //没有数据
                            }else{
                                // Cleared before parsing so a reload replaces the rows rather than
                                // appending to them.
                                list.clear();
                                Gson gson = new Gson();
                                Type type = new TypeToken<List<TouristRoute>>() {
                                }.getType();
                                // The TypeToken keeps the List<TouristRoute> element type for
                                // Gson; the response must be a JSON array, and malformed JSON
                                // makes fromJson throw on this thread.
                                List<TouristRoute> touristRoutes = gson.fromJson(str.toString(), type);
                                if (touristRoutes.size() != 0){
                                    for (int i = 0; i < touristRoutes.size(); i++){
                                        // Every array element yields one row, a null element
                                        // included, and each field is set only when its source is
                                        // non-null.
                                        CollectLine collectLine = new CollectLine();
                                        if (touristRoutes.get(i) != null){
                                            if (touristRoutes.get(i).getRouteCollect() != null){
                                                UserTouristRouteCollect userTouristRouteCollect = touristRoutes.get(i).getRouteCollect();
                                                if (userTouristRouteCollect.getCreateTime() != null){
                                                    // The row date is when the route was collected,
                                                    // formatted from the collect record's creation time.
                                                    collectLine.setDate(DateUtils.timeStampToDateStr(userTouristRouteCollect.getCreateTime()));
                                                }
                                            }
                                            // Picture and route name both come from the first
                                            // scenic spot only; a route with no spots keeps
                                            // neither.
                                            if (touristRoutes.get(i).getScenicSpotLst() != null && touristRoutes.get(i).getScenicSpotLst().size() > 0){
                                                List<ScenicSpots> scenicSpotsslist = touristRoutes.get(i).getScenicSpotLst();
                                                if (scenicSpotsslist.get(0).getImageLst() != null && scenicSpotsslist.get(0).getImageLst().size() > 0
                                                        && scenicSpotsslist.get(0).getImageLst().get(0).getImagesUrl() != null){
                                                    // Only the first image and the first comma-separated
                                                    // URL entry are used: a.jpg,b.jpg gives Api.picture
                                                    // followed by a.jpg.
                                                    String [] imageString = scenicSpotsslist.get(0).getImageLst().get(0).getImagesUrl().split(",");
                                                    collectLine.setPic(Api.picture + imageString[0]);
                                                }
                                                // This local str shadows the field that holds the
                                                // raw response; here it is the first spot's name
                                                // string.
                                                String str = scenicSpotsslist.get(0).getScenicName();
                                                if (str != null){
                                                    String [] st = str.split(",");
                                                    String groupString = "";
                                                    // Joins the comma-separated parts with plus signs
                                                    // and no trailing separator: A,B,C gives A+B+C, and
                                                    // a name with no comma stays as it is.
                                                    for (int q = 0, lens = st.length; q < lens; q++){
                                                        if (q == lens - 1){
                                                            groupString = groupString + st[q];
                                                        }else {
                                                            groupString = groupString + st[q] + "+";
                                                        }
                                                    }
                                                    collectLine.setJdLine(groupString);
                                                }
                                            }
                                            if (touristRoutes.get(i).getSid() != null){
                                                collectLine.setSid(touristRoutes.get(i).getSid());
                                            }
                                        }
                                        list.add(collectLine);
                                    }
                                }
                                // The dialog is closed before the list is shown, whether or not
                                // any rows were parsed.
                                MyApplication.cancle();
                                if (list.size() == 0){
                                    //没有数据
                                    nothing.setVisibility(View.VISIBLE);
                                    if (adapter != null) adapter.notifyDataSetChanged();
                                }else {
                                    nothing.setVisibility(View.GONE);
                                    // Each non-empty result gets a fresh adapter over the same
                                    // list object.
                                    adapter = new CollectLineAdapter(list, MyApplication.getInstance());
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
        // The dialog stays up until the handler calls MyApplication.cancle.
        MyApplication.showDialog(getActivity());
        // Emptying the list first makes InitData always take its network branch, so every resume
        // reloads the routes from the server.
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
        json = new JSONObject();
        // The logged-in phone number is the only request field; with an empty list a Task posts it
        // to the route collection endpoint, otherwise the cached rows are reshown through a new
        // adapter with no request.
        json.put("loginPhoneNumber", MyApplication.user_phone);
        if (list.size() == 0){
            new Task().execute(Api.QueryTouristRouteCollect);
        }else {
            adapter = new CollectLineAdapter(list, MyApplication.getInstance());
            listView.setAdapter(adapter);
        }
    }

    private void initView() {
        nothing = (LinearLayout) view.findViewById(R.id.nothing_rt);
        button = (Button) view.findViewById(R.id.guangugang);
        listView = (ListView) view.findViewById(R.id.collect_listview);
        listView.setFocusable(false);
        InitData();

        /**
         * ListView的item点击事件
         */
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(getActivity(), LineDetailsActivity.class);
                // Only the route sid is passed, and position i indexes list directly because the
                // adapter is built over it.
                intent.putExtra("sid", list.get(i).getSid());
                intent.putExtra("count","1");// 1是路线详情
                startActivity(intent);
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens MainActivity with the int 2 under the key 1.
                Intent intent=new Intent(getActivity(),MainActivity.class);
                // MainActivity reads the tab under the key "1", as the scenic spot screen sends it.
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
            // A null response is dropped, so the handler does not run and does not close the
            // dialog.
            if (result != null) {
                Message msg = handler.obtainMessage(1,result);
                handler.sendMessage(msg);
            }
        }
    }
    @Override
    public void onNetChange() {//网络变化
        // Uses the same static Ncishu and Ycishu counters as the scenic spot screen, without its
        // toast: going offline sets Ycishu 0 and Ncishu 1 once, and coming back with Ycishu 0
        // resets Ncishu, sets Ycishu 1 and reloads once, so later online events do nothing.
        if (NetUtils.getNetworkState(getActivity()) == 0) {
            if (NetBroadcastReceiver.getNcishu() != 1) {
                NetBroadcastReceiver.setYcishu(0);
                NetBroadcastReceiver.setNcishu(1);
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
