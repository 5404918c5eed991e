/*
 * Shows a paged list of culture-route scenic spots and opens a detail screen for the tapped row. A
 * background Task posts the shared json request to the query URL and passes the reply to the
 * handler. The handler parses a Page of ScenicSpots, appends one Cultrue_Line_Data per item to
 * list and calls adapter() to build or refresh the list view. Pulling up for more raises
 * currentPage in json and starts another Task, and totalPage, taken from the first reply with
 * data, ends paging. The screen registers as the network listener from onStart to onPause and asks
 * for page one again when the network returns with nothing shown.
 */
package com.lannetix.liuliu.route;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.jingchen.pulltorefresh.pullableview.PullToRefreshLayout;
import com.lannetix.liuliu.adapter.Cultrue_Line_Adapter;
import com.lannetix.liuliu.beans.Cultrue_Line_Data;
import com.lannetix.liuliu.beans.Images;
import com.lannetix.liuliu.beans.Page;
import com.lannetix.liuliu.beans.ScenicSpots;
import com.lannetix.liuliu.detail.Activity_Group_Detail;
import com.lannetix.liuliu.mian.Api;
import com.lannetix.liuliu.mian.BaseActivity;
import com.lannetix.liuliu.mian.R;
import com.lannetix.liuliu.receiver.NetBroadcastReceiver;
import com.lannetix.liuliu.receiver.NetUtils;
import com.lannetix.liuliu.utils.HttpPostUtil;
import com.lannetix.liuliu.utils.MyApplication;
import com.lannetix.liuliu.utils.ScrollviewTouchListener;
import com.lannetix.liuliu.utils.WholeListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * @Function 文化路线
 */
public class Activity_Cultrue_Line extends BaseActivity implements View.OnClickListener, NetBroadcastReceiver.OnNetChangeListener {

    private LinearLayout back;
    private ArrayList<Cultrue_Line_Data> list = new ArrayList<Cultrue_Line_Data>();
    private WholeListView activity_cultrue_line_listview;
    private Cultrue_Line_Adapter adapter;
    private ImageView activity_cultrue_line_image;
    private TextView activity_cultrue_line_ldcount;// 人数
    private JSONObject json;
    private String str;
    private PullToRefreshLayout pullToRefresh = null;
    private Button tpButton;
    private ScrollView cultureScrollView;// 滑动栏
    /**
     * The page number last requested; it starts at 1 to match the first request sent from
     * initdata.
     */
    private int currentPage = 1;
    private int totalPage;// 总共的页数
    private ScrollviewTouchListener sListener;
    // 控制listview 滑动在正确位置
    private int lastListPos = 0;
    /**
     * True until the first adapter() call; onNetChange sets it again so that a reload builds a
     * fresh adapter.
     */
    private boolean isUserNotify = true;
    /**
     * Lets totalPage be read only from the first reply that carries data; later pages never change
     * it.
     */
    private boolean IsFind = true;

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    str = (String) msg.obj;
                    // A null or empty reply falls to the failure toast in the final else; on every
                    // path the pending pull-up layout is finished and adapter() runs.
                    if (str != null && !"".equals(str)) {
                        if (str.equals("NetError")) {
                            MyApplication.cancle();
                            Toast.makeText(Activity_Cultrue_Line.this, "请开启网络", Toast.LENGTH_SHORT).show();
                        } else {
                            Type type = new TypeToken<Page<ScenicSpots>>() {
                            }.getType();
                            // Parses the reply as a page of ScenicSpots; a body that is not that
                            // JSON, or a null body, fails as a server that cannot be reached.
                            Page<ScenicSpots> page = HttpPostUtil.parseReply(str.toString(), type);
                            // A missing page counts as zero results, so the two checks below tell
                            // "no usable reply" apart from "a reply with no rows".
                            int a = page == null ? 0 : page.getTotalResult();
                            if (page == null) {
                                MyApplication.cancle();
                                Toast.makeText(Activity_Cultrue_Line.this, "连接服务器失败", Toast.LENGTH_SHORT).show();
                            } else if (a < 1) {
                                MyApplication.cancle();
                                Toast.makeText(Activity_Cultrue_Line.this, "已经没有数据啦...", Toast.LENGTH_SHORT).show();
                            } else {
                                ArrayList<Images> ali;
                                List<ScenicSpots> listdata = new ArrayList<ScenicSpots>();
                                if (IsFind) {
                                    totalPage = page.getTotalPage();
                                    IsFind = false;
                                }
                                // Replaces the empty list built above with the page's own item
                                // list.
                                listdata = page.getDataList();
                                int len = listdata.size();
                                for (int i = 0; i < len; i++) {
                                    Cultrue_Line_Data cuert_data = new Cultrue_Line_Data();

                                    // A null item still adds an empty Cultrue_Line_Data to list,
                                    // so each item in the reply gives exactly one row.
                                    if (listdata.get(i) != null) {

                                        if (listdata.get(i).getSid() != null) {
                                            cuert_data.setSid(listdata.get(i).getSid());
                                        }
                                        if (listdata.get(i).getScenicId() != null) {
                                            cuert_data.setScenicId(listdata.get(i).getScenicId());
                                        }
                                        if (listdata.get(i).getScenicName() != null) {
                                            cuert_data.setName(listdata.get(i).getScenicName());
                                        }

                                        if (listdata.get(i).getImageLst() != null && listdata.get(i).getImageLst().size() != 0) {
                                            ali = (ArrayList<Images>) listdata.get(i).getImageLst();
                                            // Uses only the first image, and only the part before
                                            // the first comma, e.g. "a.jpg,b.jpg" gives
                                            // Api.picture + "a.jpg"; an empty image list leaves the
                                            // row without an image.
                                            if (ali.get(0).getImagesUrl() != null) {
                                                String[] strr = ali.get(0).getImagesUrl().split(",");
                                                cuert_data.setImage(Api.picture + strr[0]);
                                            }
                                        }
                                    }
                                    // The loading dialog is closed and the refresh layout is made
                                    // visible inside the loop, so a page with an empty data list
                                    // leaves both as they were.
                                    list.add(cuert_data);
                                    MyApplication.cancle();
                                    findViewById(R.id.refresh_view).setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    } else {
                        MyApplication.cancle();
                        Toast.makeText(Activity_Cultrue_Line.this, "连接服务器失败", Toast.LENGTH_SHORT).show();
                    }
                    // Only onLoadMore sets pullToRefresh, so the first load never reports to the
                    // layout.
                    if (pullToRefresh != null) {
                        pullToRefresh.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    }
                    adapter();
                    break;
            }
            super.handleMessage(msg);
        }

        ;
    };

    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_cultrue_line);// 绑定布局
        initdata();
    }

    /**
     * Builds the adapter on the first call, or after onNetChange sets isUserNotify again, and
     * otherwise only refreshes it; if list is still empty on that call, no adapter is built, yet
     * isUserNotify is cleared. The selection jumps just past the previous end of the list: with 10
     * rows shown and 10 more appended, setSelection(11) runs and lastListPos becomes 20.
     */
    private void adapter() {

        activity_cultrue_line_listview.setVerticalScrollBarEnabled(false);
        activity_cultrue_line_listview.setSelection(lastListPos + 1);// 保持上次位置
        if (isUserNotify) {
            if (list.size() != 0) {
                adapter = new Cultrue_Line_Adapter(list, this);
                activity_cultrue_line_listview.setAdapter(adapter);
            }
            isUserNotify = false;
        } else {
            adapter.notifyDataSetChanged();
        }

        lastListPos = list.size();
    }

    /**
     * Must run after setContentView because it looks up the views. It shows the loading dialog,
     * wires every listener and sends the first page request with the same three fields that
     * onNetChange sends on a reload.
     */
    private void initdata() {
        MyApplication.showDialog(this);
        json = new JSONObject();
        // 图片、、、
        activity_cultrue_line_image = (ImageView) super.findViewById(R.id.activity_cultrue_line_image);
        // 列表
        activity_cultrue_line_listview = (WholeListView) super.findViewById(R.id.activity_cultrue_line_listview);
        // 返回按钮
        back = (LinearLayout) findViewById(R.id.activity_cultrue_line_ldbacklinear);
        cultureScrollView = (ScrollView) findViewById(R.id.culture_scroll);
        // 顶部箭头按钮
        tpButton = (Button) findViewById(R.id.culture_top_btn);

        tpButton.setOnClickListener(this);
        sListener = new ScrollviewTouchListener();
        // The helper ties the scroll view to the top button; onClick hands both back to it when
        // the button is pressed.
        sListener.setListener(cultureScrollView, tpButton);

        // 人数
        activity_cultrue_line_ldcount = (TextView) super.findViewById(R.id.activity_cultrue_line_ldcount);

        activity_cultrue_line_listview.setFocusable(false);// 点加载更多 不到顶部

        json.put("currentPage", 1);
        json.put("scenicRouteFlag", 1);
        json.put("culturalTravelScoreFlag", 3001);
        // 发送post请求使用
        new Task().execute(Api.QueryScenicSpotsByScoreWithPage);

        ((PullToRefreshLayout) this.findViewById(R.id.refresh_view)).setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {

            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                // Page numbers start at 1; loading stops once currentPage reaches the total from the first
                // reply, with state 2 reported to the layout.
                if (currentPage < totalPage) {
                    // The compound assignment increments before storing, so with totalPage 3 the
                    // first two pulls request pages 2 and 3 and the third pull ends with
                    // loadmoreFinish(2).
                    json.put("currentPage", currentPage += 1);
                    new Task().execute(Api.QueryScenicSpotsByScoreWithPage);
                    // Stored so the handler can finish this layout once the reply arrives;
                    // onPostExecute runs later on the UI thread, so setting it after execute is
                    // still in time.
                    pullToRefresh = pullToRefreshLayout;
                } else {
                    pullToRefreshLayout.loadmoreFinish(2);
                }
            }
        });
        activity_cultrue_line_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                list.get(position).getSid();
                // Passes the whole row as "date" along with its sid and scenicId; "count" is "3"
                // for this screen.
                Intent intent = new Intent(Activity_Cultrue_Line.this, Activity_Group_Detail.class);
                intent.putExtra("count", "3");
                intent.putExtra("date", list.get(position));
                intent.putExtra("poi", position);
                intent.putExtra("sid", list.get(position).getSid());
                intent.putExtra("scenicId", list.get(position).getScenicId());
                startActivity(intent);
            }

        });
        activity_cultrue_line_image.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.culture_top_btn:
                sListener.OnClick(cultureScrollView, tpButton);
                break;
            case R.id.activity_cultrue_line_ldbacklinear:
                finish();
                break;
        }
    }

    @Override
    public void onNetChange() {

        // Because Ycishu and Ncishu are shared statics, the toast shows only for the first
        // disconnected broadcast and the reconnect branch runs only for the first connected
        // broadcast after it. For example, the sequence off, off, on, on gives one toast and then
        // one reload or redraw.
        if (NetUtils.getNetworkState(this) == 0) {
            if (NetBroadcastReceiver.getNcishu() != 1) {
                NetBroadcastReceiver.setYcishu(0);
                NetBroadcastReceiver.setNcishu(1);
                Toast.makeText(this, "请连接网络", Toast.LENGTH_SHORT)
                        .show();
            }
        } else {

            if (NetBroadcastReceiver.getYcishu() == 0) {
                NetBroadcastReceiver.setNet(true);
                NetBroadcastReceiver.setNcishu(0);
                NetBroadcastReceiver.setYcishu(1);
                // With nothing shown, page 1 is requested again and isUserNotify is reset so that
                // adapter() builds a new adapter; otherwise the existing rows are only redrawn.
                if (list.size() == 0) {
                    json.put("currentPage", 1);
                    json.put("scenicRouteFlag", 1);
                    json.put("culturalTravelScoreFlag", 3001);
                    isUserNotify = true;
                    new Task().execute(Api.QueryScenicSpotsByScoreWithPage);
                } else {
                    if (pullToRefresh == null) {
                        adapter.notifyDataSetChanged();
                    } else {
                        // A pending pull-up load is closed with state 3 before the redraw.
                        pullToRefresh.loadmoreFinish(3);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    // 注销监听
    @Override
    public void onPause() {
        super.onPause();
        // Clears the shared list, which removes every registered listener and not just this
        // screen.
        NetBroadcastReceiver.mListeners.clear();
    }

    // 注册
    @Override
    public void onStart() {
        super.onStart();
        // Adds this screen to the shared list; the receiver calls only the first entry, so the
        // order of adding decides which screen hears changes.
        NetBroadcastReceiver.mListeners.add(this);
    }

    private class Task extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
            // json is read here on the worker thread, with whatever currentPage onLoadMore last
            // put into it.
            String str = HttpPostUtil.httpPost(params[0], json, false);
            System.out.println("_+_+_+" + str);
            return str;

        }

        @Override
        protected void onPostExecute(String result) {
            // A null result (no answer from the server) goes to the handler's failure branch.
            Message msg = handler.obtainMessage(1, result);
            // Hands the reply to the handler as message 1, the only code the handler acts on.
            handler.sendMessage(msg);
        }
    }
}
