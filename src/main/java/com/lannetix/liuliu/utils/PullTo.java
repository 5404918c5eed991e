/*
 * Subclass whose listener methods receive the PullTo itself instead of the library base type.
 */
package com.lannetix.liuliu.utils;

import android.content.Context;
import android.util.AttributeSet;

import com.jingchen.pulltorefresh.pullableview.PullToRefreshLayout;

/**
 * 首页、导游、我的页面用的下拉/上拉布局：与 PullToRefreshLayout 相同，只是监听器收到的是 PullTo。
 */
public class PullTo extends PullToRefreshLayout {

	public PullTo(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * An overload, not an override: the library's own setter remains, and this one wraps the
	 * listener so each callback passes PullTo.this.
	 */
	public void setOnRefreshListener(final OnRefreshListener listener) {
		super.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				listener.onRefresh(PullTo.this);
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				listener.onLoadMore(PullTo.this);
			}
		});
	}

	public interface OnRefreshListener {
		void onRefresh(PullTo pullToRefreshLayout);

		void onLoadMore(PullTo pullToRefreshLayout);
	}
}
