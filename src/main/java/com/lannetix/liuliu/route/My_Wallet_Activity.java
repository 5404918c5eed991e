/*
 * Hosts a three-page ViewPager of wallet fragments: bank card, voucher and red envelope, in that
 * order, with an image tab for each page. onCreate pins the font scale, reads the start page from
 * the "id" extra and calls datainit, which wires the tabs, builds the adapter and jumps to that
 * page. Tab taps and swipes both end in MyViewChangeListener.onPageSelected, which uses the shared
 * currIndex to restyle the tabs. Back, whether from the back view or the Back key, calls
 * MyApplication's exit before leaving.
 */
package com.lannetix.liuliu.route;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lannetix.liuliu.adapter.MyFramentPagerAdapter;
import com.lannetix.liuliu.fragement.Bank_Card_fragment;
import com.lannetix.liuliu.fragement.Red_envelope_fragment;
import com.lannetix.liuliu.fragement.Voucher_Fragment;
import com.lannetix.liuliu.mian.R;
import com.lannetix.liuliu.utils.MyApplication;

import java.util.ArrayList;

public class My_Wallet_Activity extends FragmentActivity implements View.OnClickListener {
	private ImageView bank_card;
	private ImageView daijinquan;
	private ImageView hongbao;
	private LinearLayout back;
	int id;
    private int offset=0;
    private int position_one;
    private int position_two;
    
    private int currIndex=0;
	private ViewPager viewpager;
	private ArrayList<Fragment> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Sets fontScale to 1 on these resources before super.onCreate and setContentView, so the
		// inflated layout does not follow the system font size.
		Resources res = super.getResources();
		Configuration config = new Configuration();
		config.fontScale = 1;
		res.updateConfiguration(config, res.getDisplayMetrics());

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my__wallet_);
		
		// This is the page to open. With no extra it is 1, the voucher page, not the first page.
		id = getIntent().getIntExtra("id", 1);

		datainit();

	}

	private void datainit() {
		viewpager = (ViewPager) findViewById(R.id.alw_order_page);

		bank_card = (ImageView) findViewById(R.id.alworder1);
		daijinquan = (ImageView) findViewById(R.id.alworder2);
		hongbao = (ImageView) findViewById(R.id.alworder3);
		back = (LinearLayout) findViewById(R.id.alwbacklinear);
		back.setOnClickListener(this);
		// Each tab listener holds a fixed page index. A tap only moves the pager, and the
		// page-change listener then restyles the tabs.
		bank_card.setOnClickListener(new DianJiViewPager(0));
		daijinquan.setOnClickListener(new DianJiViewPager(1));
		hongbao.setOnClickListener(new DianJiViewPager(2));

		AddFragment();
		// This runs after AddFragment has set the adapter and the listener, so the listener is in
		// place to restyle the tabs for the requested page.
		viewpager.setCurrentItem(id);
	}

	private class DianJiViewPager implements View.OnClickListener {
		private int index = 0;

		private DianJiViewPager(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			viewpager.setCurrentItem(index);
		}

	}

	private void AddFragment() {
		list = new ArrayList<Fragment>();
		
		list.add(new Bank_Card_fragment());
	    list.add(new Voucher_Fragment());
		list.add(new Red_envelope_fragment());
		
		viewpager.setAdapter(new MyFramentPagerAdapter(getSupportFragmentManager(), list));
		// This is called before the listener is added, so it triggers no tab restyle.
		viewpager.setCurrentItem(0);
		viewpager.addOnPageChangeListener(new MyViewChangeListener());

	}
	
	/**
	 * Keeps the tab images in step with the selected page. Only onPageSelected does any work.
	 */
	private class MyViewChangeListener implements ViewPager.OnPageChangeListener {
        private Animation animation;
        
		@Override
		public void onPageScrollStateChanged(int arg0) {
	
			
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
			
		}

		@Override
		public void onPageSelected(int position) {
			
			// Only the tab recorded in currIndex is reset to its plain image, then the selected
			// tab gets its "_clik" image. For example, with currIndex 2 and a swipe to page 0,
			// hongbao goes plain and bank_card is highlighted. A TranslateAnimation is also built
			// from offset and the position fields, and is then given fill-after and a 300 ms
			// duration.
			switch (position) {
			case 0:
				if(currIndex==1){
					animation=new TranslateAnimation(position_one, 0, 0, 0);
					daijinquan.setImageResource(R.drawable.bg_daijinquan);
				}else if(currIndex==2){
					animation=new TranslateAnimation(position_two, 0, 0, 0);
					hongbao.setImageResource(R.drawable.bg_hongbao);
				}
				bank_card.setImageResource(R.drawable.bg_yinhangka_clik);
				break;
			case 1:
				if(currIndex==0){
					animation=new TranslateAnimation(offset, position_one, 0, 0);
					bank_card.setImageResource(R.drawable.bg_yinhangka);
				}else if(currIndex==2){
					animation=new TranslateAnimation(offset,position_two,0,0);
                    hongbao.setImageResource(R.drawable.bg_hongbao);
				}
				daijinquan.setImageResource(R.drawable.bg_daijinquan_clik);
				break;
			case 2:
				if(currIndex==0){
					animation=new TranslateAnimation(offset, position_one, 0, 0);
					bank_card.setImageResource(R.drawable.bg_yinhangka);
				}else if(currIndex==1){
					animation=new TranslateAnimation(offset,position_two,0,0);
                    daijinquan.setImageResource(R.drawable.bg_daijinquan);  
				}
				hongbao.setImageResource(R.drawable.bg_hongbao_clik);
				break;
			}
			// Recorded after restyling, so the next selection knows which tab to reset.
			currIndex=position;
            animation.setFillAfter(true);
            animation.setDuration(300);

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.alwbacklinear:// 返回
			// The back view mirrors the Back key in onKeyDown: it calls exit on the application,
			// then finishes this screen.
			MyApplication.getInstance().exit();
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only Back closes the remembered screens, before the default key handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) MyApplication.getInstance().exit();
		return super.onKeyDown(keyCode, event);
	}
}
