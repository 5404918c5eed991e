/*
 * Lists discounted scenic spots ("特价景点") from the server page by page, and lets the user build a
 * combined route from them. Task posts the shared json request body off the main thread and hands
 * the reply to handler. handler turns each Page<ScenicSpots> into InitData rows appended to list,
 * then adapter() creates or refreshes Remen_Adapter. The has map keeps one selectable flag per
 * row; a spot confirmed in the detail screen comes back through onActivityResult, is flagged
 * false, and is added to intentList. The joined names are shown in zuhelineView, and tapping them
 * opens the combination order screen.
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

public class Activity_TeJia_Group extends BaseActivity implements View.OnClickListener, NetBroadcastReceiver.OnNetChangeListener {

    private ListView remen_group_listview;
    private LinearLayout back;
    /**
     * The same list object is handed to Remen_Adapter, so rows appended by the handler show up
     * after notifyDataSetChanged without a new adapter.
     */
    private ArrayList<InitData> list = new ArrayList<InitData>();
    private Remen_Adapter adapter;
    private TextView title;
    private float adult_price;
    /**
     * Spots the user has confirmed for the combined route, in the order they were confirmed.
     */
    private List<InitData> intentList = new ArrayList<InitData>();
    /**
     * Request code for the detail screen; onActivityResult does not compare it.
     */
    private int ForResult = 0;
    /**
     * Row position to "still selectable" flag; rows start true and turn false once added to the
     * route.
     */
    private HashMap<Integer, Boolean> has = new HashMap<Integer, Boolean>();
    /**
     * Request body reused by every Task; load-more only rewrites its currentPage key, so the two
     * flag keys set in initdata carry over.
     */
    private JSONObject json;
    private String str;
    /**
     * Null until the first load-more; it is kept so the handler and onNetChange can end that
     * layout's loading state.
     */
    private PullToRefreshLayout pullToRefresh = null;
    private PullToRefreshLayout layout;
    /**
     * Current page number for paging; starts at 1 to match the first request and is advanced
     * before each load-more request, and stepped back when that request fails.
     */
    private int currentPage = 1;
    /**
     * List size after the previous adapter() call, used to position the list at the start of newly
     * appended rows.
     */
    private int lastListPos = 0;
    /**
     * True until an adapter exists; onNetChange sets it back to true so a first page fetched after
     * reconnecting builds a new adapter.
     */
    private boolean isUserNotify = true;
    private TextView zuhelineView;
    private ScrollView rmView;
    private ScrollviewTouchListener scTouchListener;
    /**
     * Ensures totalPage is taken only from the first page that returns data.
     */
    private boolean IsFind = true;
    /**
     * Stays 0 until that first page arrives, so a load-more attempted earlier is reported finished
     * at once.
     */
    private int totalPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 去头
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_remen_group);
        initdata();
    }

    /**
     * 加载ListView的适配器
     */
    private void adapter() {
        remen_group_listview.setVerticalScrollBarEnabled(false);
        // Example: after a first page of 10 rows lastListPos is 10, so the next call selects row
        // 11.
        remen_group_listview.setSelection(lastListPos + 1);
        if (!isUserNotify) {
            // Adds true flags only for positions not yet in has. Example: has holds 0–9 and list
            // has 20 rows, so positions 10–19 are added.
            for (int i = has.size(); i < list.size(); i++) {
                has.put(i, true);
            }
            adapter.notifyDataSetChanged();
        } else {
            // If the first reply produced no rows, no adapter is made and isUserNotify stays true,
            // so a later reply still creates one.
            if (list.size() != 0) {
                adapter = new Remen_Adapter(Activity_TeJia_Group.this, list, remen_group_listview);
                remen_group_listview.setAdapter(adapter);
                isUserNotify = false;
            }
        }
        lastListPos = list.size();
    }

    private void initdata() {
        MyApplication.showDialog(Activity_TeJia_Group.this);
        json = new JSONObject();
        remen_group_listview = (ListView) super
                .findViewById(R.id.remen_group_listview);
        back = (LinearLayout) super.findViewById(R.id.remen_group_back);
        title = (TextView) super.findViewById(R.id.remen_group_title);
        zuhelineView = (TextView) findViewById(R.id.remen_group_show);
        rmView = (ScrollView) findViewById(R.id.group_scroll);
        scTouchListener = new ScrollviewTouchListener();
        title.setText("特价景点");
        // First-page request; the same three keys are set again in onNetChange when a reload is
        // needed.
        json.put("currentPage", 1);
        json.put("scenicRouteFlag", 1);
        json.put("hotScoreFlag", 1001);

        new Task().execute(Api.QueryScenicSpotsByScoreWithPage);
        back.setOnClickListener(this);
        zuhelineView.setOnClickListener(this);
        remen_group_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(Activity_TeJia_Group.this,
                        Activity_Group_Detail.class);
                intent.putExtra("count", "0");
                intent.putExtra("date", list.get(position));
                // Tells the detail screen whether this spot can still be added to the route.
                intent.putExtra("sta", has.get(position));
                // The detail screen is expected to return this position as "poi" for
                // onActivityResult.
                intent.putExtra("poi", position);
                intent.putExtra("sid", list.get(position).getSid());
                intent.putExtra("scenicId", list.get(position).getScenicId());
                startActivityForResult(intent, ForResult);
            }
        });

        ((PullToRefreshLayout) findViewById(R.id.refresh_view_group)).setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Example with totalPage 3: pulls request pages 2 and then 3, and a pull at page 3
                // ends with loadmoreFinish(2) and no request.
                if (currentPage < totalPage) {
                    // Pre-increment, so the page is advanced before the body is sent; the handler
                    // steps it back if the request fails.
                    json.put("currentPage", ++currentPage);
                    new Task().execute(Api.QueryScenicSpotsByScoreWithPage);
                    pullToRefresh = pullToRefreshLayout;
                } else {
                    pullToRefreshLayout.loadmoreFinish(2);
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.remen_group_back:
                finish();
                break;
            case R.id.remen_group_show:// 组合好的景点去下联票订单
                // Opens the order screen only when at least one spot has been combined, passing a
                // new ArrayList that holds intentList's items.
                if (intentList.size() != 0) {
                    Intent intent = new Intent(this, Activity_Combination_Orders.class);
                    intent.putExtra("jdlist", new ArrayList<InitData>(intentList));
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 景点列表数据的适配器
     */
    class Remen_Adapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;
        private ArrayList<InitData> adapterList;
        private ListView listView;

        public Remen_Adapter(final Context context,
                             ArrayList<InitData> adapterList, ListView listView) {
            this.adapterList = adapterList;
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.listView = listView;
            // Starts from has.size() so flags already set, including false ones, are kept when an
            // adapter is built again.
            for (int i = has.size(); i < adapterList.size(); i++) {
                has.put(i, true);
            }
        }

        public int getCount() {
            return adapterList.size();
        }

        public Object getItem(int position) {
            return adapterList.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows reuse the views cached in the tag, so findViewById runs only when a
            // row is first inflated.
            ViewHolder productHolder = null;
            if (convertView == null) {
                productHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.remen_group_item, null);
                productHolder.remen_group_image = (ImageView) convertView
                        .findViewById(R.id.remen_group_image);
                productHolder.remen_group_name = (TextView) convertView
                        .findViewById(R.id.remen_group_name);
                productHolder.remen_group_show = (TextView) convertView
                        .findViewById(R.id.remen_group_show);
                convertView.setTag(productHolder);
            } else {
                productHolder = (ViewHolder) convertView.getTag();
            }
            // The image URL is unset when the spot had no image.
            ImageLoader.getInstance().displayImage(
                    adapterList.get(position).getRemen_group_image(),
                    productHolder.remen_group_image);
            productHolder.remen_group_name.setText(adapterList.get(position)
                    .getRemen_group_name());
            productHolder.remen_group_show.setText(adapterList.get(position)
                    .getRemen_group_show());
            return convertView;
        }

        /**
         * ViewHolder设置控件
         */
        public class ViewHolder {
            private ImageView remen_group_image;
            private TextView remen_group_name;
            private TextView remen_group_show;
        }
    }

    /**
     * 景点详情返回后，把选中的景点加入组合线路
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println("==========");

        // Only a confirmed result changes anything; other results leave the route and flags as
        // they are.
        if (resultCode == RESULT_OK) {
            data.getStringExtra("name");
            // The row position sent as "poi" when the detail screen was opened.
            int poi = data.getIntExtra("poi", -1);
            // Marks the spot so later detail requests for it receive sta = false.
            has.put(poi, false);
            new Combination_List(
                    "1",
                    list.get(poi).getRemen_group_name(),
                    list.get(poi).getRemen_group_adult_price() + "",
                    list.get(poi).getRemen_group_children_price() + "");
            intentList.add(list.get(poi));
            String line = "";
            // Joins names with "+" and none after the last one; for A, B, C the label reads
            // "A+B+C".
            for (int i = 0; i < intentList.size(); i++) {
                if (i < intentList.size() - 1) {
                    line += intentList.get(i).getRemen_group_name() + "+";
                } else {
                    line += intentList.get(i).getRemen_group_name();
                }
            }
            zuhelineView.setText(line);
            // Attaching the adapter again makes the list rebuild its rows.
            remen_group_listview.setAdapter(adapter);
        }
    }


    @Override
    public void onNetChange() {
        // A state of 0 is handled as offline.
        if (NetUtils.getNetworkState(Activity_TeJia_Group.this) == 0) {
            // The static counters make the offline toast appear once per disconnect and the
            // reconnect branch run once per reconnect.
            if (NetBroadcastReceiver.getNcishu() != 1) {
                NetBroadcastReceiver.setYcishu(0);
                NetBroadcastReceiver.setNcishu(1);
                Toast.makeText(Activity_TeJia_Group.this, "请连接网络", Toast.LENGTH_SHORT)
                        .show();
            }
        } else {
            if (NetBroadcastReceiver.getYcishu() == 0) {
                NetBroadcastReceiver.setNet(true);
                NetBroadcastReceiver.setNcishu(0);
                NetBroadcastReceiver.setYcishu(1);
                // Nothing loaded yet, so the first page is requested again with a fresh adapter.
                if (list.size() == 0) {
                    json.put("currentPage", 1);
                    json.put("scenicRouteFlag", 1);
                    json.put("hotScoreFlag", 1001);

                    isUserNotify = true;
                    new Task().execute(Api.QueryScenicSpotsByScoreWithPage);
                } else {
                    // Rows already exist, so they are only redrawn, and any pending load-more is
                    // ended with state 3.
                    if (pullToRefresh == null) {
                        adapter.notifyDataSetChanged();
                    } else {
                        pullToRefresh.loadmoreFinish(3);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears the shared static listener list, not just this activity's entry, so no screen
        // gets network callbacks while this one is paused.
        NetBroadcastReceiver.mListeners.clear();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registers again each time the screen becomes visible, pairing with the clear in onPause.
        NetBroadcastReceiver.mListeners.add(this);
    }

    /**
     * 内部类 Task 继承AsyncTask 返回 String
     */
    private class Task extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
            // Reads the shared json when the background thread runs, so the page set just before
            // execute is the one sent.
            String str = HttpPostUtil.httpPost(params[0], json, false);
            return str;
        }

        /**
         * Runs on the main thread and forwards the reply as message 1; all parsing and UI work
         * happens in handler.
         */
        protected void onPostExecute(String result) {
            // A null response (no answer from the server) goes to the handler's failure branch.
            Message msg = handler.obtainMessage(1, result);
            handler.sendMessage(msg);
        }
    }

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    str = (String) msg.obj;
                    // An empty reply is treated like no reply.
                    if (str == null || "".equals(str)) {
                        MyApplication.cancle();
                        if (currentPage > 1) currentPage--; // a failed load-more asks for the same page next time
                        Toast.makeText(Activity_TeJia_Group.this, "连接服务器失败", Toast.LENGTH_SHORT).show();
                    } else if (str.equals("NetError")) {
                        MyApplication.cancle();
                        if (currentPage > 1) currentPage--;
                        Toast.makeText(Activity_TeJia_Group.this,
                                "请开启网络", Toast.LENGTH_SHORT).show();
                    } else {
                        Gson gson = new Gson();

                        Type type = new TypeToken<Page<ScenicSpots>>() {
                        }.getType();
                        Page<ScenicSpots> page = gson.fromJson(str.toString(),
                                type);
                        // A page with no results adds nothing, but the common tail still closes
                        // the dialog and calls adapter().
                        if (page.getTotalResult() < 1) {
                            Toast.makeText(Activity_TeJia_Group.this, "已经没有数据啦...", Toast.LENGTH_SHORT).show();
                        } else {
                            List<ScenicSpots> listdata = new ArrayList<ScenicSpots>();
                            listdata = page.getDataList();
                            if (IsFind) {
                                totalPage = page.getTotalPage();
                                IsFind = false;
                            }
                            int len = listdata.size();
                            for (int i = 0; i < len; i++) {
                                InitData initData = new InitData();
                                if (listdata.get(i) != null) {
                                    if (listdata.get(i).getSid() != null) {
                                        initData.setSid(listdata.get(i).getSid());
                                    }
                                    if (listdata.get(i).getScenicId() != null) {
                                        initData.setScenicId(listdata.get(i).getScenicId());
                                    }
                                    if (listdata.get(i).getChildAmount() != null) {
                                        // Amounts arrive as strings; one that is not a number
                                        // makes Float.valueOf throw NumberFormatException.
                                        initData.setRemen_group_children_price(Float
                                                .valueOf(listdata.get(i).getChildAmount()));
                                    }
                                    if (listdata.get(i).getManAmount() != null) {
                                        initData.setRemen_group_adult_price(Float
                                                .valueOf(listdata.get(i).getManAmount()));
                                    }
                                    ArrayList<Images> ali = (ArrayList<Images>) listdata.get(i)
                                            .getImageLst();
                                    if (ali != null && !ali.isEmpty()) {
                                        if (ali.get(0).getImagesUrl() != null) {
                                            // The image field can hold several comma-separated
                                            // paths; only the first is used, so "a.jpg,b.jpg"
                                            // gives Api.picture + "a.jpg".
                                            String[] str = ali.get(0).getImagesUrl().split(",");
                                            initData.setRemen_group_image(Api.picture + str[0]);
                                        }
                                    }
                                    if (listdata.get(i).getScenicName() != null) {
                                        initData.setRemen_group_name(listdata.get(i).getScenicName());
                                    }
                                    if (listdata.get(i).getScenicSynopsis() != null) {
                                        initData.setRemen_group_show(listdata.get(i)
                                                .getScenicSynopsis());
                                    }

                                    // Null entries in the page add no row, keeping list positions
                                    // in step with the adapter.
                                    list.add(initData);
                                    // The pull layout is shown once at least one row has been
                                    // added.
                                    findViewById(R.id.refresh_view_group).setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                    // This tail runs for every outcome, failures included: the dialog is closed,
                    // any pending load-more is reported as SUCCEED, and adapter() runs.
                    MyApplication.cancle();
                    if (pullToRefresh != null) {
                        pullToRefresh.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    }
                    adapter();
                    break;
            }
            super.handleMessage(msg);
        }
    };

}
