/*
 * Shows a static screen whose only behavior is a back control that closes it.
 */
package com.lannetix.liuliu.detail;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.lannetix.liuliu.mian.BaseActivity;
import com.lannetix.liuliu.mian.R;

/** 旅游须知: 景点和线路详情打开它时不带参数, 须知的文字在布局里 */
public class Travel_NoticeActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView; called later, Android throws an
		// AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_travel_notice);
		// finish returns to whichever screen opened this one.
		findViewById(R.id.tnbacklinear).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
