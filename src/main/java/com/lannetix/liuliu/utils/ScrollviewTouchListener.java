/*
 * Shows a back-to-top button once a ScrollView has scrolled further than its own height and hides
 * it otherwise; the click helper scrolls smoothly back to the top.
 */
package com.lannetix.liuliu.utils;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ScrollView;

/**
 * 列表页的“回到顶部”按钮：ScrollView 滚过一屏后显示按钮，回到一屏以内时隐藏；点击时滚回顶部。
 */
public class ScrollviewTouchListener {

	public void setListener(final ScrollView scrollView, final Button topButton) {
		topButton.setVisibility(View.GONE);
		scrollView.getViewTreeObserver().addOnScrollChangedListener(
				new ViewTreeObserver.OnScrollChangedListener() {
					@Override
					public void onScrollChanged() {
						// With a height of 800, scrollY 801 shows the button and 800 or less hides
						// it.
						topButton.setVisibility(scrollView.getScrollY() > scrollView.getHeight()
								? View.VISIBLE : View.GONE);
					}
				});
	}

	/** 点击“回到顶部” */
	public void OnClick(ScrollView scrollView, Button topButton) {
		scrollView.smoothScrollTo(0, 0);
		topButton.setVisibility(View.GONE);
	}
}
