/*
 * Refresh listener that loads nothing: each pull-down or pull-up just reports success to the
 * layout after a fixed delay.
 */
package com.jingchen.pulltorefresh.pullableview;

import android.os.Handler;
import android.os.Message;

/**
 *listview和scrollview上拉刷新和下拉加载接口
 *
 */
public class MyListener implements PullToRefreshLayout.OnRefreshListener{

	@Override
	public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
		// 下拉刷新操作
		new Handler() {
			// Runs 5000 ms after the post, on the Looper of the thread that created this Handler.
			@Override
			public void handleMessage(Message msg) {
				// 千万别忘了告诉控件刷新完毕了哦！
				pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
			}
		}.sendEmptyMessageDelayed(0, 5000);

	}

	@Override
	public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
		// 加载操作
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// 千万别忘了告诉控件加载完毕了哦！
				pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
			}
		}.sendEmptyMessageDelayed(0, 5000);

	}

}
