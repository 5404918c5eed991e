/*
 * Lists hot scenic spots page by page and lets the user put several of them together for a
 * combined-ticket order. initdata posts a JSON request for page 1 through Task, and the response
 * reaches the handler as message 1, which parses a Page of ScenicSpots, appends InitData rows to
 * list and calls adapter() to build the adapter the first time or notify it for later pages.
 * Pulling up to load more increments currentPage in the shared json and repeats the request until
 * totalPage is reached. Tapping a row opens a detail screen for a result; an OK result adds that
 * spot to intentList, flags it in has and shows the joined names, and tapping those names opens
 * the order screen with the selection. Network changes are received while started and reload page
 * 1 if nothing has been loaded.
 */
package com.lannetix.liuliu.group;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jingchen.pulltorefresh.pullableview.PullToRefreshLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lannetix.liuliu.beans.Combination_List;
import com.lannetix.liuliu.beans.Images;
import com.lannetix.liuliu.beans.InitData;
import com.lannetix.liuliu.beans.Page;
import com.lannetix.liuliu.beans.ScenicSpots;
import com.lannetix.liuliu.detail.Activity_Group_Detail;
import com.lannetix.liuliu.mian.Api;
import com.lannetix.liuliu.mian.BaseActivity;
import com.lannetix.liuliu.mian.R;
import com.lannetix.liuliu.receiver.NetBroadcastReceiver;
import com.lannetix.liuliu.receiver.NetUtils;
import com.lannetix.liuliu.submit.Activity_Combination_Orders;
import com.lannetix.liuliu.utils.HttpPostUtil;
import com.lannetix.liuliu.utils.MyApplication;
import com.lannetix.liuliu.utils.ScrollviewTouchListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Activity_ReMen_Group extends BaseActivity implements View.OnClickListener,NetBroadcastReceiver.OnNetChangeListener {

    private Remen_Adapter adapter;
    private LinearLayout back;
    private ListView remen_group_listview;
    /**
     * Every row loaded so far, across pages, in load order; its positions index into has and are
     * sent to the detail screen.
     */
    private ArrayList<InitData> list = new ArrayList<>();
    /**
     * Spots picked through OK results from the detail screen, in the order they were picked.
     */
    private List<InitData> intentList = new ArrayList<InitData>();
    /**
     * Request code for the detail screen; onActivityResult does not check it.
     */
    private int ForResult = 0;
    /**
     * Maps a list position to a flag that is true for every loaded row and set to false once that
     * row's spot is picked; it goes to the detail screen as "sta".
     */
    private HashMap<Integer,Boolean> has = new HashMap();
    private String str;
    private TextView zuhelineView;
    private ScrollviewTouchListener scTouchListener;
    private ScrollView rmView;
    private PullToRefreshLayout pullToRefresh = null;
    /**
     * Read from the first successful response only; it is 0 until then, so a load-more before that
     * ends with state 2 and sends no request.
     */
    private int totalPage;
    private int currentPage = 1;//当前页码

    /** 上拉加载listView列表，lastListPos保存上次的列表长度，isUserNotify属性表示是否列表适配器刷新，
     * 新加载的内容追加到listDate后面，故当新数据拉倒后，得到上次列表长度，并且自动附带到新数据的尾部
     * */
    private int lastListPos = 0;
    private boolean isUserNotify = true;


    /** 只在首次返回数据时读取总页数，读取后IsFind赋false，之后上拉加载不再读取*/
    private boolean IsFind = true;

    protected void onCreate(Bundle savedInstanceState) {
        // The window feature has to be requested before any content view is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_remen_group);
        initdata();
    }

    /**
     * Runs after every message-1 response, failures included. The first time rows exist it builds
     * the adapter; after that it adds has entries for the new positions and notifies. setSelection
     * uses the size before the new page: with 10 rows and a second page of 10 appended, it moves
     * to position 11, near the first new row.
     */
    private void adapter(){
        remen_group_listview.setVerticalScrollBarEnabled(false);
        remen_group_listview.setSelection(lastListPos + 1);//保证刷新后停留到刷新之前位置
        if (!isUserNotify){//不刷新
            // With 10 entries in has and 20 rows, positions 10 to 19 are set true and existing
            // flags, including picked ones, are kept.
            for (int i=has.size();i<list.size();i++){
                has.put(i,true);
            }
            adapter.notifyDataSetChanged();
        }else {//刷新
            if (list.size()!=0){
                adapter = new Remen_Adapter(this,list,remen_group_listview);
                remen_group_listview.setAdapter(adapter);
                // Cleared only once the adapter exists, since later pages call
                // adapter.notifyDataSetChanged.
                isUserNotify = false;
            }
        }
        // Saved as the starting point for the next page's scroll position.
        lastListPos = list.size();
    }

    private JSONObject json;

    private void initdata() {
        // The dialog opened here is closed by MyApplication.cancle on every path of the handler's
        // message 1.
        MyApplication.showDialog(this);
        json = new JSONObject();
        remen_group_listview = (ListView) super.findViewById(R.id.remen_group_listview);
        back = (LinearLayout) super.findViewById(R.id.remen_group_back);
        zuhelineView = (TextView) findViewById(R.id.remen_group_show);
        rmView = (ScrollView) findViewById(R.id.group_scroll);
        scTouchListener = new ScrollviewTouchListener();

        // This one json object is reused by every Task; load-more and reconnect only overwrite its
        // keys before each request.
        json.put("currentPage",1);
        json.put("scenicRouteFlag",1);
        json.put("hotScoreFlag",1002);
        new Task().execute(Api.QueryScenicSpotsByScoreWithPage);

        back.setOnClickListener(this);
        zuhelineView.setOnClickListener(this);

        remen_group_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(Activity_ReMen_Group.this, Activity_Group_Detail.class);
                intent.putExtra("count", "0");
                intent.putExtra("date", list.get(position));
                // The row's position is sent as "poi" and returned in the result, which is how
                // onActivityResult finds the row again.
                intent.putExtra("sta", has.get(position));
                intent.putExtra("poi", position);
                intent.putExtra("sid",list.get(position).getSid());
                intent.putExtra("scenicId",list.get(position).getScenicId());
                startActivityForResult(intent, ForResult);
            }
        });



        final PullToRefreshLayout refresh = (PullToRefreshLayout) findViewById(R.id.refresh_view_group);
        refresh.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                //在这里执行加载更多的代码
                //完成后，一定要调用loadmoreFinish()方法
                if (currentPage < totalPage) {
                    json.put("currentPage", ++currentPage);
                    new Task().execute(Api.QueryScenicSpotsByScoreWithPage);
                    // Kept so the handler can stop the load-more indicator when the response
                    // arrives.
                    pullToRefresh = pullToRefreshLayout;
                } else {
                    pullToRefreshLayout.loadmoreFinish(2);
                }
            }
        });
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    str = (String) msg.obj;
                    if (str == null || "".equals(str)) {
                        MyApplication.cancle();
                        if (currentPage > 1) currentPage--; // a failed load-more asks for the same page next time
                        Toast.makeText(Activity_ReMen_Group.this, "连接服务器失败", Toast.LENGTH_SHORT).show();
                    } else if(str.equals("NetError")) {
                        MyApplication.cancle();
                        if (currentPage > 1) currentPage--;
                        Toast.makeText(Activity_ReMen_Group.this, "请开启网络", Toast.LENGTH_SHORT).show();
                    }else{
                        Gson gson = new Gson();
                        Type types = new TypeToken<Page<ScenicSpots>>() {}.getType();
                        // Any response that is neither empty nor "NetError" is parsed as a Page of
                        // ScenicSpots.
                        Page<ScenicSpots> page = gson.fromJson(str.toString(), types);
                        // No rows are added here, but adapter() still runs below.
                        if (page.getTotalResult() < 1) {
                            Toast.makeText(Activity_ReMen_Group.this, "已经没有数据啦...", Toast.LENGTH_SHORT).show();
                        }else {
                            List<ScenicSpots> listdata = new ArrayList<ScenicSpots>();
                            listdata = page.getDataList();
                            // totalPage is taken from the first successful page only, and IsFind
                            // stops later pages from overwriting it.
                            if (IsFind){
                                totalPage = page.getTotalPage();
                                System.out.println("_+_+_+()()()()()(+" + totalPage);
                                IsFind = false;
                            }
                            int len = listdata.size();
                            for (int i=0;i<len;i++){
                                InitData data = new InitData();
                                // Null entries are skipped; missing fields leave the InitData
                                // defaults.
                                if (listdata.get(i)!=null){
                                    if (listdata.get(i).getSid()!=null){
                                        data.setSid(listdata.get(i).getSid());
                                    }
                                    if (listdata.get(i).getScenicId()!=null){
                                        data.setScenicId(listdata.get(i).getScenicId());
                                    }
                                    if (listdata.get(i).getChildAmount()!=null){
                                        data.setRemen_group_children_price(Float.valueOf( listdata.get(i).getChildAmount()));
                                    }
                                    if (listdata.get(i).getManAmount()!=null){
                                        data.setRemen_group_adult_price(Float.valueOf(listdata.get(i).getManAmount()));
                                    }
                                    final ArrayList<Images> ali = (ArrayList<Images>) listdata.get(i).getImageLst();
                                    if (ali!=null && !ali.isEmpty()){
                                        if (ali.get(0).getImagesUrl()!=null) {
                                            // Only the first of several comma-separated image
                                            // paths is used: "a.jpg,b.jpg" becomes Api.picture +
                                            // "a.jpg".
                                            String[] strr = ali.get(0).getImagesUrl().split(",");
                                            data.setRemen_group_image(Api.picture + strr[0]);
                                        }
                                    }
                                    if (listdata.get(i).getScenicName()!=null){
                                        data.setRemen_group_name(listdata.get(i).getScenicName());
                                    }
                                    if (listdata.get(i).getScenicSynopsis()!=null){
                                        data.setRemen_group_show(listdata.get(i).getScenicSynopsis());
                                    }
                                    list.add(data);
                                    // The refresh layout is made visible as soon as any row is
                                    // added; a response with no rows leaves it as it was.
                                    findViewById(R.id.refresh_view_group).setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                    // Reached on every path, so on the failure paths the dialog is closed a second
                    // time.
                    MyApplication.cancle();
                    // pullToRefresh stays set after the first load-more, so every later response
                    // also ends the indicator with SUCCEED.
                    if (pullToRefresh != null) {
                        pullToRefresh.loadmoreFinish(PullToRefreshLayout.SUCCEED);//停止加载更多
                    }
                    // On a first load that yields no rows, adapter() creates no adapter and
                    // isUserNotify stays true.
                    adapter();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private class Task extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            // Posts whatever the shared json holds when the background thread runs.
            String str = HttpPostUtil.httpPost(params[0], json, false);
            return str;
        }

        protected void onPostExecute(String result) {
            // A null result (no answer from the server) goes to the handler's failure branch.
            Message msg = handler.obtainMessage(1, result);
            handler.sendMessage(msg);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.remen_group_back:
                finish();
                break;
            case R.id.remen_group_show:// 组合好的景点去下联票订单
                if (intentList.size() != 0) {
                    Intent intent = new Intent(this, Activity_Combination_Orders.class);
                    // A copy is passed, so later picks do not change the list the order screen
                    // received.
                    intent.putExtra("jdlist", new ArrayList<InitData>(intentList));
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println("==========");
        // Any result other than RESULT_OK, including a cancelled detail screen, leaves the
        // selection unchanged.
        if (resultCode == RESULT_OK) {
            String s = data.getStringExtra("name");
            int poi = data.getIntExtra("poi", -1);
            // The picked row's flag becomes false, so reopening it sends "sta" false to the detail
            // screen.
            has.put(poi, false);
            Combination_List cl = new Combination_List("1", list.get(poi).getRemen_group_name(), list.get(poi).getRemen_group_adult_price() + "", list
                    .get(poi).getRemen_group_children_price() + "");
            intentList.add(list.get(poi));
            String line = "";
            // Names are joined with "+": picking A and then B shows "A+B".
            for (int i = 0; i < intentList.size(); i++) {
                if (i < intentList.size() - 1) {
                    line += intentList.get(i).getRemen_group_name() + "+";
                } else {
                    line += intentList.get(i).getRemen_group_name();
                }
            }
            zuhelineView.setText(line);
            // Setting the same adapter again rebuilds the visible rows.
            remen_group_listview.setAdapter(adapter);
        }
    }


    /**
     * Wraps the activity's list by reference, so rows the handler appends appear after
     * notifyDataSetChanged with no new adapter.
     */
    class Remen_Adapter extends BaseAdapter {
        private ArrayList<InitData> adapterList;
        private Context context;
        private LayoutInflater inflater;
        private ListView listView;

        public Remen_Adapter(Context context, ArrayList<InitData> list, ListView listView) {
            this.adapterList = list;
            this.context = context;
            this.listView=listView;
            inflater = LayoutInflater.from(context);
            // Seeds has with true for positions that don't have a flag yet and keeps flags that
            // already exist.
            for (int i=has.size();i<adapterList.size();i++){
                has.put(i,true);
            }
        }

        @Override
        public int getCount() {
            return adapterList.size();
        }

        @Override
        public Object getItem(int position) {
            return adapterList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // New row views are inflated only when there is none to reuse; recycled views keep
            // their holder in the tag, so findViewById runs once per view.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.remen_group_item, null);
                holder.remen_group_image = (ImageView) convertView.findViewById(R.id.remen_group_image);
                holder.remen_group_name = (TextView) convertView.findViewById(R.id.remen_group_name);
                holder.remen_group_show = (TextView) convertView.findViewById(R.id.remen_group_show);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The image is loaded by URL into the reused ImageView, which replaces whatever the
            // recycled view showed before.
            ImageLoader.getInstance().displayImage(adapterList.get(position).getRemen_group_image(), holder.remen_group_image);

            boolean b = has.get(position);
            holder.remen_group_name.setText(adapterList.get(position).getRemen_group_name());
            holder.remen_group_show.setText(adapterList.get(position).getRemen_group_show());

            return convertView;
        }



        public class ViewHolder {
            private ImageView remen_group_image;
            private TextView remen_group_name;
            private TextView remen_group_show;
        }
    }

    @Override
    public void onNetChange() {
        // State 0 counts as no network; setting Ncishu to 1 shows the toast once per disconnect,
        // and resetting Ycishu arms the reload branch.
        if (NetUtils.getNetworkState(this)==0){
            if (NetBroadcastReceiver.getNcishu()!=1){
                NetBroadcastReceiver.setYcishu(0);
                NetBroadcastReceiver.setNcishu(1);
                Toast.makeText(this,"请连接网络",Toast.LENGTH_SHORT).show();
            }
        }else {//当有网从没网转到有网时，更新数据
            // Only the first connected event after a disconnect acts; Ycishu 1 then suppresses
            // repeats.
            if (NetBroadcastReceiver.getYcishu()==0){
                NetBroadcastReceiver.setNet(true);
                NetBroadcastReceiver.setNcishu(0);
                NetBroadcastReceiver.setYcishu(1);
                // Nothing loaded yet, so the request restarts from page 1 and isUserNotify forces
                // the adapter to be created.
                if (list.size()==0) {
                    json.put("currentPage",1);
                    json.put("scenicRouteFlag",1);
                    json.put("hotScoreFlag",1002);
                    isUserNotify = true;
                    new Task().execute(Api.QueryScenicSpotsByScoreWithPage);
                }else {
                    if (pullToRefresh == null) {
                        // The list is non-empty here, so adapter() has already built the adapter.
                        adapter.notifyDataSetChanged();
                    }else {
                        // State 3 ends a load-more that was still pending.
                        pullToRefresh.loadmoreFinish(3);//停止加载更多
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // This empties the whole static listener list, not only this activity's entry.
        NetBroadcastReceiver.mListeners.clear();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered again on each start to pair with the clear in onPause.
        NetBroadcastReceiver.mListeners.add(this);
    }
}
