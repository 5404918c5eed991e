/*
 * Lets the user pick a scenic spot and record voice clips for it, then lists the clips with a
 * play/pause control. The spot search works as in the route screen: a worker thread posts the
 * name, stores the reply in str and sends message 1 to handler, which fills nameList and opens the
 * dropdown. Picking an entry sets sid, which the record button requires. Recordings and the .mp3
 * files already in the LiuLiu folder on external storage share one list that LuyinAdapter shows.
 * One MediaPlayer plays whichever row was tapped last, and playingPosition marks that row.
 */
package com.lannetix.liuliu.setup;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lannetix.liuliu.adapter.AbstractSpinerAdapter;
import com.lannetix.liuliu.adapter.CustemSpinerAdapter;
import com.lannetix.liuliu.adapter.SpinerPopWindow;
import com.lannetix.liuliu.beans.CustemObject;
import com.lannetix.liuliu.beans.Recommendationbean;
import com.lannetix.liuliu.beans.Voice_bean;
import com.lannetix.liuliu.mian.Api;
import com.lannetix.liuliu.mian.R;
import com.lannetix.liuliu.utils.HttpPostUtil;
import com.lannetix.liuliu.utils.RecordDialog;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class RecordActivity extends Activity implements View.OnClickListener,AbstractSpinerAdapter.IOnItemSelectListener{
	private JSONObject json;
	private EditText jd_voice;
	private TextView addImageView;
	/**
	 * 上传语音UI
	 */
	private ListView voice;
	private LinearLayout back;
	/**
	 * Stays empty until a dropdown entry is picked; recording is blocked while it is empty, even
	 * if the input has text.
	 */
	private String sid = "";
	private String filename;
	private LuyinAdapter adapter;
	private RecordDialog dialog;
	private PopupWindow popupWindow;
	
	/**
	 * Shared with every LuyinAdapter built here, so clips added to it appear once an adapter is
	 * set again.
	 */
	private List<Voice_bean> list = new ArrayList<Voice_bean>();
	private ArrayList<String> date = new ArrayList<String>();
	/**
	 * Single player for all rows; starting a new clip resets it, which stops any clip in progress.
	 */
	private MediaPlayer mPlayer = null;
	private Voice_bean bean;
	/**
	 * 下拉框控件
	 */
	private LayoutInflater mInflater;
	private View popView;
	private SpinerPopWindow mSpinerPopWindow;
	private AbstractSpinerAdapter mAdapter;
	 /**
	  * Static, so the last picked spot belongs to the class rather than to this screen instance.
	  */
	 public static CustemObject value;
	private String str;
	private List<CustemObject> nameList = new ArrayList<CustemObject>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.upload_voice);
		mInflater = LayoutInflater.from(this);
		initview();
		// initview runs first because it assigns the ListView that the adapter is then set on;
		// initdate fills list before that adapter is built.
		initdate();
		adapter = new LuyinAdapter(list, this);
		voice.setAdapter(adapter);
		findViewById(R.id.record).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if ("".equals(jd_voice.getText().toString()) || "".equals(sid)) {
					Toast.makeText(RecordActivity.this, "您还没有选择景点!", Toast.LENGTH_SHORT).show();
				}else{
					
					// Makes sure the LiuLiu folder exists before the record dialog opens.
					File file = new File(Environment.getExternalStorageDirectory() + "/LiuLiu/");
					if (!file.exists()) {
						file.mkdirs();
					}
					dialog = new RecordDialog(RecordActivity.this).setCountTime(0)
							.setCountDownTime(true);
					dialog.showDialog();
					// The new clip's path is built from the LiuLiu folder and the recorder's file
					// name, and a new adapter is set so the row appears at once.
					filename = dialog.getTalk().getRecordManger().getFile()
							.getName();
					System.out.println(Environment.getExternalStorageDirectory() + "/LiuLiu/"+filename);
					bean = new Voice_bean(Environment.getExternalStorageDirectory() + "/LiuLiu/"+filename);
					
					list.add(bean);
					adapter = new LuyinAdapter(list, RecordActivity.this);
					voice.setAdapter(adapter);
				}
				
			}
		});
		
	}
	/**
	 * 弹出输入选择框
	 */
	private void showSpinWindow() {
		Log.e("", "showSpinWindow");
		mSpinerPopWindow.setWidth(jd_voice.getWidth());
		mSpinerPopWindow.showAsDropDown(jd_voice);
	}
	@Override
	public void onItemClick(int pos) { // 下拉列表值的点击回调
						setHero(pos);
				}

			private void setHero(int pos) {
				// Puts the picked name in the input and stores its sid, which unlocks the record
				// button; the entry is also kept in the static value.
				if (pos >= 0 && pos <= nameList.size()) {
					value = nameList.get(pos);
					jd_voice.setText(value.getData());
					sid = nameList.get(pos).getSid();

				}
			}
	/**
	 * 加载默认语音列表
	 */
		private void initdate() {
			GetVideoFileName(Environment.getExternalStorageDirectory() + "/LiuLiu/");
		}
		
		/**
		 * Scans the folder for plain files whose trimmed name ends in .mp3 in any letter case, so
		 * Clip.MP3 matches and notes.txt does not. Each match is returned by name and also
		 * appended to list with its path in the LiuLiu folder. The folder is created first if it
		 * is missing.
		 */
		public Vector<String> GetVideoFileName(String fileAbsolutePath) {   
	        Vector<String> vecFile = new Vector<String>();
	 
	        File file = new File(fileAbsolutePath);
	        if(!file.exists()){
	        	file.mkdirs();
	        }
	        File[] subFile = file.listFiles();
	 
	        for ( int iFileLength = 0; iFileLength < subFile.length; iFileLength++)  
	        {
	                // 判断是否为文件夹
	                if ( !subFile[iFileLength].isDirectory() )
	                {
	                        String filename = subFile[iFileLength].getName();
	                        // 判断是否为MP3结尾
	                        if ( filename.trim().toLowerCase().endsWith( ".mp3" ) )
	                        {
	                        	
	                        	System.out.println(filename);
	                        	vecFile.add(filename);
	                        	Voice_bean vb = new Voice_bean(Environment.getExternalStorageDirectory() + "/LiuLiu/"+filename);
	                        	list.add(vb);
	                        }
	                }
	        }   
	        return vecFile;
		}
	private void initview() {
		json = new JSONObject();
		mSpinerPopWindow = new SpinerPopWindow(this);
		mAdapter = new CustemSpinerAdapter(this);
		// The player is created once here and reused by every row.
		mPlayer = new MediaPlayer();

		

		voice = (ListView) findViewById(R.id.voidList);
		back = (LinearLayout) findViewById(R.id.upload_voice_back);
		back.setOnClickListener(this);
		jd_voice = (EditText) findViewById(R.id.upload_voice_shuru);
		addImageView = (TextView) findViewById(R.id.upload_voice_add);
		mSpinerPopWindow.setItemListener(this);
		addImageView.setOnClickListener(this);
		
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Stopping on pause keeps audio from playing while the screen is hidden; a later tap
		// resets the player before starting again.
		if (mPlayer != null) {
			mPlayer.stop();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mPlayer != null) {
			mPlayer.stop();
		}
		finish();
	}
	//按钮点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.upload_voice_back://返回
			finish();
			break;
		case R.id.upload_voice_add:
			if("".equals(jd_voice.getText().toString())){
				Toast.makeText(RecordActivity.this, "您还没有选择景点!", Toast.LENGTH_SHORT).show();
			}else{
				// Old results are cleared before the request so the dropdown shows only this
				// search.
				nameList.clear();
				json.put("scenicName", jd_voice.getText().toString());
					new Thread() {
						public void run() {
							str = HttpPostUtil.httpPost(Api.QueryScenicSpotByRecommand, json, false);
							System.out.println("++++rec++++++"+ str);
							Message m = new Message();
							m.what = 1;
							handler.sendMessage(m);
						};
					}.start();	
			}
			break;

		default:
			break;
		}

	}
	//异步请求
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// NetError from HttpPostUtil means no connection; other non-empty replies are
				// parsed as a JSON array of spots.
				if (str != null && !"".equals(str)) {
					if (str.equals("NetError")) {
						Toast.makeText(RecordActivity.this, "请开启网络",
								Toast.LENGTH_SHORT).show();
					} else {
						Gson gson = new Gson();
						Type type = new TypeToken<List<Recommendationbean>>() {
						}.getType();
						List<Recommendationbean> pages = gson.fromJson(
								str.toString(), type);
						for (int i = 0; i < pages.size(); i++) {
							CustemObject value = new CustemObject();
							value.setData(pages.get(i).getScenicName());
							value.setSid(pages.get(i).getSid());
							value.setScenicId(pages.get(i).getScenicId());
							nameList.add(value);

						}
					}
				} else {
					Toast.makeText(RecordActivity.this, "搜索内容不存在!", Toast.LENGTH_SHORT)
							.show();
				}
				mAdapter.refreshData(nameList, 0);
				mSpinerPopWindow.setAdatper(mAdapter);

				showSpinWindow();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Row whose clip is playing, or -1 when none is; getView shows the pause icon only on this
	 * row.
	 */
	private int playingPosition =-1;
	//重写屏幕点击事件
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch that no view consumes dismisses popupWindow, if one is set, before normal
		// handling.
		if(popupWindow != null){
			popupWindow.dismiss();
		}
		
		return super.onTouchEvent(event);
	}
	
	/**
	 * Binds Voice_bean rows to the item layout by title; it keeps the list reference it is given,
	 * so it reads the activity's list directly.
	 */
	public class LuyinAdapter extends BaseAdapter {
		List<Voice_bean> list;
		Context context;
		LayoutInflater mInflater;
		public LuyinAdapter(List<Voice_bean> list, Context context) {
			this.list = list;
			this.context = context;
			mInflater = LayoutInflater.from(context);

		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final ViewHolder holder;
			// Rows are reused: a view is inflated and its children are cached in a ViewHolder only
			// when there is none to recycle.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_voicelist, null);
				holder = new ViewHolder();
				holder.titleTextView = (TextView) convertView
						.findViewById(R.id.upload_voice_group1);
				holder.playImageView = (ImageView) convertView
						.findViewById(R.id.upload_voice_play_img);
				holder.voiceItem = (RelativeLayout) convertView
						.findViewById(R.id.voice_up_item);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The icon is set on every bind because a recycled row may still show another row's
			// icon.
			if(playingPosition==position){
				holder.playImageView.setImageResource(R.drawable.circle_pause);
			}else{
				holder.playImageView.setImageResource(R.drawable.circle_play);
			}
			holder.titleTextView.setText(list.get(position).getTitle());
			holder.voiceItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Tapping the playing row pauses it and clears playingPosition; tapping any
					// other row plays that clip from its path. For example, with row 2 playing, a
					// tap on row 4 resets the player, starts row 4 and sets playingPosition to 4,
					// and the refresh redraws row 2 with the play icon.
					if(playingPosition==position){
						mPlayer.pause();
						holder.playImageView.setImageResource(R.drawable.circle_play);
						playingPosition=-1;
						LuyinAdapter.this.notifyDataSetChanged();
					}else{
						String path = list.get(position).getData();
					System.out.println(path);
					// prepare runs synchronously; a failure is only printed, and the row still
					// switches to the pause icon.
					try {
						mPlayer.reset();
						mPlayer.setDataSource(path);
						mPlayer.prepare();
						mPlayer.start();
					} catch (Exception e) {
						e.printStackTrace();
					}
					holder.playImageView.setImageResource(R.drawable.circle_pause);
					playingPosition = position;
					// When a clip finishes, playingPosition goes back to -1 and the list is refreshed, so
					// its icon returns to play.
					mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						
						@Override
						public void onCompletion(MediaPlayer arg0) {
							playingPosition=-1;
							// Uses the activity's adapter field, which each code path here sets to
							// the adapter currently on the ListView.
							adapter.notifyDataSetChanged();
						}
					});
					LuyinAdapter.this.notifyDataSetChanged();
				}
				}
			});
			
			return convertView;
		}
		/**
		 * Caches the row's title, play icon and clickable area so getView skips findViewById on
		 * recycled rows.
		 */
		class ViewHolder {

			TextView titleTextView;
			ImageView playImageView;
			RelativeLayout voiceItem;
		}

	}
	
}
