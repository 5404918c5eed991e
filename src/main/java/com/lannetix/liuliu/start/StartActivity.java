/*
 * Splash screen that waits 1.5 seconds, then opens the guide on the very first run and the main
 * screen on every later run.
 */
package com.lannetix.liuliu.start;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.lannetix.liuliu.mian.MainActivity;
import com.lannetix.liuliu.mian.R;

/**
 * 启动页：第一次运行打开引导页，之后直接进入首页
 */
public class StartActivity extends Activity {

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_start);
		SharedPreferences sp = getSharedPreferences("start", MODE_PRIVATE);
		// The flag is read before it is cleared, so only the first launch sees true; commit writes
		// it synchronously.
		final boolean first = sp.getBoolean("first", true);
		sp.edit().putBoolean("first", false).commit();
		new Handler().postDelayed(new Runnable() {
			public void run() {
				startActivity(new Intent(StartActivity.this, first ? FristLoginActivity.class : MainActivity.class));
				// Finishing keeps the splash out of the back stack.
				finish();
			}
		}, 1500);
	}
}
