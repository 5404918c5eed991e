/*
 * Feeds a ViewPager from a fixed list of Fragments, page n being list element n.
 * FragmentPagerAdapter keeps fragments it has created in the FragmentManager, so getItem is only
 * asked for a page not yet there.
 */
package com.lannetix.liuliu.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager 的页面适配器: 每页是列表里的一个 Fragment, 顺序不变。
 */
public class MyFramentPagerAdapter extends FragmentPagerAdapter {
	private List<Fragment> list;

	public MyFramentPagerAdapter(FragmentManager fm, List<Fragment> list) {
		super(fm);
		this.list = list;
	}

	@Override
	public Fragment getItem(int position) {
		return list.get(position);
	}

	@Override
	public int getCount() {
		return list.size();
	}
}
