/*
 * Shows the scenic spots of one travelled order as a dated list and lets the user email that list.
 * onCreate reads the order id and start time from the intent and binds the views, then initdate
 * posts the order id to the detail API on a background Task. The reply reaches the main-thread
 * handler, which turns each parsed spot into an Itinerary_Detail row for the adapter. The
 * detailList rows feed both the list and the email button. Between onStart and onPause the
 * activity listens to NetBroadcastReceiver, so a restored connection repeats the request.
 */
package com.lannetix.liuliu.detail;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.lannetix.liuliu.beans.Itinerary_Detail;
import com.lannetix.liuliu.beans.ScenicSpots;
import com.lannetix.liuliu.mian.Api;
import com.lannetix.liuliu.mian.BaseActivity;
import com.lannetix.liuliu.mian.R;
import com.lannetix.liuliu.receiver.NetBroadcastReceiver;
import com.lannetix.liuliu.receiver.NetUtils;
import com.lannetix.liuliu.utils.HttpPostUtil;
import com.lannetix.liuliu.utils.MyApplication;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 行程详情
 */
public class ItineraryDetailActivity extends BaseActivity implements View.OnClickListener, NetBroadcastReceiver.OnNetChangeListener {

    /**
     * orderId and time come from intent extras; scenicJson keeps the raw text of the last reply
     * handled.
     */
    private String orderId, time, scenicJson;
    /**
     * Request body built in initdate and reused by every Task, including the one started again
     * from onNetChange.
     */
    private JSONObject json;
    private ListView listView;
    /**
     * Rows shown by the adapter and read by the email button; the handler clears and refills it on
     * each successful reply.
     */
    private List<Itinerary_Detail> detailList = new ArrayList<>();
    private ItineraryDetail_Adapter adapter;
    private LinearLayout back;
    private TextView emailsend;
    private String emailText = "";
    /**
     * Gets the travel_end image only after at least one row has been loaded.
     */
    private ImageView endImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_itinerary_detail);
        Intent intent = getIntent();

        orderId = intent.getStringExtra("orderId");
        time = intent.getStringExtra("time");

        // initview also starts the data load, so both extras must be read before this call.
        initview();

    }

    /**
     * 初始化
     */
    private void initdate() {
        json = new JSONObject();
        json.put("orderId", orderId);
        // On creation the list is a fresh, empty field, so this branch always sends the request;
        // the else branch only rebinds rows that are already loaded.
        if (detailList.size() == 0) {
            new Task().execute(Api.QueryTraveledScenicSpotDetail);
        } else {
            adapter = new ItineraryDetail_Adapter(this, detailList);
            listView.setAdapter(adapter);
        }

    }

    /**
     * 初始化控件
     */
    private void initview() {
        // The dialog stays open until the handler calls MyApplication.cancle, on a network error
        // or a reply.
        MyApplication.showDialog(this);
        endImageView = (ImageView) findViewById(R.id.end);
        back = (LinearLayout) findViewById(R.id.itinerary_detail_back);
        back.setOnClickListener(this);
        emailsend = (TextView) findViewById(R.id.itinerary_email_send);
        emailsend.setOnClickListener(this);

        listView = (ListView) findViewById(R.id.itinerary_lv);
        // Called last because the reply fills listView and endImageView, which must already be
        // bound.
        initdate();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.itinerary_detail_back:
                finish();
                break;
            case R.id.itinerary_email_send:
                // Reset on each click, so the text reflects only the rows currently loaded.
                emailText = "";
                for (int i = 0; i < detailList.size(); i++) {
                    // Each row becomes name;date;transport, and rows are appended back to back
                    // with no separator between them.
                    emailText = emailText + detailList.get(i).getName() + ";" + detailList.get(i).getDate() + ";" + detailList
                            .get(i).getJiaotong();
                }
                Intent data = new Intent(Intent.ACTION_SENDTO);
                // A bare mailto: URI with ACTION_SENDTO lets only mail apps handle the intent and
                // leaves the recipient empty.
                data.setData(Uri.parse("mailto:"));
                data.putExtra(Intent.EXTRA_SUBJECT, "遛遛旅游");
                data.putExtra(Intent.EXTRA_TEXT, emailText);
                startActivity(data);
                break;
        }
    }

    @Override
    public void onNetChange() {
        int netWorkState = NetUtils.getNetworkState(this);
        // 0 表示无网络
        if (netWorkState == 0) {
            // The toast shows only when Ncishu is not already 1, so repeated no-network events
            // produce one toast until the network returns.
            if (NetBroadcastReceiver.getNcishu() != 1) {
                NetBroadcastReceiver.setYcishu(0);
                NetBroadcastReceiver.setNcishu(1);
                Toast.makeText(this, "请连接网络", Toast.LENGTH_SHORT).show();
            }

        } else if (NetBroadcastReceiver.getYcishu() == 0) {
            NetBroadcastReceiver.setNet(true);
            NetBroadcastReceiver.setNcishu(0);
            NetBroadcastReceiver.setYcishu(1);
            new Task().execute(Api.QueryTraveledScenicSpotDetail);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        //移除监听器
        NetBroadcastReceiver.mListeners.clear();

    }

    @Override
    protected void onStart() {
        super.onStart();
        //添加监听器
        NetBroadcastReceiver.mListeners.add(this);
    }

    private class Task extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
            // params[0] is the API address passed to execute; the shared json field is the body.
            String result = HttpPostUtil.httpPost(params[0], json, false);
            System.out.println("_+_++++++++++++++++++++++" + result);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null) {
                // What 1 matches the only handled case in the handler; a null result sends no
                // message.
                Message msg = handler.obtainMessage(1, result);
                handler.sendMessage(msg);
            }
        }

    }

    /**
     * Created with no looper argument during construction, so it runs on the main thread and can
     * touch views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    scenicJson = (String) msg.obj;
                    // HttpPostUtil reports a failed connection with the literal reply NetError,
                    // which closes the dialog and shows a toast.
                    if (scenicJson.equals("NetError")) {
                        MyApplication.cancle();
                        Toast.makeText(ItineraryDetailActivity.this, "请开启网络", Toast.LENGTH_SHORT).show();
                    } else {
                        if (scenicJson != null && !"".equals(scenicJson)) {
                            if (scenicJson.length() != 0) {
                                detailList.clear();
                                Type type = new TypeToken<List<ScenicSpots>>() {
                                }.getType();
                                // The reply must be a JSON array of scenic spots; each element
                                // becomes one row, in the same order as the array.
                                // 不是景点数组 (如错误对象): 当作没有景点
                                List<ScenicSpots> scenicSpotss = HttpPostUtil.parseReply(scenicJson.toString(), type);
                                int size = scenicSpotss == null ? 0 : scenicSpotss.size();
                                for (int i = 0; i < size; i++) {
                                    Itinerary_Detail ld = new Itinerary_Detail();
                                    // A null scenic name leaves the row's name unset, while a
                                    // missing metro station gets a fixed text instead.
                                    if (null != scenicSpotss.get(i).getScenicName()) {
                                        ld.setName("----" + scenicSpotss.get(i).getScenicName());
                                    }
                                    if (null != scenicSpotss.get(i).getNearMetroStation()) {
                                        ld.setJiaotong("----" + scenicSpotss.get(i).getNearMetroStation());
                                    } else {
                                        ld.setJiaotong("附近无地铁站");
                                    }
                                    // The first day shows the order's start time, and later days
                                    // are numbered; for example, i = 2 gives 第3天 and T3.
                                    if (i == 0) {
                                        ld.setDate(time);

                                    } else {
                                        ld.setDate("第" + (i + 1) + "天");

                                    }
                                    ld.setItinerary_day2("T"+(i+1));
                                    detailList.add(ld);
                                }
                                // The loading dialog opened in initview is closed whatever the
                                // array holds; the rows are shown only when a spot was parsed.
                                MyApplication.cancle();
                                if (detailList.size() != 0) {
                                    adapter = new ItineraryDetail_Adapter(ItineraryDetailActivity.this, detailList);
                                    listView.setAdapter(adapter);
                                    endImageView.setImageResource(R.drawable.travel_end);
                                }
                            }
                        } else {
                            MyApplication.cancle();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

}
