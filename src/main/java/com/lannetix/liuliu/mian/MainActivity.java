/*
 * Hosts the app's four main pages in a ViewPager and drives them from a bottom bar of four tabs.
 * On creation it fixes the font scale and inflates the layout. It then wires each tab area to a
 * listener that selects its page index, builds the four fragments and picks the starting page from
 * the launching intent. A page-change listener keeps the tab icons in step, using currIndex as
 * shared state to reset the old tab's icon and highlight the new one. Pressing back is intercepted
 * to ask for confirmation before leaving.
 */
package com.lannetix.liuliu.mian;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannetix.liuliu.adapter.MyFramentPagerAdapter;
import com.lannetix.liuliu.fragement.Culture_fragment;
import com.lannetix.liuliu.fragement.Guide_fragment;
import com.lannetix.liuliu.fragement.Home_fragment;
import com.lannetix.liuliu.fragement.Mine_fragment;
import com.lannetix.liuliu.krelve.view.CustomAlertDialog;

import java.util.ArrayList;

public class MainActivity extends FragmentActivity {
	private RelativeLayout homepagert, culturert, electronrt, minert;// 首页,文化,导游,我的区域
	private ImageView homepage, culture, electron, mine; // 首页,文化,导游,我的四个图片
	private ViewPager viewpager;// viewpager显示四个fragment
	private ArrayList<Fragment> list;
	/**
	 * Index of the page whose tab icon is currently highlighted. The page-change listener reads it
	 * to know which icon to reset.
	 */
	private int currIndex;// 当前页面的索引
	private int startTab;// 定位到哪个Tab
	private int position_one, position_two, position_three, offset = 0;

	private LayoutInflater mInflater;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Resources res = super.getResources();
		Configuration config = new Configuration();
		// Forcing the scale to 1 before setContentView makes the layout inflate at normal text
		// size, whatever the system font setting is.
		config.fontScale = 1;// 固定字体缩放为正常大小
		res.updateConfiguration(config, res.getDisplayMetrics());
		getWindow().setFormat(PixelFormat.TRANSLUCENT);// translucent
		// Window features must be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		datainit();
	}

	private void datainit() {
		viewpager = (ViewPager) super.findViewById(R.id.view_pager);
		homepage = (ImageView) super.findViewById(R.id.TabHomePage);
		culture = (ImageView) super.findViewById(R.id.TabCulture);
		electron = (ImageView) super.findViewById(R.id.TabElectron);
		mine = (ImageView) super.findViewById(R.id.TabMine);
		homepagert = (RelativeLayout) super.findViewById(R.id.TabHomePage_rt);
		culturert = (RelativeLayout) super.findViewById(R.id.TabCulture_rt);
		electronrt = (RelativeLayout) super.findViewById(R.id.TabElectron_rt);
		minert = (RelativeLayout) super.findViewById(R.id.TabMine_rt);
		homepagert.setOnClickListener(new DianJiViewPager(0));
		culturert.setOnClickListener(new DianJiViewPager(1));
		electronrt.setOnClickListener(new DianJiViewPager(2));
		minert.setOnClickListener(new DianJiViewPager(3));
		AddFragment();
	}

	/**
	 * 定义fragement的方法
	 */
	private void AddFragment() {
		list = new ArrayList<Fragment>();
		list.add(new Home_fragment());
		list.add(new Culture_fragment());
		list.add(new Guide_fragment());
		list.add(new Mine_fragment());
		viewpager.setAdapter(new MyFramentPagerAdapter(
				getSupportFragmentManager(), list));
		// Reads the int extra under the key "1", defaulting to -1. Only the value 3 opens the Mine
		// page; a missing extra or any other value opens the home page.
		startTab = getIntent().getIntExtra("1", -1);
		// The icon is set by hand here because the page-change listener is only attached
		// afterwards, so this first selection does not reach onPageSelected.
		if (startTab == 3) {
			currIndex = 3;
			viewpager.setCurrentItem(3);
			mine.setBackgroundResource(R.drawable.btn_my_click);
		} else {
			currIndex = 0;
			viewpager.setCurrentItem(0);
			homepage.setBackgroundResource(R.drawable.btn_home_click);
		}
		viewpager.addOnPageChangeListener(new MyViewChangeListener());
	}

	/**
	 * 点击底部图片显示不同的fragmnet
	 * 
	 */
	private class DianJiViewPager implements OnClickListener {

		private int index = 0;

		/**
		 * Page index in the adapter's list: 0 home, 1 culture, 2 guide, 3 mine.
		 */
		private DianJiViewPager(int position) {
			index = position;
		}

		public void onClick(View view) {
			// Changing the page here fires onPageSelected, which does all the icon switching, so
			// clicks and swipes share one path.
			viewpager.setCurrentItem(index);
		}

	}

	/**
	 * 划过滑块时
	 * 
	 */
	private class MyViewChangeListener implements
			android.support.v4.view.ViewPager.OnPageChangeListener {
		private Animation animation;

		public void onPageScrollStateChanged(int index) {
		}

		public void onPageScrolled(int index, float f, int i) {
		}

		/**
		 * Each case first restores the unselected icon of the tab named by currIndex, then
		 * highlights the tab for index. For example, moving from page 0 to page 2 resets the home
		 * icon and sets the guide icon to its clicked state.
		 */
		public void onPageSelected(int index) {
			switch (index) {// 点击
			case 0:
				if (currIndex == 1) {
					animation = new TranslateAnimation(position_one, 0, 0, 0);
					culture.setBackgroundResource(R.drawable.btn_line);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(position_two, 0, 0, 0);
					electron.setBackgroundResource(R.drawable.btn_guide);
				} else if (currIndex == 3) {
					animation = new TranslateAnimation(position_three, 0, 0, 0);
					mine.setBackgroundResource(R.drawable.btn_my);
				}
				homepage.setBackgroundResource(R.drawable.btn_home_click);
				break;
			case 1:
				if (currIndex == 0) {
					animation = new TranslateAnimation(offset, position_one, 0,
							0);
					homepage.setBackgroundResource(R.drawable.btn_home);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(offset, position_two, 0,
							0);
					electron.setBackgroundResource(R.drawable.btn_guide);
				} else if (currIndex == 3) {
					animation = new TranslateAnimation(offset, position_three,
							0, 0);
					mine.setBackgroundResource(R.drawable.btn_my);
				}
				culture.setBackgroundResource(R.drawable.btn_line_click);
				break;
			case 2:
				if (currIndex == 0) {
					animation = new TranslateAnimation(offset, position_one, 0,
							0);
					homepage.setBackgroundResource(R.drawable.btn_home);
				} else if (currIndex == 1) {
					animation = new TranslateAnimation(offset, position_two, 0,
							0);
					culture.setBackgroundResource(R.drawable.btn_line);
				} else if (currIndex == 3) {
					animation = new TranslateAnimation(offset, position_three,
							0, 0);
					mine.setBackgroundResource(R.drawable.btn_my);
				}
				electron.setBackgroundResource(R.drawable.btn_guide_click);
				break;
			case 3:
				if (currIndex == 0) {
					animation = new TranslateAnimation(offset, position_one, 0,
							0);
					homepage.setBackgroundResource(R.drawable.btn_home);
				} else if (currIndex == 1) {
					animation = new TranslateAnimation(offset, position_two, 0,
							0);
					culture.setBackgroundResource(R.drawable.btn_line);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(offset, position_three,
							0, 0);
					electron.setBackgroundResource(R.drawable.btn_guide);
				}
				mine.setBackgroundResource(R.drawable.btn_my_click);
				break;
			}
			// Must run after the switch, because the branches above need the previous value to
			// pick which icon to reset.
			currIndex = index;
			animation.setFillAfter(true);
			animation.setDuration(100);
		}
	}

	/**
	 * 系统弹出对话框退出
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here, and the activity is left only through the dialog's exit button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			mInflater = LayoutInflater.from(this);
			TextView tView = (TextView) mInflater.inflate(R.layout.exit, null);

			CustomAlertDialog dialog = new CustomAlertDialog(this).builder()
					.setTitle("退出").setView(tView)
					.setNegativeButton("取消", new OnClickListener() {

						public void onClick(View v) {
						}
					});
			dialog.setPositiveButton("退出", new OnClickListener() {
				public void onClick(View v) {
					// Sends the user to the home screen first, then ends the process. Without the
					// intent, the exit would show whatever task lay underneath.
					Intent i = new Intent(Intent.ACTION_MAIN);
					i.addCategory(Intent.CATEGORY_HOME);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(i);
					System.exit(0);
				}
			});
			dialog.setCancelable(false);
			dialog.show();
			return true;
		} else {
			// Every key other than back keeps its default handling.
			return super.onKeyDown(keyCode, event);
		}
	}

}
