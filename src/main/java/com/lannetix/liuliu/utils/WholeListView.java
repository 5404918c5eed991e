/*
 * Only the height measurement differs from ListView.
 */
package com.lannetix.liuliu.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在 ScrollView 里的 ListView：按全部条目的高度测量，所以一次显示所有行，由外层 ScrollView 滚动。
 */
public class WholeListView extends ListView {

	public WholeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with a huge bound lets the list size itself to every row; shifting by 2 keeps
		// the value inside the 30 bits MeasureSpec has for size.
		super.onMeasure(widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
