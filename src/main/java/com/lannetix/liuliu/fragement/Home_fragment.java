/*
 * Builds the home screen: a carousel of three drawables, six tiles that each open an activity, a
 * scan button and a scenic-spot search. A search starts either from the search icon or from the
 * keyboard's search key. It puts the typed text into json under "scenicName" and runs Task, which
 * posts json to Api.QueryScenicSpotsBySearchKey off the main thread. onPostExecute re-enables the
 * search icon and passes any non-null reply to handler as message 1. The handler shows a toast for
 * "NetError" or an empty reply, and otherwise opens Activity_Search with the raw reply.
 */
package com.lannetix.liuliu.fragement;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.libs.zxing.CaptureActivity;
import com.lannetix.liuliu.adapter.LineAdapter;
import com.lannetix.liuliu.beans.Line;
import com.lannetix.liuliu.group.Activity_Search;
import com.lannetix.liuliu.krelve.view.Kanner;
import com.lannetix.liuliu.mian.Api;
import com.lannetix.liuliu.mian.R;
import com.lannetix.liuliu.route.Activity_Cultrue_Line;
import com.lannetix.liuliu.route.Activity_Group;
import com.lannetix.liuliu.route.Activity_Question;
import com.lannetix.liuliu.route.QinziActivity;
import com.lannetix.liuliu.route.Special_OfferActivity;
import com.lannetix.liuliu.route.Week_Travel_Activity;
import com.lannetix.liuliu.utils.HttpPostUtil;
import com.lannetix.liuliu.utils.PullTo;

import java.util.ArrayList;
import java.util.List;

public class Home_fragment extends Fragment implements View.OnClickListener{
	
	private View view;
	private Kanner kanner;// 轮播图
	private ImageView imageView1,imageView2,imageView3,imageView4,imageView5,imageView6,search,scan;
	private EditText searchEditText;//输入框
	private TextView popTextView;//搜索出来的view ,需要显示的文字条目
    private PopupWindow popupWindow;
    private View popview;
    private ListView listView;
    /**
     * The request body, rebuilt before each search and read by Task on its background thread, so
     * it must be set before execute is called.
     */
    private JSONObject json;
    private List<Line> list =new ArrayList<Line>();
    private LineAdapter adapter;
	/**
	 * The hint at setup time, restored whenever the search box loses focus.
	 */
	String  searchText ;
	String  searchText2;
	/**
	 * Drawable ids shown in order by the carousel through loadCarouselImg.
	 */
	int[] image = new int[] { R.drawable.banner_1, R.drawable.banner_2,
			R.drawable.bannerx };//轮播图图片

@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	//不随系统字体大小改变而改变
	Resources res = super.getResources();
    Configuration config = new Configuration();
    config.fontScale = 1.0f;
    res.updateConfiguration(config, res.getDisplayMetrics()); 
		view =inflater.inflate(R.layout.activity_home, null);
	    // Inflated separately from the main layout; it holds popTextView and becomes the popup's
	    // content.
	    popview=inflater.inflate(R.layout.home_searchpop, null);
		initView();
		loadCarouselImg();
		return view;
	}
	private void initView() {
		
		kanner = (Kanner) view.findViewById(R.id.kanner);
		imageView1=(ImageView) view.findViewById(R.id.homeimage1);
		imageView2=(ImageView) view.findViewById(R.id.homeimage2);
		imageView3=(ImageView) view.findViewById(R.id.homeimage3);
		imageView4=(ImageView) view.findViewById(R.id.homeimage4);
		imageView5=(ImageView) view.findViewById(R.id.homeimage5);
		imageView6=(ImageView) view.findViewById(R.id.homeimage6);
		search=(ImageView) view.findViewById(R.id.homesearch);
		searchEditText=(EditText) view.findViewById(R.id.home_spinner);
		popTextView=(TextView) popview. findViewById(R.id.pop_text);
		// The popup fills the screen; tapping its pop_text view dismisses it.
		popupWindow=new PopupWindow(popview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		scan=(ImageView) view.findViewById(R.id.homescan);
		imageView1.setOnClickListener(this);
		imageView2.setOnClickListener(this);
		imageView3.setOnClickListener(this);
		imageView4.setOnClickListener(this);
		imageView5.setOnClickListener(this);
		imageView6.setOnClickListener(this);
		searchEditText.setOnClickListener(this);
		search.setOnClickListener(this);
	    popTextView.setOnClickListener(this);
	    scan.setOnClickListener(this);
	    
	    //键盘搜索键
	    
	    searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {  
	        @Override  
	        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {  
	            // Only the search action is handled: the keyboard is hidden, empty text gives a
	            // toast, otherwise a search starts, and true consumes the action; other actions
	            // return false and get the default handling.
	            if (actionId == EditorInfo.IME_ACTION_SEARCH) {  
	                //隐藏软键盘
	            	InputMethodManager imm = (InputMethodManager) searchEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  
	            	       imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);  
	            	  if("".equals(searchEditText.getText().toString())){
	            		  Toast.makeText(getActivity(), "请先输入您要搜索的内容!", Toast.LENGTH_SHORT).show();
	            	  }else{
	  	            	  json= new JSONObject();
	  	            	  json.put("scenicName",searchEditText.getText().toString());
	  	              	 new Task().execute(Api.QueryScenicSpotsBySearchKey);
	    }
	            		  return true;  
	            }  
	            return false;  
	        }
			
	         
	    });  
				// The hint is cleared while the box has focus and put back from searchText when
				// focus leaves.
				searchText=searchEditText.getHint().toString();
				searchEditText.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
					
					@Override
					public void onFocusChange(View view, boolean hasFocus) {
						if(hasFocus){
							searchEditText.setHint(null);
						}else{
							searchEditText.setHint(searchText);
						}
						
					}
				});
		//下拉刷新
		PullTo view = (PullTo) this.view.findViewById(R.id.home_cl);
		// Both callbacks only call loadmoreFinish(3); nothing is reloaded.
		view.setOnRefreshListener(new PullTo.OnRefreshListener() {
			@Override
			public void onRefresh(PullTo pullToRefreshLayout) {
				// 下拉刷新操作
				pullToRefreshLayout.loadmoreFinish(3);
			}

			@Override
			public void onLoadMore(PullTo pullToRefreshLayout) {
				// 加载操作
				// 千万别忘了告诉控件加载完毕了哦！
				pullToRefreshLayout.loadmoreFinish(3);
			}
		});
	}

	private void loadCarouselImg() {
		kanner.setImagesRes(image);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.homeimage1:
			
			Intent intent=new Intent(getActivity(),Activity_Question.class);
			startActivity(intent);
			break;
		case R.id.homeimage2:
			Intent intent1=new Intent(getActivity(),Special_OfferActivity.class);
			startActivity(intent1);
			break;
		case R.id.homeimage3:
			Intent intent2=new Intent(getActivity(),Activity_Cultrue_Line.class);
			startActivity(intent2);
			break;
		case R.id.homeimage4:
			Intent intent3=new Intent(getActivity(),Activity_Group.class);
			startActivity(intent3);
			break;
		case R.id.homeimage5:
			Intent intent4=new Intent(getActivity(),QinziActivity.class);
			startActivity(intent4);
			break;
		case R.id.homeimage6:
			Intent intent5=new Intent(getActivity(),Week_Travel_Activity.class);
			startActivity(intent5);
			break;
		case R.id.pop_text:
			popupWindow.dismiss();
			break;
		case R.id.homesearch:
		    // The icon stays disabled while a request is running; it is enabled again right away
		    // for empty input, or in onPostExecute after the reply.
		    search.setEnabled(false);
		    searchText2=searchEditText.getText().toString();
		    
		    if("".equals(searchText2)){
			    	  Toast.makeText(getActivity(), "请先输入您要搜索的内容!", Toast.LENGTH_SHORT).show();
			    	  search.setEnabled(true);
		        }else{
		        	 System.err.println("searchText2"+searchText2);
		        	  json= new JSONObject();
	            	  json.put("scenicName",searchText2);
	              	 new Task().execute(Api.QueryScenicSpotsBySearchKey);
		        }
			break;
		case R.id.homescan:
		    Intent intent6=new Intent(getActivity(),CaptureActivity.class);
			startActivity(intent6);
		default:
			break;
		}

	}
	
	/**
	 * doInBackground returns whatever HttpPostUtil.httpPost gives for the URL in params[0] and the
	 * current json.
	 */
	private class Task extends AsyncTask<String, Integer, String>{

		@Override
		protected String doInBackground(String... params) {
			String str=HttpPostUtil.httpPost(params[0], json, false);
			System.out.println("_+_++++++++++++++++++++++"+str);
			return str;
		}
		@Override
		protected void onPostExecute(String result) {
			// A null reply only re-enables the icon; no message is sent, so nothing is shown.
			search.setEnabled(true);
			if(result!=null){
				Message msg =handler.obtainMessage(1,result);
		    	handler.sendMessage(msg);
		    }
			   
		}
		
	}
	private String str;
	/**
	 * Created with the constructing thread's Looper, the main thread for a fragment, so
	 * handleMessage can touch views and start activities.
	 */
	Handler handler=new Handler(){
	    public void handleMessage(android.os.Message msg) {
	    	// The reply can come after the fragment has left its activity; it is dropped then.
	    	if (getActivity() == null) return;
	    	switch (msg.what) {
			case 1:
				str= (String) msg.obj;
				// For example, "NetError" gives the network toast, null or "" gives the not-found
				// toast, and any other text is passed to Activity_Search as "content".
				if(str!=null && !"".equals(str)){
					if (str.equals("NetError")){
						Toast.makeText(getActivity(), "请开启网络", Toast.LENGTH_SHORT).show();
					} else {
						Intent intent = new Intent(getActivity(), Activity_Search.class);
						intent.putExtra("content", str);
						startActivity(intent);
					}
				} else {
					Toast.makeText(getActivity(), "搜索内容不存在!", Toast.LENGTH_SHORT).show();
				}
				
				
				break;

			default:
				break;
			}
	    	super.handleMessage(msg);
	    }
	};


}
