/*
 * Shows one scenic spot's details. onCreate reads the intent extras, and datainit binds the views
 * and calls StartThread, which posts a query on a background thread, stores the raw reply in str
 * and sends message 1 to handler. handler parses str with Gson into ScenicSpots on the main thread
 * and fills the banner, picture count, name, voice player, collect icon, first review and
 * synopsis. onResume re-sends the same query when the comment screen's flag is set, and
 * onNetChange re-sends it when the network returns. Picture URLs live in the static Images.list,
 * which is cleared before each load.
 */
package com.lannetix.liuliu.detail;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.lannetix.liuliu.beans.AppUser;
import com.lannetix.liuliu.beans.ScenicSpots;
import com.lannetix.liuliu.beans.UserScenicSpotsReviews;
import com.lannetix.liuliu.beans.Voice;
import com.lannetix.liuliu.krelve.view.Kanner;
import com.lannetix.liuliu.login.Login_Activity;
import com.lannetix.liuliu.mian.Api;
import com.lannetix.liuliu.mian.BaseActivity;
import com.lannetix.liuliu.mian.R;
import com.lannetix.liuliu.receiver.NetBroadcastReceiver;
import com.lannetix.liuliu.receiver.NetUtils;
import com.lannetix.liuliu.slideimage.Activity_Slide_Image;
import com.lannetix.liuliu.slideimage.Images;
import com.lannetix.liuliu.utils.CircleImageView;
import com.lannetix.liuliu.utils.DateUtils;
import com.lannetix.liuliu.utils.HttpPostUtil;
import com.lannetix.liuliu.utils.MyApplication;
import com.lannetix.liuliu.utils.download.Player;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnNetChangeListener so NetBroadcastReceiver can call onNetChange while this screen is
 * between onStart and onPause. The single onClick serves every clickable view except share, which
 * has its own ShareUM listener.
 */
public class Activity_Group_Detail extends BaseActivity implements View.OnClickListener,
        NetBroadcastReceiver.OnNetChangeListener {
    /**
     * Banner that receives li, the first three or fewer picture URLs, through setImagesUrl.
     */
    private Kanner kanner;
    /**
     * 评论
     */
    private RelativeLayout group_detail_comment;

    /**
     * 图片数量
     */
    private TextView group_detail_count;

    /**
     * 返回键
     */
    private LinearLayout group_detail_back;

    /**
     * 评论人数
     */
    private TextView group_detail_renshu;

    /**
     * 界面来源的标记（intent 中的 "count"）
     */
    private String IsFind;
    private ImageView group_detail_image;
    private TextView group_detail_price_adult;

    /***
     * 分享键
     */
    private ImageView group_detail_share;

    /**
     * 旅游须知
     */
    private RelativeLayout group_detail_travel_notice;
    private LinearLayout group_detail_linear;

    /**
     * 收藏 图片
     */
    private ImageView collection;

    /**
     * 评论区域
     */
    private RelativeLayout group_detail_comment2;

    /**
     * 评论者头像
     */
    private CircleImageView imageView1;

    /**
     * sid,条目点击时传来的!
     */
    private String sid;
    /**
     * 景点名字
     */
    private TextView nameView;
    int[] images = {R.drawable.img, R.drawable.yufosi, R.drawable.yufosi2};

    private ImageView voiceView;
    private RelativeLayout play;
    private Intent intent;
    private String firstImageUrl;
    private TextView group_detail_pinglin_name;
    private TextView group_detail_time;
    private TextView group_detail_pinglun_leirong;
    /**
     * 是否收藏了
     */
    private String isCollection;
    private TextView lddetails;
    private String scenicId;
    private TextView morepicture;
    private RelativeLayout commentrelative;
    private ViewPager viewpager;
    /**
     * Replaced with a new instance after each stop and in onResume, so every playback starts on a
     * fresh Player.
     */
    private Player player = new Player();
    /**
     * True while no audio is playing; the voice button uses it to choose between starting and
     * stopping.
     */
    private boolean IsPlay = true;
    /**
     * Full voice URL, built from Api.picture and the first voice path. It stays null until a
     * detail with a voice entry loads, and while null the button cannot start playback.
     */
    private String audioUrl;
    private ScrollView group_detail_scroll;
    /**
     * Position from the caller's "poi" extra, -1 when absent, returned unchanged with the
     * add-to-combination result.
     */
    private int poi;
    /**
     * Banner URLs: after a load, at most the first three entries of Images.list.
     */
    private ArrayList<String> li = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Has to run before setContentView, because a window feature cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_group_detail);
        intent = getIntent();
        // datainit compares IsFind with equals, so the launching intent must carry a "count"
        // extra.
        IsFind = intent.getStringExtra("count");
        poi = intent.getIntExtra("poi", -1);
        sid = intent.getStringExtra("sid");
        scenicId = intent.getStringExtra("scenicId");
        // datainit also creates json, which StartThread fills, so it has to run before any
        // request.
        datainit();

    }

    /**
     * @param api 请求地址
     * @param sid sid
     */
    private void StartThread(final String api, String sid) {

        // Reuses the shared json object, so each call overwrites the phone, sid and scenicId of
        // the previous one.
        json.put("loginPhoneNumber", MyApplication.user_phone);
        json.put("sid", sid);
        json.put("scenicId", scenicId);
        // The POST blocks, so it runs off the main thread. Only message 1 is sent, and handler
        // then reads the reply from str on the main thread.
        new Thread() {
            @Override
            public void run() {
                // handler tells three outcomes apart: a null or empty reply, the string
                // "NetError", and a JSON body.
                str = HttpPostUtil.httpPost(api, json, false);
                System.out.println("++++++++" + str);
                Message msg = new Message();
                msg.what = 1;
                handler.sendMessage(msg);

            }
        }.start();
    }

    /**
     * Request body for StartThread, created once in datainit and refilled before every query.
     */
    JSONObject json;

    private void datainit() {
        // The progress dialog stays up until handler calls MyApplication.cancle.
        MyApplication.showDialog(this);
        json = new JSONObject();
        // Empties the static picture list so URLs from a previously viewed spot do not carry over.
        Images.list.removeAll(Images.list);
        kanner = (Kanner) findViewById(R.id.group_detail_image);
        group_detail_comment = (RelativeLayout) super.findViewById(R.id.group_detail_comment);
        group_detail_travel_notice = (RelativeLayout) super
                .findViewById(R.id.group_detail_travel_notice);
        group_detail_back = (LinearLayout) super.findViewById(R.id.group_detail_back);
        group_detail_count = (TextView) super.findViewById(R.id.group_detail_count);
        group_detail_share = (ImageView) super.findViewById(R.id.group_detail_share);

        collection = (ImageView) super.findViewById(R.id.group_detail_collection);
        nameView = (TextView) findViewById(R.id.group_detail_name);
        voiceView = (ImageView) findViewById(R.id.group_detail_yuyin_img);
        play = (RelativeLayout) findViewById(R.id.group_detail_yuyin);
        group_detail_renshu = (TextView) super.findViewById(R.id.group_detail_renshu);
        imageView1 = (CircleImageView) super.findViewById(R.id.imageView1);
        group_detail_pinglin_name = (TextView) super.findViewById(R.id.group_detail_pinglin_name);
        group_detail_time = (TextView) super.findViewById(R.id.group_detail_time);
        group_detail_pinglun_leirong = (TextView) super
                .findViewById(R.id.group_detail_pinglun_leirong);
        lddetails = (TextView) super.findViewById(R.id.lddetails);
        play.setOnClickListener(this);
        group_detail_comment2 = (RelativeLayout) super.findViewById(R.id.group_re);
        group_detail_scroll = (ScrollView) super.findViewById(R.id.group_detail_scroll);
        // morepicture and group_detail_count are the same view, and so are commentrelative and
        // group_detail_comment2 (both group_re).
        morepicture = (TextView) super.findViewById(R.id.group_detail_count);
        commentrelative = (RelativeLayout) super.findViewById(R.id.group_re);
        // The "count" extra picks the entry mode: "0" may offer adding to a combination and "4"
        // shows the collected icon at once, while "1" and "3" change nothing here.
        if (!IsFind.equals("1")) {
            if (IsFind.equals("0")) {
                // "sta" defaults to true, so a caller that omits it still gets the add button.
                boolean isject = intent.getBooleanExtra("sta", true);
                // 从景点组合列表打开: 还没选入组合的景点可以加入组合, 结果交回列表
                if (isject) {
                    findViewById(R.id.group_price_rel).setVisibility(View.VISIBLE);
                    findViewById(R.id.group_price_rel).setOnClickListener(this);
                }

            } else if (IsFind.equals("4")) {
                collection.setImageResource(R.drawable.btn_collection_click);

            } else if (IsFind.equals("3")) {

            }
        }
        group_detail_comment.setOnClickListener(this);
        group_detail_travel_notice.setOnClickListener(this);
        group_detail_back.setOnClickListener(this);
        collection.setOnClickListener(this);
        morepicture.setOnClickListener(this);
        group_detail_pinglun_leirong.setOnClickListener(this);
        group_detail_comment2.setOnClickListener(this);
        // Share has its own listener, so the switch in onClick has no case for it.
        group_detail_share.setOnClickListener(new ShareUM());
        // 请求网络资源!
        StartThread(Api.QueryScenicDetailById, sid);

    }

    @Override
    protected void onResume() {
        // A fresh Player each time the screen returns, to pair with the stop done in onPause.
        player = new Player();
        // Static flag on the comment screen. When it is set the detail is reloaded, and it is
        // reset here so the reload happens once per setting.
        if (Comment_Details_Activity.isFind) {
            MyApplication.showDialog(this);
            StartThread(Api.QueryScenicDetailById, sid);
            Comment_Details_Activity.isFind = false;
        }

        super.onResume();
    }

    @Override
    protected void onPause() {
        // Resets the voice button and IsPlay to idle so the next tap starts playback from the
        // beginning.
        voiceView.setImageResource(R.drawable.btn_yuyin);
        IsPlay = true;
        player.stop();
        // Clears every registered listener, not only this one; onStart adds this activity back.
        NetBroadcastReceiver.mListeners.clear();
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        NetBroadcastReceiver.mListeners.add(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.group_detail_collection:// 收藏
                // A user counts as logged in only when user_phone is non-null and non-empty.
                if (!"".equals(MyApplication.user_phone) && MyApplication.user_phone != null) {

                    // isCollection comes from the last loaded detail. While it is null, neither
                    // branch runs and the tap does nothing.
                    if ("0".equals(isCollection)) {
                        // The icon, toast and isCollection change at once; the reply to the
                        // background POST is not read.
                        collection.setImageResource(R.drawable.btn_collection_click);

                        Toast.makeText(this, "收藏成功!", Toast.LENGTH_SHORT).show();
                        final JSONObject jsonObject = new JSONObject();
                        jsonObject.put("loginPhoneNumber", MyApplication.user_phone);
                        // The request carries sid under the scenicId key.
                        jsonObject.put("scenicId", sid);
                        jsonObject.put("isCollect", "1");
                        new Thread() {
                            @Override
                            public void run() {
                                HttpPostUtil.httpPost(Api.UpdateScenicRouteIsCollect, jsonObject,
                                        false);
                            }
                        }.start();
                        isCollection = "1";
                    } else if ("1".equals(isCollection)) {
                        collection.setImageResource(R.drawable.btn_collection);

                        Toast.makeText(this, "已取消!", Toast.LENGTH_SHORT).show();
                        final JSONObject jsonObject = new JSONObject();
                        jsonObject.put("loginPhoneNumber", MyApplication.user_phone);
                        jsonObject.put("scenicId", sid);
                        jsonObject.put("isCollect", "0");
                        new Thread() {
                            @Override
                            public void run() {
                                HttpPostUtil.httpPost(Api.UpdateScenicRouteIsCollect, jsonObject,
                                        false);
                            }
                        }.start();
                        isCollection = "0";
                    }

                } else {
                    Toast.makeText(this, "你还未登录，请登录", Toast.LENGTH_SHORT).show();

                    Intent intents = new Intent(this, Login_Activity.class);
                    startActivity(intents);
                }

                break;
            case R.id.group_detail_comment:// 评论数量
                // All three comment views open the same screen with sid and type "2".
                Intent intent1 = new Intent(this, Comment_Details_Activity.class);
                intent1.putExtra("sid", sid);
                intent1.putExtra("type", "2");
                startActivity(intent1);
                break;
            case R.id.group_re:// 评论区域
                Intent intent5 = new Intent(this, Comment_Details_Activity.class);
                intent5.putExtra("sid", sid);
                intent5.putExtra("type", "2");
                startActivity(intent5);
                break;
            case R.id.group_detail_pinglun_leirong:
                Intent intent4 = new Intent(this, Comment_Details_Activity.class);
                intent4.putExtra("sid", sid);
                intent4.putExtra("type", "2");
                startActivity(intent4);
                break;
            case R.id.group_detail_travel_notice:// 景点须知
                Intent intent2 = new Intent(this, Travel_NoticeActivity.class);
                startActivity(intent2);
                break;
            case R.id.group_detail_count:// 查看图片
                // Passes no extras; the URLs gathered by handler remain in the static Images.list.
                Intent intent3 = new Intent(this, Activity_Slide_Image.class);
                startActivity(intent3);
                break;

            case R.id.group_detail_yuyin:
                // Playback starts only when idle and a voice URL is loaded. Any other tap runs the
                // stop-and-reset branch, so a tap before audioUrl loads only resets the icon.
                if (IsPlay && audioUrl != null) {
                    player.playUrl(audioUrl);
                    voiceView.setImageResource(R.drawable.pause);
                    IsPlay = false;
                    // When playback ends on its own, it runs the same reset as a manual stop, so
                    // the next tap plays from the start.
                    player.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                        @Override
                        public void onCompletion(MediaPlayer arg0) {
                            player.stop();
                            voiceView.setImageResource(R.drawable.btn_yuyin);
                            IsPlay = true;
                            player = new Player();

                        }

                    });
                } else {
                    player.stop();
                    voiceView.setImageResource(R.drawable.btn_yuyin);
                    IsPlay = true;
                    player = new Player();
                }
                break;
            case R.id.group_detail_back:
                // Stops the audio before finishing so it does not outlive the screen.
                player.stop();
                this.finish();
                break;
            case R.id.group_price_rel:// 加入组合
                // Returns the name in nameView and the caller's poi with RESULT_OK. Once handler
                // has run, nameView holds the loaded scenic name.
                setResult(RESULT_OK, new Intent().putExtra("name", nameView.getText().toString()).putExtra("poi", poi));
                player.stop();
                finish();
                break;
        }
    }

    /**
     * Raw reply, written by the request thread and read by handler after message 1 arrives.
     */
    private String str;
    /**
     * Created on the main thread, so handleMessage runs there and may update views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Cleared again here because onResume and onNetChange reload without datainit.
                    // Without this, each reload would append the pictures a second time.
                    Images.list.removeAll(Images.list);

                    if (str != null && !"".equals(str)) {
                        // "NetError" marks a failed connection; any other non-empty text is parsed
                        // as JSON.
                        if (str.equals("NetError")) {
                            MyApplication.cancle();
                            Toast.makeText(Activity_Group_Detail.this, "请开启网络", Toast.LENGTH_SHORT).show();
                        } else {
                            Gson gson = new Gson();
                            Type type = new TypeToken<ScenicSpots>() {
                            }.getType();
                            // A null result skips every view update below.
                            ScenicSpots scenicSpots = gson.fromJson(str.toString(), type);
                            if (scenicSpots != null) {
                                List<Voice> voices = scenicSpots.getVoiceLst();
                                if (voices != null) {
                                    // Only the first voice entry is used. An empty list hides
                                    // the player, as an entry without a URL does.
                                    if (voices.size() > 0 && voices.get(0).getVoiceUrl() != null
                                            && !"".equals(voices.get(0).getVoiceUrl())) {
                                        System.out.println(voices.get(0).getVoiceUrl() + "============");
                                        // Voice paths are relative; for a path "voice/a.mp3" the
                                        // player gets Api.picture followed by "voice/a.mp3".
                                        audioUrl = Api.picture + voices.get(0).getVoiceUrl();
                                        play.setVisibility(View.VISIBLE);
                                    } else {
                                        play.setVisibility(View.GONE);
                                    }


                                }
                                List<com.lannetix.liuliu.beans.Images> img = scenicSpots.getImageLst();
                                if (img != null) {
                                    for (int j = 0; j < img.size(); j++) {
                                        if (img.get(j).getImagesUrl() != null) {
                                            // Each entry holds comma-separated paths. For entries
                                            // "a,b" then "c,d", Images.list ends with four
                                            // prefixed URLs. li is rebuilt after each entry and
                                            // ends as the first three: a, b, c.
                                            String[] strurl = img.get(j).getImagesUrl().split(",");
                                            li.clear();
                                            for (int s = 0; s < strurl.length; s++) {
                                                Images.list.add(Api.picture + strurl[s]);
                                            }
                                            int len = Images.list.size();
                                            for (int i = 0; i < len; i++) {
                                                if (i < 3) {
                                                    li.add(Images.list.get(i));
                                                }
                                            }
                                        }
                                    }
                                    // The first picture becomes the share image. If no paths
                                    // were added, there is none.
                                    if (Images.list.size() > 0) {
                                        firstImageUrl = Images.list.get(0);
                                    }
                                }

                                // The count is shown as sent, and it is overwritten with "0" below
                                // when the review list is empty.
                                if (scenicSpots.getScenicSpotReviewCount() != null) {
                                    group_detail_renshu.setText(scenicSpots.getScenicSpotReviewCount());
                                }

                                // Counts every picture, not only the three or fewer in the banner;
                                // the example above shows "4张".
                                group_detail_count.setText(Images.list.size() + "张");
                                if (scenicSpots.getScenicName() != null) {
                                    nameView.setText(scenicSpots.getScenicName());
                                }

                                // Only "1" changes the icon here; any other value leaves the
                                // current icon as it is.
                                if (scenicSpots.getScenicSpotIsCollect() != null) {
                                    isCollection = scenicSpots.getScenicSpotIsCollect();
                                    System.out.println("---" + isCollection);
                                    if (isCollection.equals("1")) {
                                        collection.setImageResource(R.drawable.btn_collection_click);
                                    }
                                }
                                List<UserScenicSpotsReviews> reviews = scenicSpots
                                        .getScenicSpotsReviewLst();
                                // Only the first review is shown, and each of its fields is
                                // skipped when null.
                                if (reviews != null && reviews.size() > 0) {
                                    commentrelative.setVisibility(View.VISIBLE);
                                    group_detail_pinglun_leirong.setVisibility(View.VISIBLE);
                                    if (reviews.get(0).getReviewContent() != null) {
                                        group_detail_pinglun_leirong.setText(reviews.get(0)
                                                .getReviewContent());
                                    }
                                    if (reviews.get(0).getReviewTime() != null) {
                                        group_detail_time.setText(DateUtils.timeStampToDateStr(reviews.get(0)
                                                .getReviewTime()));
                                    }
                                    if (reviews.get(0).getReviewAppUser() != null) {
                                        AppUser app = reviews.get(0).getReviewAppUser();
                                        if (app.getImgUrl() != null) {
                                            ImageLoader.getInstance().displayImage(Api.picture + app.getImgUrl(), imageView1);
                                        }
                                        if (app.getNickName() != null) {
                                            group_detail_pinglin_name.setText(app.getNickName());
                                        }
                                    }

                                } else {
                                    // With no reviews, the count reads 0 and the preview area is
                                    // hidden.
                                    group_detail_renshu.setText("0");
                                    commentrelative.setVisibility(View.GONE);
                                    group_detail_pinglun_leirong.setVisibility(View.GONE);

                                }
                                // A null synopsis leaves the text empty.
                                lddetails.setText(scenicSpots.getScenicSynopsis());

                                // An empty li leaves the banner's previous content in place.
                                if (li.size() != 0) {
                                    kanner.setImagesUrl(li);
                                }
                                MyApplication.cancle();
                                // The scroll view becomes visible only after a successful parse.
                                group_detail_scroll.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        // A null or empty reply dismisses the dialog and reports that the server
                        // could not be reached.
                        MyApplication.cancle();
                        Toast.makeText(Activity_Group_Detail.this, "连接服务器失败", Toast.LENGTH_SHORT)
                                .show();
                    }
                    break;

            }
            super.handleMessage(msg);
        }
    };

    /**
     * 分享的操作
     */
    private UMShareListener umShareListener = new UMShareListener() {
        // Each callback only shows a toast naming the platform and changes no state.
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(Activity_Group_Detail.this, platform + " 分享成功啦",
                    Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(Activity_Group_Detail.this, platform + " 分享失败啦",
                    Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(Activity_Group_Detail.this, platform + " 分享取消了",
                    Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * 分享功能的处理
     */
    private class ShareUM implements View.OnClickListener {
        @Override
        public void onClick(View arg0) {
            // firstImageUrl stays null until a detail with images has loaded.
            UMImage image = new UMImage(Activity_Group_Detail.this, firstImageUrl);

            // Offers five target platforms. The text is the current name view and the image is
            // firstImageUrl.
            new ShareAction(Activity_Group_Detail.this)
                    .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE,
                            SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
                            SHARE_MEDIA.SINA)
                    .withText(nameView.getText().toString())
                    .withMedia(image)
                    .withTargetUrl(
                            "http://android.myapp.com/myapp/detail.htm?apkName=com.lannetix.liuliu.mian")
                    .withTitle("遛遛旅游")
                    .setCallback(umShareListener).open();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the share API so the share started in ShareUM can report back
        // through umShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onNetChange() {

        // A state of 0 counts as offline. The two receiver flags make the toast show once per
        // disconnection and the reload run once per reconnection. For example, the events offline,
        // offline, online produce one toast and then one StartThread call.
        if (NetUtils.getNetworkState(this) == 0) {
            if (NetBroadcastReceiver.getNcishu() != 1) {
                NetBroadcastReceiver.setYcishu(0);
                NetBroadcastReceiver.setNcishu(1);
                Toast.makeText(this, "请连接网络", Toast.LENGTH_SHORT).show();

            }
        } else {
            if (NetBroadcastReceiver.getYcishu() == 0) {
                NetBroadcastReceiver.setNet(true);
                NetBroadcastReceiver.setNcishu(0);
                NetBroadcastReceiver.setYcishu(1);

                // Reloads with the same sid, and StartThread refills json so the request matches
                // the first one.
                StartThread(Api.QueryScenicDetailById, sid);
            }
        }
    }
}
