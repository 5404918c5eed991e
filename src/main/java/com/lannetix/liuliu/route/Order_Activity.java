/*
 * Hosts a four-page ViewPager of order fragments: already paid, unpaid, refund and itinerary, in
 * that order, with an image tab for each page. onCreate pins the font scale, reads the start page
 * from the "id" extra and calls datainit, which wires the tabs, builds the adapter and jumps to
 * that page. Tab taps and swipes both go through MyViewChangeListener.onPageSelected, which uses
 * the shared currIndex to swap the previous tab back to its plain image and give the new one its
 * "_click" image. The back view does not finish the screen; it opens MainActivity with an int
 * extra.
 */
package com.lannetix.liuliu.route;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lannetix.liuliu.adapter.MyFramentPagerAdapter;
import com.lannetix.liuliu.fragement.Already_Pay_fragment;
import com.lannetix.liuliu.fragement.No_Payment_fragment;
import com.lannetix.liuliu.fragement.Refund_Pay_fragment;
import com.lannetix.liuliu.fragement.Travel_Itinerary_fragment;
import com.lannetix.liuliu.mian.MainActivity;
import com.lannetix.liuliu.mian.R;

import java.util.ArrayList;

public class Order_Activity extends FragmentActivity implements View.OnClickListener {
	private ImageView alreadypay;
	private ImageView nopay;
	private ImageView refundpay;
	private ImageView travel;
	private LinearLayout back;
	int id;
    private int offset=0;
    private int position_one;
    private int position_two;
    private int position_three;
    
    private int currIndex=0;
	private ViewPager viewpager;
	private ArrayList<Fragment> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Sets fontScale to 1 on these resources before inflating, so the layout does not follow
		// the system font size.
		Resources res = super.getResources();
		Configuration config = new Configuration();
		config.fontScale = 1;
		res.updateConfiguration(config, res.getDisplayMetrics());

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_order_);
		
		// This is the page to open. With no extra it is 1, the unpaid page.
		id = getIntent().getIntExtra("id", 1);

		datainit();

	}

	private void datainit() {
		viewpager = (ViewPager) findViewById(R.id.order_page);

		alreadypay = (ImageView) findViewById(R.id.aoorder1);
		nopay = (ImageView) findViewById(R.id.aoorder2);
		refundpay = (ImageView) findViewById(R.id.aoorder3);
		travel = (ImageView) findViewById(R.id.aoorder4);
		back = (LinearLayout) findViewById(R.id.aobacklinear);
		back.setOnClickListener(this);
		// Indices 0 to 3 must match the fragment order in AddFragment and the cases in
		// onPageSelected.
		alreadypay.setOnClickListener(new DianJiViewPager(0));
		nopay.setOnClickListener(new DianJiViewPager(1));
		refundpay.setOnClickListener(new DianJiViewPager(2));
		travel.setOnClickListener(new DianJiViewPager(3));

		AddFragment();
		// This runs after AddFragment has installed the listener, so moving to the requested page
		// can restyle its tab.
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
		// The list order fixes the page indices that the tabs and the onPageSelected cases rely
		// on.
		list.add(new Already_Pay_fragment());
		list.add(new No_Payment_fragment());
		list.add(new Refund_Pay_fragment());
		list.add(new Travel_Itinerary_fragment());
		viewpager.setAdapter(new MyFramentPagerAdapter(getSupportFragmentManager(), list));
		// This is called before the listener is added, so it changes no tab image.
		viewpager.setCurrentItem(0);
		viewpager.addOnPageChangeListener(new MyViewChangeListener());

	}
	
	/**
	 * Keeps the four tab images in step with the selected page. Only onPageSelected does any work.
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
			
			// Only the tab recorded in currIndex is reset, then the selected tab is highlighted.
			// For example, with currIndex 3 and a tap on alreadypay (page 0), travel returns to
			// nav_xcd and alreadypay becomes nav_yfk_click. A TranslateAnimation from
			// position_three to 0 is also built, and is then given fill-after and a 300 ms
			// duration.
			switch (position) {
			case 0:
				if(currIndex==1){
					animation=new TranslateAnimation(position_one, 0, 0, 0);
					nopay.setImageResource(R.drawable.nav_wfk);
				}else if(currIndex==2){
					animation=new TranslateAnimation(position_two, 0, 0, 0);
					refundpay.setImageResource(R.drawable.nav_tk);
				}else if(currIndex==3){
					animation=new TranslateAnimation(position_three, 0, 0, 0);
					travel.setImageResource(R.drawable.nav_xcd);
				}
				alreadypay.setImageResource(R.drawable.nav_yfk_click);
				break;
			case 1:
				if(currIndex==0){
					animation=new TranslateAnimation(offset, position_one, 0, 0);
					alreadypay.setImageResource(R.drawable.nav_yfk);
				}else if(currIndex==2){
					animation=new TranslateAnimation(offset,position_two,0,0);
					refundpay.setImageResource(R.drawable.nav_tk);
				}else if(currIndex==3){
					animation=new TranslateAnimation(offset,position_three,0,0);
					travel.setImageResource(R.drawable.nav_xcd);
				}
				nopay.setImageResource(R.drawable.nav_wfk_click);
				break;
			case 2:
				if(currIndex==0){
					animation=new TranslateAnimation(offset, position_one, 0, 0);
					alreadypay.setImageResource(R.drawable.nav_yfk);
				}else if(currIndex==1){
					animation=new TranslateAnimation(offset,position_two,0,0);
					nopay.setImageResource(R.drawable.nav_wfk);
				}else if(currIndex==3){
					animation=new TranslateAnimation(offset,position_three,0,0);
					travel.setImageResource(R.drawable.nav_xcd);
				}
				refundpay.setImageResource(R.drawable.nav_tk_click);
				break;
			case 3:
				if(currIndex==0){
					animation=new TranslateAnimation(offset, position_one, 0, 0);
					alreadypay.setImageResource(R.drawable.nav_yfk);
				}else if(currIndex==1){
					animation=new TranslateAnimation(offset,position_two,0,0);
					nopay.setImageResource(R.drawable.nav_wfk);
				}else if(currIndex==2){
					animation=new TranslateAnimation(offset,position_three,0,0);
					refundpay.setImageResource(R.drawable.nav_tk);
				}
				travel.setImageResource(R.drawable.nav_xcd_click);
				break;
			}
			// Stored after restyling, so the next selection resets the correct tab.
			currIndex=position;
            animation.setFillAfter(true);
            animation.setDuration(300);

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.aobacklinear:// 返回
			// Starts MainActivity with the int extra "1" set to 3 instead of finishing this
			// screen.
			Intent intent=new Intent(this,MainActivity.class);
			intent.putExtra("1", 3);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
