/*
 * Runs a first-start guide: four drawables are paged through a ViewPager, with a row of dot
 * indicators below that tracks the current page. One ImageView per drawable is built in advance
 * and reused by the adapter, and one dot is built per page. Three parallel lists share the same
 * index: imagechange, image and iv_dots. They must stay the same length, because the adapter and
 * the page listener index them by the same position. Landing on the last page starts MainActivity
 * after a delay and closes this screen.
 */
package com.lannetix.liuliu.start;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.lannetix.liuliu.mian.BaseActivity;
import com.lannetix.liuliu.mian.MainActivity;
import com.lannetix.liuliu.mian.R;

import java.util.ArrayList;
import java.util.List;

public class FristLoginActivity extends BaseActivity {
	private ViewPager viewpager;
	private int[] imagechange = { R.drawable.start1, R.drawable.start2,
			R.drawable.start4, R.drawable.start3 };
	private ArrayList<ImageView> image;
	private LinearLayout sll_dot;
	private List<ImageView> iv_dots = new ArrayList<ImageView>();
	private Handler handler;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.setContentView(R.layout.firstlogin);
		viewpager = (ViewPager) super.findViewById(R.id.my_firstlogin_viewpager);
		sll_dot = (LinearLayout) findViewById(R.id.sll_dot);
		// Clears any children already in the container, so it holds only the dots added below, one
		// per page.
		sll_dot.removeAllViews();
		initPagerData();
	}

	private void initPagerData() {
		image = new ArrayList<ImageView>();
		// Each drawable gets one ImageView, and instantiateItem hands back these same instances
		// instead of creating new views.
		for (int i = 0; i < imagechange.length; i++) {
			ImageView imageview = new ImageView(FristLoginActivity.this);
			imageview.setScaleType(ScaleType.FIT_XY);
			image.add(imageview);
		}

		for (int i = 0; i < image.size(); i++) {
			ImageView iv_dot = new ImageView(FristLoginActivity.this);
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			params.leftMargin = 5;
			params.rightMargin = 5;
			iv_dot.setImageResource(R.drawable.btn_ctrl);
			sll_dot.addView(iv_dot, params);
			iv_dots.add(iv_dot);
			// The pager opens on page 0, so the first dot starts highlighted before any page
			// change.
			if(i==0){
				iv_dots.get(i).setBackgroundResource(R.drawable.btn_ctrl_current);
			}else{
				iv_dots.get(i).setBackgroundResource(R.drawable.btn_ctrl);
			}
		}
		viewpager.setAdapter(new ShowAdapter());
		viewpager.setOnPageChangeListener(new ChangePointListener());
	}

	private class ShowAdapter extends PagerAdapter {
		public int getCount() {
			return image.size();
		}

		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		/**
		 * Only detaches the view from the pager. The image list keeps it so it can be added again
		 * when the page returns.
		 */
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView(image.get(position));
		}

		public Object instantiateItem(ViewGroup container, int position) {
			ImageView temp = image.get(position);
			// The drawable is assigned each time the page is instantiated, with the position
			// indexing both imagechange and image.
			temp.setImageResource(imagechange[position]);
			((ViewPager) container).addView(temp, 0);
			return temp;
		}
	}
	
	private class ChangePointListener implements OnPageChangeListener{
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		public void onPageSelected(int position) {
			// This count equals iv_dots.size() because both lists were built from imagechange.
			// With 4 pages, the last index is 3.
			int num = imagechange.length;
			for (int i = 0; i < num; i++) {
				if (position == i) {
					iv_dots.get(i).setBackgroundResource(
							R.drawable.btn_ctrl_current);
				} else {
					iv_dots.get(i).setBackgroundResource(R.drawable.btn_ctrl);
				}
			}
			// Reaching the last page schedules the switch to MainActivity after 2000 ms; a new visit
			// to that page replaces the pending one.
			if (position == num - 1) {
				if (handler != null) {
					handler.removeCallbacksAndMessages(null);
				}
				handler = new Handler();
				handler.postDelayed(new Runnable() {
					public void run() {
						Intent intent = new Intent();
						intent.setClass(FristLoginActivity.this,
								MainActivity.class);
						intent.putExtra("1", 2);
						startActivity(intent);
						// Finishing removes the guide from the back stack, so Back from
						// MainActivity does not return here.
						FristLoginActivity.this.finish();
					}
				}, 2000);
			}
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

	}
}
