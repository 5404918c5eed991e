/*
 * Shows two collection fragments in a ViewPager, with one tab image for each page. Tapping a tab
 * image jumps straight to its page. When a page becomes selected, the two images are swapped so
 * that the current page's tab uses its _click drawable. Font scale is forced to 1.0 before the
 * layout is inflated.
 */
package com.lannetix.liuliu.route;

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
import com.lannetix.liuliu.fragement.Collect_jd_fragment;
import com.lannetix.liuliu.fragement.Collect_lx_fragment;
import com.lannetix.liuliu.mian.R;

import java.util.ArrayList;

public class CollectionActivity extends FragmentActivity implements
		View.OnClickListener {

	private ViewPager viewpager;
	private int offset = 0;
	private int currIndex = 0;

	private ArrayList<Fragment> list;
	private ImageView jd, lx;
	private int position_one;
	private LinearLayout backLayout;

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Applies a new Configuration with fontScale 1.0 to the resources, so the layout's text
		// sizes ignore the system font size setting.
		Resources res = super.getResources();
		Configuration config = new Configuration();
		config.fontScale = 1.0f;
		res.updateConfiguration(config, res.getDisplayMetrics());
		// Must run before setContentView, as the window feature cannot be requested after content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_collection);
		initView();

	};

	private void initView() {
		viewpager = (ViewPager) this.findViewById(R.id.collection_page);
		backLayout = (LinearLayout) this.findViewById(R.id.collectbacklinear);
		backLayout.setOnClickListener(this);
		jd = (ImageView) this.findViewById(R.id.collect_jd);
		lx = (ImageView) this.findViewById(R.id.collect_lx);
		// Tab indices match the fragment order in AddFragment: 0 is Collect_jd_fragment and 1 is
		// Collect_lx_fragment.
		jd.setOnClickListener(new DianJiViewPager(0));
		lx.setOnClickListener(new DianJiViewPager(1));
		AddFragment();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.collectbacklinear:
			CollectionActivity.this.finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Click listener bound to a fixed page index that moves the pager to that page.
	 */
	private class DianJiViewPager implements View.OnClickListener {

		private int index = 0;

		private DianJiViewPager(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			viewpager.setCurrentItem(index);
		}

	};

	private class MyViewChangeListener implements
			ViewPager.OnPageChangeListener {

		private Animation animation;

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		/**
		 * Swaps the tab drawables so the selected page's image uses its _click variant, then
		 * records the page in currIndex.
		 */
		@Override
		public void onPageSelected(int index) {

			switch (index) {
			case 0:
				animation = new TranslateAnimation(position_one, 0, 0, 0);
				lx.setImageResource(R.drawable.nav_xlsc);
				jd.setImageResource(R.drawable.nav_jdsc_click);
				break;
			case 1:
				animation = new TranslateAnimation(offset, position_one, 0, 0);
				jd.setImageResource(R.drawable.nav_jdsc);
				lx.setImageResource(R.drawable.nav_xlsc_click);
				break;

			}
			currIndex = index;
			animation.setFillAfter(true);
			animation.setDuration(300);
		}

	}

	/**
	 * The listener is added after setCurrentItem(0), so the initial page does not trigger
	 * onPageSelected, and the starting tab images are whatever the layout sets.
	 */
	private void AddFragment() {
		list = new ArrayList<Fragment>();
		list.add(new Collect_jd_fragment());
		list.add(new Collect_lx_fragment());
		viewpager.setAdapter(new MyFramentPagerAdapter(
				getSupportFragmentManager(), list));
		viewpager.setCurrentItem(0);
		viewpager
		.addOnPageChangeListener(new MyViewChangeListener());

	}

}
