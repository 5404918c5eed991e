/*
 * Shows a set of images as pages in a ViewPager, with a row of dot views below that marks the
 * selected page, and turns one page every INTERVAL milliseconds. setImagesRes and setImagesUrl
 * each build one ImageView per entry through newPage. show then rebuilds the dots, installs an
 * adapter over that list and restarts the timer. The next runnable reposts itself, so play and
 * onDetachedFromWindow remove it before posting or when leaving the window, which keeps at most
 * one copy pending.
 */
package com.lannetix.liuliu.krelve.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lannetix.liuliu.mian.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：ViewPager 一页一张图，下方圆点标出当前页，每4秒自动翻到下一页。
 */
public class Kanner extends FrameLayout {
	/**
	 * Delay in milliseconds between automatic page turns.
	 */
	private static final int INTERVAL = 4000;
	private final ViewPager vp;
	private final LinearLayout dots;
	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			// Wraps to page 0 after the last page: with 3 pages, (2 + 1) % 3 = 0. Only play posts
			// this runnable, and only when the adapter has more than one page, so the modulo never
			// divides by zero.
			vp.setCurrentItem((vp.getCurrentItem() + 1) % vp.getAdapter().getCount());
			postDelayed(this, INTERVAL);
		}
	};

	public Kanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.kanner_layout, this, true);
		vp = (ViewPager) findViewById(R.id.vp);
		dots = (LinearLayout) findViewById(R.id.ll_dot);
		// Swipes and timer turns both go through this listener, so the dots follow either one.
		vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showDot(position);
			}
		});
	}

	/** 轮播本地图片 */
	public void setImagesRes(int[] imagesRes) {
		List<ImageView> pages = new ArrayList<ImageView>();
		for (int res : imagesRes) {
			// newPage has already added the view to pages, so only the image is set here.
			newPage(pages).setImageResource(res);
		}
		show(pages);
	}

	/** 轮播网络图片（完整地址） */
	public void setImagesUrl(List<String> imagesUrl) {
		List<ImageView> pages = new ArrayList<ImageView>();
		for (String url : imagesUrl) {
			// The loader fills the view when the download finishes, but the page is in the list
			// right away, so the page count is known before any image arrives.
			ImageLoader.getInstance().displayImage(url, newPage(pages));
		}
		show(pages);
	}

	private ImageView newPage(List<ImageView> pages) {
		ImageView page = new ImageView(getContext());
		page.setScaleType(ImageView.ScaleType.CENTER_CROP);
		pages.add(page);
		return page;
	}

	/**
	 * There must be exactly one dot per page, because showDot uses the page position as the dot
	 * index.
	 */
	private void show(final List<ImageView> pages) {
		dots.removeAllViews();
		for (int i = 0; i < pages.size(); i++) {
			ImageView dot = new ImageView(getContext());
			dot.setPadding(5, 0, 5, 0);
			dots.addView(dot);
		}
		vp.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// The pages are the ImageViews themselves, so instantiateItem returns the view as
				// its key.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(pages.get(position));
				return pages.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// The dots were just recreated with no image, so the current page's dot is marked right
		// away.
		showDot(vp.getCurrentItem());
		play();
	}

	private void showDot(int position) {
		for (int i = 0; i < dots.getChildCount(); i++) {
			((ImageView) dots.getChildAt(i)).setImageResource(
					i == position ? R.drawable.dot_focus : R.drawable.dot_blur);
		}
	}

	private void play() {
		// Removing first means repeated calls from show and onAttachedToWindow never leave two
		// timers running. With no adapter or a single page, nothing is posted.
		removeCallbacks(next);
		if (vp.getAdapter() != null && vp.getAdapter().getCount() > 1) {
			postDelayed(next, INTERVAL);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		play();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the self-reposting runnable while detached; onAttachedToWindow starts it again
		// through play.
		removeCallbacks(next);
		super.onDetachedFromWindow();
	}
}
