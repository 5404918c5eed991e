/*
 * Fetches the voice-guide routes for the logged-in phone number on a background thread, turns the
 * JSON into group titles and per-group audio entries, and shows them in an expandable list. The
 * inner adapter tracks each row's download state in string-keyed maps. It plays a row's audio from
 * the local LiuLiuvoice folder when the file is there, otherwise from its remote URL, through one
 * shared Player. A tap on a row's download button starts a worker thread, and isRun refuses
 * further download taps until that download ends. Progress and failure come back through a handler
 * that updates the row recorded in downloadingGroup/downloadingChild. Lifecycle callbacks stop
 * playback and add or clear the activity in the network-change listener list.
 */
package com.lannetix.liuliu.navigation;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lannetix.liuliu.beans.JingDian;
import com.lannetix.liuliu.beans.ScenicSpots;
import com.lannetix.liuliu.beans.TouristRoute;
import com.lannetix.liuliu.krelve.view.RoundProgressBar;
import com.lannetix.liuliu.login.Login_Activity;
import com.lannetix.liuliu.mian.Api;
import com.lannetix.liuliu.mian.BaseActivity;
import com.lannetix.liuliu.mian.R;
import com.lannetix.liuliu.receiver.NetBroadcastReceiver;
import com.lannetix.liuliu.receiver.NetUtils;
import com.lannetix.liuliu.utils.HttpPostUtil;
import com.lannetix.liuliu.utils.MyApplication;
import com.lannetix.liuliu.utils.download.DownloadProgressListener;
import com.lannetix.liuliu.utils.download.FileDownloader;
import com.lannetix.liuliu.utils.download.FileService;
import com.lannetix.liuliu.utils.download.Player;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * Owns the list data and the playing-row indices; the inner adapter reads and writes playingChild,
 * playingGroup, player and fileName directly, so they are shared between the row click handlers
 * and the activity's lifecycle callbacks.
 */
public class VoiceGuideActivity extends BaseActivity implements
		View.OnClickListener,NetBroadcastReceiver.OnNetChangeListener {

	private LinearLayout backLayout;// 返回

	private ExpandableListView listview;

	/**
	 * Starts as an empty-data adapter so the field is never null; onPause can call
	 * notifyDataSetChanged before the server response arrives. It is replaced once the data is
	 * parsed.
	 */
	private ShowAdapter adapter = new ShowAdapter();
	/**
	 * Index i here holds the children of the title at index i in grouplist; the parsing loop adds
	 * one entry to each list per route to keep them aligned.
	 */
	private List<List<JingDian>> childlist = new ArrayList<List<JingDian>>();// 组里面孩子的数据
	private List<String> grouplist = new ArrayList<String>();// 组的数据

	/**
	 * Written by the request thread and read by the handler; the message is only sent after the
	 * assignment, so the handler sees the finished response.
	 */
	private String str;
	private JSONObject json;
	/**
	 * A single Player serves every row; each new playback, stop or completion replaces it with a
	 * fresh instance after stopping the old one, so at most one clip is driven through this field.
	 */
	private Player player = new Player();
	private LinearLayout nothing_voice;
	private FileService fileService = new FileService(
			VoiceGuideActivity.this);

	/**
	 * Both -1 means nothing is playing; otherwise the pair names the one row that shows the pause
	 * icon.
	 */
	private int playingChild = -1, playingGroup = -1;
	/**
	 * Set when a download is started and read by DownloadTask.run when it builds the
	 * FileDownloader, so it holds the name of the most recently started row.
	 */
	private String fileName;//下载文件的名字

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_voice);
		// The empty-string test comes first and "".equals(null) is false, so a null phone reaches
		// the second test without an exception. The login screen is started but this activity is
		// not finished, and initView still runs.
		if("".equals(MyApplication.user_phone)||MyApplication.user_phone==null){
			Toast.makeText(this, "你还未登录，请登录", Toast.LENGTH_SHORT).show();
			Intent intent=new Intent(this,Login_Activity.class);
			startActivity(intent);
		}
		initView();

	}

	/**
	 * Shows the loading dialog, wires the views, then posts the phone number to the voice API; the
	 * result is delivered to the handler as message 1.
	 */
	private void initView() {
		MyApplication.showDialog(this);
		json = new JSONObject();
		backLayout = (LinearLayout) findViewById(R.id.voice_backlinear);
		nothing_voice = (LinearLayout) super.findViewById(R.id.nothing_voice);
		backLayout.setOnClickListener(this);
		listview = (ExpandableListView) findViewById(R.id.voice_jingdian_lv);
		// A null indicator removes the default expand/collapse arrow from group rows.
		listview.setGroupIndicator(null);
		json.put("loginPhoneNumber", MyApplication.user_phone);
		// The request runs off the main thread because Android forbids network I/O there; the
		// handler brings the result back to the UI thread, where the views may be touched.
		new Thread() {
			@Override
			public void run() {
				str = HttpPostUtil.httpPost(Api.VoiceIntroduce, json, false);
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);
			};
		}.start();
	}

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs on that
	 * thread's looper. Every branch below cancels the loading dialog before showing either the
	 * list or a message.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				if (str != null && !"".equals(str)) {
					// The HTTP helper returns the literal "NetError" on a connection problem; only
					// a toast is shown and the list stays empty.
					if(str.equals("NetError")){
						MyApplication.cancle();
						Toast.makeText(VoiceGuideActivity.this, "请开启网络", Toast.LENGTH_SHORT).show();
					}else{
						Gson gson = new Gson();
						// The body is expected to be a JSON array of arrays of routes.
						List<List<TouristRoute>> page = gson.fromJson(
								str.toString(),
								new TypeToken<List<List<TouristRoute>>>() {
								}.getType());
						// Only the first inner list of the response is used as the group list. If
						// that list is empty, the "no voice" layout is shown.
						List<TouristRoute> li = page.get(0);// 组的数据
						if (li.size() != 0) {
							int group = li.size();
							for (int i = 0; i < group; i++) {
								List<JingDian> l1 = new ArrayList<JingDian>();// 组的孩子
								ArrayList<ScenicSpots> alss = (ArrayList<ScenicSpots>) li
										.get(i).getScenicSpotLst();
								// A route with no scenic spots still adds an empty child list and is
								// titled with its route name, so childlist stays index-aligned with
								// grouplist.
								if (alss != null && alss.size() != 0) {
									// The first scenic spot's name holds comma-separated spot
									// names that become the group title, e.g. "A,B,C" is split
									// into three parts and joined as "A+B+C". This local str hides
									// the response field.
									String str = alss.get(0).getScenicName();
									String[] st = str.split(",");
									String groupString = "";
									int lens = st.length;
									for (int q = 0; q < lens; q++) {
										if (q == lens - 1) {
											groupString += st[q];
										} else {
											groupString += st[q] + "+";
										}
									}
									grouplist.add(groupString);
									// Only the first voice entry of the first scenic spot is read.
									// Its comma-separated URLs line up by index with the spot
									// names, e.g. names "A,B" and URLs "x.mp3,y.mp3" give two
									// children built from ("A", "A.mp3", "", Api.picture+"x.mp3")
									// and ("B", "B.mp3", "", Api.picture+"y.mp3"). Each URL index
									// also indexes st, so there must be at least as many names as
									// URLs.
									String musicurl = alss.get(0).getVoiceLst()
											.get(0).getVoiceUrl();// 获得音乐的URL
									String[] url = musicurl.split(",");
									int len = url.length;
									if (len != 0) {
										for (int m = 0; m < len; m++) {

											JingDian jDian = new JingDian(st[m],
													st[m] + ".mp3", "",
													Api.picture + url[m]);
											l1.add(jDian);
										}
									}
								} else {
									grouplist.add(li.get(i).getRouteName());
								}
								childlist.add(l1);
							}
							MyApplication.cancle();
							// The adapter gets the same list objects this handler filled. The
							// first group is opened so its rows are visible without a tap.
							adapter = new ShowAdapter(VoiceGuideActivity.this,
									grouplist, childlist);
							listview.setAdapter(adapter);
							listview.expandGroup(0);
						} else {
							MyApplication.cancle();
							nothing_voice.setVisibility(View.VISIBLE);
						}
					}
				}else{
					MyApplication.cancle();
					nothing_voice.setVisibility(View.VISIBLE);
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}

	};


	/**
	 * Binds routes as groups and audio entries as children, and keeps each row's download state
	 * and the single active download's progress. Row keys are the group index followed by the
	 * child index as a string, e.g. group 1, child 2 is "12".
	 */
	class ShowAdapter extends BaseExpandableListAdapter {

		private LayoutInflater inflater;
		private LayoutInflater fInflater;
		private List<String> group;
		private List<List<JingDian>> child;
		private Context context;

		/**
		 * 声明自己写的Handler
		 */
		private Handler handler = new UIHandler();

		/**
		 * 声明 旋转进度条
		 */
		private RoundProgressBar progressBar;
		

		/**
		 * 内容显示
		 */
		private TextView textView ;

		/**
		 * The last started download; exit() reaches only this one.
		 */
		private DownloadTask task;

		boolean isdownload = false; 
		boolean isplayer = false; 

		/**
		 * Message codes sent by DownloadTask to UIHandler: PROCESSING carries sizes in its data
		 * bundle, FAILURE carries nothing.
		 */
		private static final int PROCESSING = 1; // 正在下载
		private static final int FAILURE = -1; // 下载失败
		/**
		 * 整个录音列表
		 */
		private Vector<String> vecFile;
		/**
		 * Percentage 0–100 of the active download, reset to 0 when it completes.
		 */
		private int progress;
		
		/**
		 * True from the moment a download is started until UIHandler sees completion or failure;
		 * while true, download taps only show a toast.
		 */
		private Boolean isRun = false;
		/**
		 * Group and child of the row being downloaded; UIHandler uses them to pick the key it
		 * updates.
		 */
		private int downloadingGroup = 0;
		private int downloadingChild = 0;
		
		/**
		 * Maps a group key to a map from row key to state: "1" not downloaded, "3" downloading,
		 * "2" downloaded, "4" failed. Every group key holds the same downState object.
		 */
		private HashMap<String, HashMap<String, String>> groupDownState;
		private HashMap<String, String> downState;
		
		private HashMap<String, HashMap<String, Boolean>> play_group;
		private HashMap<String, Boolean> play_child;
		
		/**
		 * Used only as the initial placeholder; it creates the state maps but leaves the data
		 * lists, context and inflaters unset.
		 */
		public ShowAdapter(){
			vecFile = new Vector<String>();
			progress = 0;
			groupDownState = new HashMap<String, HashMap<String, String>>();
			downState = new HashMap<String, String>();
			
			play_group = new HashMap<String, HashMap<String,Boolean>>();
			play_child = new HashMap<String, Boolean>();
			
			
			
		}

		/**
		 * Fills every row with state "1" and not-playing, so every row has an entry in
		 * groupDownState before its first bind.
		 */
		public ShowAdapter(Context cont, List<String> group,
				List<List<JingDian>> child) {
			vecFile = new Vector<String>();
			this.context = cont;
			this.group = group;//组的数据
			this.child = child;//组中孩子的数据
			progress = 0;
			
			groupDownState = new HashMap<String, HashMap<String, String>>();
			downState = new HashMap<String, String>();
			
			play_group = new HashMap<String, HashMap<String,Boolean>>();
			play_child = new HashMap<String, Boolean>();
			
			this.inflater = LayoutInflater.from(context);
			this.fInflater = LayoutInflater.from(context);
			
			for (int m = 0; m < child.size(); m++) {
				for (int n = 0; n < child.get(m).size(); n++) {
					downState.put(m+""+n, "1");
					play_child.put(m+""+n, false);
				}
				// The same downState and play_child objects are put for every group, so a lookup
				// through any group key reaches the shared map.
				groupDownState.put(m+"", downState);
				play_group.put(m+"", play_child);
			}
			
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {// 孩子
			// Positions come from the ExpandableListView and index straight into the parsed lists.
			return child.get(groupPosition).get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// Ids are plain positions; hasStableIds returns false, so the list does not rely on
			// them across data changes.
			return childPosition;
		}

		@Override
		public View getChildView(final int groupPosition,
				final int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {
			// Standard holder reuse: row views are looked up once per inflated row and cached in
			// the tag, then rebound for whatever position the recycled view now shows.
			final ViewHoler holer;
			if (convertView == null) {
				holer = new ViewHoler();
				convertView = inflater.inflate(R.layout.voice_item, null);
				holer.voiceView = (ImageView) convertView
						.findViewById(R.id.voice_play_img);
				holer.voiceTitle = (TextView) convertView
						.findViewById(R.id.voice_play_title);
				holer.time = (TextView) convertView
						.findViewById(R.id.voice_play_time);
				holer.miaoshu = (TextView) convertView
						.findViewById(R.id.voice_play_miaoshu);
				holer.voicePlayRt = (RelativeLayout) convertView
						.findViewById(R.id.voice_play_rt);
				holer.voicePlayDown = (RelativeLayout) convertView
						.findViewById(R.id.voice_down_rt);
				holer.progressBar = (RoundProgressBar) convertView
						.findViewById(R.id.voice_dwnprogressbar);
				holer.resultView = (TextView) convertView.findViewById(R.id.resultView);
				
				
				holer.down_img = (ImageView) convertView
						.findViewById(R.id.voice_play_down);
				convertView.setTag(holer);
			} else {
				holer = (ViewHoler) convertView.getTag();
			}
			// Tags are reset on every bind because recycled views move between positions; the tag
			// checks below compare against these values.
			holer.down_img.setTag(groupPosition+""+childPosition);
			holer.progressBar.setTag(groupPosition+""+childPosition);
			holer.resultView.setTag(groupPosition+""+childPosition);
			
			// 正在播放的条目显示暂停图标
			if(playingChild == childPosition && playingGroup == groupPosition){
				holer.voiceView.setImageResource(R.drawable.circle_pause);
			}else{
				holer.voiceView.setImageResource(R.drawable.circle_play);
			}

			fileService.exist(child.get(groupPosition).get(childPosition).getPath());
			System.out.println("检查文件路径是否存在结果:"
					+ fileService.exist(child.get(groupPosition).get(childPosition).getPath()));
			holer.voiceTitle.setText(child.get(groupPosition)
					.get(childPosition).getVoiceTitle());
			holer.time.setText(child.get(groupPosition).get(childPosition)
					.getVoiceTime());
			System.out.println("音频文件的长度或时间:"+child.get(groupPosition)
					.get(childPosition).getVoiceTime());
			holer.miaoshu.setText(child.get(groupPosition).get(childPosition)
					.getVoiceName());

			
			//当下载完成时,下载成功图标
			if(groupDownState.get(groupPosition+"").get(groupPosition+""+childPosition).equals("2")){
				// State "2": shows the finished icon and hides the progress ring and the failure
				// text. The puts store the value again in the shared map.
				if(holer.down_img.getTag().equals(groupPosition+""+childPosition)&&
						holer.progressBar.getTag().equals(groupPosition+""+childPosition)&&
						holer.resultView.getTag().equals(groupPosition+""+childPosition)){
					holer.down_img.setVisibility(View.VISIBLE);
					holer.down_img.setImageResource(R.drawable.down_finish);
					holer.progressBar.setVisibility(View.GONE);
					holer.resultView.setVisibility(View.GONE);
					downState.put(groupPosition+""+childPosition, "2");
					groupDownState.put(groupPosition+"", downState);
				}
				//当点击下载时显示正在下载图标
			}else if(groupDownState.get(groupPosition+"").get(groupPosition+""+childPosition).equals("3")){
				// State "3": hides the download icon and shows the progress ring.
				if(holer.down_img.getTag().equals(groupPosition+""+childPosition)&&
							holer.progressBar.getTag().equals(groupPosition+""+childPosition)&&
							holer.resultView.getTag().equals(groupPosition+""+childPosition)){
					holer.down_img.setVisibility(View.GONE);
					holer.progressBar.setVisibility(View.VISIBLE);
					// progress is the percentage of the single active download and is stored on
					// the adapter, not per row, so any row in state "3" shows that same value.
					holer.progressBar.setProgress(progress);
					holer.resultView.setVisibility(View.GONE);
					downState.put(groupPosition+""+childPosition, "3");
					groupDownState.put(groupPosition+"", downState);
				}
			}else if(groupDownState.get(groupPosition+"").get(groupPosition+""+childPosition).equals("4")){
				// State "4": shows only the failure text.
				if(holer.down_img.getTag().equals(groupPosition+""+childPosition)&&
						holer.progressBar.getTag().equals(groupPosition+""+childPosition)&&
						holer.resultView.getTag().equals(groupPosition+""+childPosition)){
					holer.progressBar.setVisibility(View.GONE);
					holer.down_img.setVisibility(View.GONE);
					holer.resultView.setVisibility(View.VISIBLE);
					holer.resultView.setText("下载失败");
					downState.put(groupPosition+""+childPosition, "4");
					groupDownState.put(groupPosition+"", downState);
				}
			}else{
				// Rows still in state "1" are checked against the download folder, e.g. a row
				// named "A.mp3" found there is promoted to "2". The stored state is checked before
				// the disk, so a row already in "3" keeps its progress ring even while a partial
				// file exists.
				if(isHave(child.get(groupPosition).get(childPosition).getVoiceName())){					
					if(holer.down_img.getTag().equals(groupPosition+""+childPosition)&&
							holer.progressBar.getTag().equals(groupPosition+""+childPosition)&&
							holer.resultView.getTag().equals(groupPosition+""+childPosition)){
						downState.put(groupPosition+""+childPosition, "2");
						groupDownState.put(groupPosition+"", downState);
						holer.down_img.setVisibility(View.VISIBLE);
						holer.down_img.setImageResource(R.drawable.down_finish);
						holer.progressBar.setVisibility(View.GONE);
						holer.resultView.setVisibility(View.GONE);
					}

				}else{
					// Not on disk and not started, so the row shows the download button.
					if(groupDownState.get(groupPosition+"").get(groupPosition+""+childPosition).equals("1")){
						if(holer.down_img.getTag().equals(groupPosition+""+childPosition)&&
								holer.progressBar.getTag().equals(groupPosition+""+childPosition)&&
								holer.resultView.getTag().equals(groupPosition+""+childPosition)){
							
							holer.down_img.setVisibility(View.VISIBLE);
							holer.down_img.setImageResource(R.drawable.btn_download);
							holer.progressBar.setVisibility(View.GONE);
							holer.resultView.setVisibility(View.GONE);
							downState.put(groupPosition+""+childPosition, "1");
							groupDownState.put(groupPosition+"", downState);
						}
					}
				}
			}
			
			

			// 播放
			holer.voicePlayRt.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {	
					
					// Tapping the row that is playing stops playback. It then resets
					// playingChild/playingGroup to -1 so no row shows the pause icon.
					if (childPosition == playingChild && groupPosition == playingGroup ) {
						player.pause();
						player.stop();
						player = new Player();


						playingChild = -1;
						playingGroup = -1;
						notifyDataSetChanged();
					} else {
						// 播放音频
						
						String naString = child.get(groupPosition).get(childPosition).getVoiceName();
						// The remote path is streamed when isHave finds no local copy; otherwise
						// the file in the LiuLiuvoice folder on external storage is played. Both
						// paths stop the current Player and make a new one first, so a previously
						// playing row is cut off.
						String path = child.get(groupPosition).get(childPosition).getPath();
						if (!isHave(naString)) {
							
							player.stop();
							player = new Player();
							System.out.println("检查本地没有音频文件执行:在线播放");
							player.playUrl(path);
						} else {
							String playpath = Environment.getExternalStorageDirectory() + "/LiuLiuvoice/" + naString;
							try {
								player.stop();
								player = new Player();
								player.playUrl(playpath);
								System.out.println("检查有音频文件执行:本地播放");
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
						// The icon is set on this holder right away, and notifyDataSetChanged then
						// rebinds every visible row so the previous row returns to the play icon.
						holer.voiceView.setImageResource(R.drawable.circle_pause);// 此处设置播放和暂停
						
						playingChild = childPosition;
						playingGroup = groupPosition;
						
						notifyDataSetChanged();
						// The completion listener is attached after playUrl, on the Player held at
						// this moment. When playback ends, playingChild/playingGroup are cleared so
						// the icon goes back to play.
						player.mediaPlayer
								.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
									@Override
									public void onCompletion(MediaPlayer arg0) {
										// Runs when the clip finishes; it stops and replaces
										// whatever Player the field holds at that moment, then
										// rebinds so no row keeps the pause icon.
										playingChild = -1;
										playingGroup = -1;
										player.stop();
										player = new Player();
										notifyDataSetChanged();
										System.out.println("语音播放完成=========");
									}
								});
					}
				}
			});

			// 下载
			holer.voicePlayDown.setOnClickListener(new View.OnClickListener() {
				@SuppressLint("ShowToast")
				public void onClick(View v) {
					// Only one download runs at a time; isRun is cleared by UIHandler on
					// completion or failure.
					if (isRun){
						Toast.makeText(context, "正在下载,请稍后!", 1000).show();
						return;
					}else{
						// downloadingGroup and downloadingChild record the row being downloaded.
						// UIHandler and the progress check below read them instead of the closure
						// positions.
						downloadingGroup = groupPosition;
						downloadingChild = childPosition;
						
						
						// On a non-Wi-Fi connection the user must confirm in a dialog first; on
						// Wi-Fi the same download steps run at once.
						if(!isWifi(context)){
							AlertDialog.Builder builder = new AlertDialog.Builder(VoiceGuideActivity.this,android.R.style.Theme_DeviceDefault_Light_Dialog);
							builder.setTitle("友情提示:");
							
							builder.setMessage("当前网络不是WIFI!土豪请随意");
							builder.setPositiveButton("随意", new DialogInterface.OnClickListener() {	
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									if (!isHave(child.get(groupPosition).get(childPosition).getVoiceName())) {
										
										
										Toast.makeText(context, "开始下载", Toast.LENGTH_LONG).show();
										String path = child.get(groupPosition).get(childPosition).getPath();
										// Only the last path segment is URL-encoded as UTF-8, and
										// the prefix up to and including the last '/' is kept,
										// e.g. ".../voice/景.mp3" becomes
										// ".../voice/%E6%99%AF.mp3".
										String filename = path.substring(path.lastIndexOf('/') + 1);
										fileName = child.get(groupPosition).get(childPosition).getVoiceName();
										try {
											filename = URLEncoder.encode(filename,"UTF-8");
										} catch (UnsupportedEncodingException e) {
											e.printStackTrace();
										}
										path = path.substring(0, path.lastIndexOf("/") + 1)+filename;
										String sdCardExist = Environment.getExternalStorageState();
										// Downloads start only when external storage is mounted;
										// otherwise only a toast is shown and the state stays "1".
										if (sdCardExist.equals(android.os.Environment.MEDIA_MOUNTED)) {
											File savDir = new File(Environment.getExternalStorageDirectory() + "/LiuLiuvoice/");// 创建文件对象存储下载内容
											// isRun and state "3" are set before the worker
											// starts, so later rebinds show the progress ring and
											// further download taps are refused.
											isRun = true;
											downState.put(groupPosition+""+childPosition, "3");
											groupDownState.put(groupPosition+"", downState);
											if(groupDownState.get(downloadingGroup+"").get(downloadingGroup+""+downloadingChild).equals("3")&&isRun){
												// progressBar is remembered on the adapter so
												// UIHandler can update this row's ring from progress
												// messages.
												progressBar = holer.progressBar;
												progressBar.setVisibility(View.VISIBLE);
												holer.resultView.setVisibility(View.VISIBLE);
												holer.down_img.setVisibility(View.GONE);
												Log.e("手机网络下开始下载了", "开始下载了");
											}
											
											download(path, savDir);
										} else {
											Toast.makeText(context, "没有SD卡", Toast.LENGTH_LONG).show();
										}
									}  else {
										// The file is already in the folder, so the ring and text
										// are hidden and nothing is started.
										holer.progressBar.setVisibility(View.GONE);
										holer.resultView.setVisibility(View.GONE);
										
										Toast.makeText(context, "本地已下载过了", Toast.LENGTH_LONG).show();
									}
									
									dialog.dismiss();
									
									
									
								}
							});
							    // Cancel closes the dialog without starting anything. downloadingGroup
							    // and downloadingChild still hold the values set before the dialog
							    // was shown.
							    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							     public void onClick(DialogInterface dialog, int whichButton) {
							      dialog.dismiss();
							     }
							    });
							    // The dialog is modeless for the list, so the row state is not
							    // changed until the positive button runs.
							    builder.create().show();
							   }else if (!isHave(child.get(groupPosition).get(childPosition).getVoiceName())) {
									
									
									// The Wi-Fi branch repeats the confirmed steps without a
									// dialog; it hides the result text where the mobile branch
									// shows it.
									Toast.makeText(context, "开始下载", Toast.LENGTH_LONG).show();
									String path = child.get(groupPosition).get(childPosition).getPath();
									String filename = path.substring(path.lastIndexOf('/') + 1);
									fileName = child.get(groupPosition).get(childPosition).getVoiceName();
									try {
										filename = URLEncoder.encode(filename,"UTF-8");
									} catch (UnsupportedEncodingException e) {
										e.printStackTrace();
									}
									path = path.substring(0, path.lastIndexOf("/") + 1)+filename;
									String sdCardExist = Environment.getExternalStorageState();
									if (sdCardExist.equals(android.os.Environment.MEDIA_MOUNTED)) {
										File savDir = new File(Environment.getExternalStorageDirectory() + "/LiuLiuvoice/");// 创建文件对象存储下载内容
										isRun = true;
										downState.put(groupPosition+""+childPosition, "3");
										groupDownState.put(groupPosition+"", downState);
										if(groupDownState.get(downloadingGroup+"").get(downloadingGroup+""+downloadingChild).equals("3")&&isRun){
											progressBar = holer.progressBar;
											holer.progressBar.setVisibility(View.VISIBLE);
											holer.resultView.setVisibility(View.GONE);
											holer.down_img.setVisibility(View.GONE);
											Log.e("无线网络下开始下载了", "开始下载了");
										}
										
										download(path, savDir);
									} else {
										Toast.makeText(context, "没有SD卡", Toast.LENGTH_LONG).show();
									}
								} else {
									// Already downloaded, so only the toast is shown.
									holer.resultView.setVisibility(View.GONE);
									holer.progressBar.setVisibility(View.GONE);
									Toast.makeText(context, "本地已下载过了", Toast.LENGTH_LONG).show();
								}
						}
						
					}
			});

			return convertView;
		}

			/**
			 * Does nothing if no download was ever started; otherwise it asks the last task's
			 * loader to stop.
			 */
			private void exit() {
				if (task != null)
					task.exit();
			}
			/**
			 * Each call makes a new task and thread and replaces the task field.
			 */
			private void download(String path, File savDir) {
				task = new DownloadTask(path, savDir);
				new Thread(task).start();
			}

			/**
			 * This returns true only for a non-directory .mp3 in /sdcard/LiuLiuvoice whose name
			 * exactly matches naString, case-sensitive. It creates the directory if it is absent,
			 * finds nothing when the folder cannot be listed, and vecFile grows on every call.
			 */
			public boolean isHave(String naString) {// 判断该文件是否已经存在

				boolean sign = false;
				File file = new File(Environment.getExternalStorageDirectory() + "/LiuLiuvoice/");
				if (!file.exists()) {
					file.mkdirs();
				}
				File subFile[] = file.listFiles();
				int iFileLength = subFile == null ? 0 : subFile.length;
				for (int iFileIndex = 0; iFileIndex < iFileLength; iFileIndex++) {
					if (!subFile[iFileIndex].isDirectory()) {
						String filename = subFile[iFileIndex].getName();
						if (filename.trim().toLowerCase().endsWith(".mp3")) {
							vecFile.add(filename);
							if (naString.equals(filename)) {
								sign = true;
								break;
							}
						}

					}
				}
				return sign;
			}

	/**
	 * Caches one child row's views; stored as the row's tag so recycled rows skip findViewById.
	 */
	public class ViewHoler {
		ImageView voiceView;
		TextView voiceTitle;
		TextView time;
		TextView miaoshu;
		RelativeLayout voicePlayRt;
		RelativeLayout voicePlayDown;
		ImageView down_img;
		RoundProgressBar progressBar;
		TextView resultView;
		
		
	}
	
	
	@Override
	public int getChildrenCount(int groupPosition) {
		// Reads the parsed children for the group; the placeholder adapter has no lists to read.
		return child.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return group.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		// The group count decides how many route rows the list shows.
		return group.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// 解析组的布局
		FViewHoler fHoler;
		// Group rows reuse their holder the same way child rows do; only the title is rebound.
		if (convertView == null) {
			fHoler = new FViewHoler();
			convertView = fInflater.inflate(R.layout.voice_jingdian_item, null);
			fHoler.jdTitle = (TextView) convertView
					.findViewById(R.id.voice_jingdian_title);
			convertView.setTag(fHoler);
		} else {
			fHoler = (FViewHoler) convertView.getTag();
		}
		fHoler.jdTitle.setText(group.get(groupPosition));
		return convertView;
	}

	public class FViewHoler {
		TextView jdTitle;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}



	/**
	 * Runs one download on a worker thread; path is the already-encoded URL and saveDir the target
	 * folder.
	 */
	private final class DownloadTask implements Runnable {		
		private String path;
		private File saveDir;
		private FileDownloader loader;

		public DownloadTask(String path, File saveDir) {
			this.path = path;
			this.saveDir = saveDir;
		}

		/**
		 * 退出下载
		 */
		public void exit() {
			if (loader != null)
				loader.exit();
		}

		/**
		 * Each size report becomes a PROCESSING message with the bytes so far and the total;
		 * loader is assigned in run before download is called, so it is set whenever this fires
		 * during the download.
		 */
		DownloadProgressListener downloadProgressListener = new DownloadProgressListener() {
			@Override
			public void onDownloadSize(int size) {
				Message msg = new Message();
				msg.what = PROCESSING;
				msg.getData().putInt("size", size);
				msg.getData().putInt("filesize", loader.getFileSize());
				System.out.println("当前下载的长度"+size+"=="+"音频文件的长度=="+loader.getFileSize());
				handler.sendMessage(msg);

			}
		};

		public void run() {
			try {
				// fileName is read here, on the worker thread, so it is the name of the most
				// recently started row at that moment.
				loader = new FileDownloader(context, path, saveDir, 1,fileName);
				System.out.println(saveDir +"=文件保存的目录");
				System.out.println(loader.getFileSize()+"=="+"文件的大小KB=="+"file");
				loader.download(downloadProgressListener);
			} catch (Exception e) {
				e.printStackTrace(); 
				// Any exception while building or running the loader is reported as FAILURE.
				// UIHandler applies it to row downloadingGroup/downloadingChild.
				handler.sendMessage(handler.obtainMessage(FAILURE));// 发送消息
			}
		}

	}

	@SuppressLint("HandlerLeak")
	private final class UIHandler extends Handler {
		/**
		 * Created with the adapter on the main thread, so these updates run on the UI thread.
		 */
		public void handleMessage(Message msg) {
			

			switch (msg.what) {
			case PROCESSING: // 正在下载
				int down_size = msg.getData().getInt("size");
				int down_file = msg.getData().getInt("filesize");
				// Float division keeps fractions, e.g. 512000 of 1024000 bytes gives 0.5 * 100 =
				// 50. With a total of 0, a positive size gives Infinity, which casts to
				// Integer.MAX_VALUE, and a zero size gives NaN, which casts to 0.
				progress = (int) (((float) down_size / down_file) * 100);
				Log.e("------------", "条目" + downloadingGroup + downloadingChild+"正在下载进度是:"+progress+"条目的文件长度file"+down_file+"文件下载长度size"+down_size);

				progressBar.setProgress(progress);
				// Completion is inferred from the reported size reaching the file size.
				// downloadingGroup and downloadingChild name the row, so a tap on another row
				// during a download would change which key gets marked "2". isRun blocks new taps
				// until then.
				if(down_size >= down_file){
					progressBar.setVisibility(View.GONE);
					downState.put(downloadingGroup+""+downloadingChild, "2");
					groupDownState.put(downloadingGroup+"", downState);
					isRun = false;
					progress = 0;
					Log.e("--刷新界面--", "条目" + downloadingGroup + downloadingChild+"正在下载进度是:"+progress);
					notifyDataSetChanged();
				}

				break;
			case FAILURE: // 下载失败
				// The failure is applied only while that row is still "3" and a download is marked
				// running; it then becomes "4" and new downloads are allowed. The toast shows the
				// group index.
				if(groupDownState.get(downloadingGroup+"").get(downloadingGroup+""+downloadingChild).equals("3")&&isRun){
					Toast.makeText(context, downloadingGroup+"下载失败:语音内容不存在", Toast.LENGTH_SHORT).show();
					downState.put(downloadingGroup+""+downloadingChild, "4");
					groupDownState.put(downloadingGroup+"", downState);
					isRun = false;
					notifyDataSetChanged();
				}
				break;
			}
		}
	}

}

	/**
	 * 返回
	 */
	@Override
	public void onClick(View v) {
		// Only the back area is registered with this listener; it closes the screen.
		switch (v.getId()) {
		case R.id.voice_backlinear:
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onPause() {
		// Playback stops when the activity leaves the foreground. Clearing
		// playingChild/playingGroup resets the pause icon for when the user returns.
		if (player != null) {
			player.stop();
		}
		playingChild = -1;
		playingGroup = -1;
		adapter.notifyDataSetChanged();
		super.onPause();
		// This clears every listener in the shared static list, not only this activity; onStart
		// adds this activity back.
		NetBroadcastReceiver.mListeners.clear();
	}



	@Override
	protected void onStart() {
		super.onStart();
		// Registration pairs with the clear in onPause, so the activity receives network changes
		// only while started.
		NetBroadcastReceiver.mListeners.add(this);
	}
	@Override
	protected void onDestroy() {

		// Stops any playback before the activity goes away; the Player instance is not replaced
		// here.
		if (player != null) {
			player.stop();
		}

		super.onDestroy();
	}

	/**
	 * 判断当前是否是wifi连接状态
	 * @param context
	 * @return true wifi  /false 非wifi
	 */
	public static boolean isWifi(Context context){
		// getNetworkInfo returns null when the device has no Wi-Fi network type, which is treated
		// as not Wi-Fi.
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if(networkInfo!= null){
			return networkInfo.isConnected();
		}
		return false;
	}
	
	@Override
	public void onNetChange() {
		// The receiver's two counters act as one-shot flags: the first report of state 0 toasts
		// and sets N to 1 so repeated reports stay silent, and the next non-zero report resets N
		// to 0 and Y to 1 so a later state-0 report toasts again.
		if (NetUtils.getNetworkState(VoiceGuideActivity.this) == 0) {
			if (NetBroadcastReceiver.getNcishu() != 1) {
				NetBroadcastReceiver.setYcishu(0);
				NetBroadcastReceiver.setNcishu(1);
				Toast.makeText(VoiceGuideActivity.this, "请连接网络", Toast.LENGTH_SHORT).show();
			}
		} else {
			if (NetBroadcastReceiver.getYcishu() == 0) {
				NetBroadcastReceiver.setNet(true);
				NetBroadcastReceiver.setNcishu(0);
				NetBroadcastReceiver.setYcishu(1);
			}
		}
	}

}
