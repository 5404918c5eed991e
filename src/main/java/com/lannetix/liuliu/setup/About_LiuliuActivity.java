/*
 * Shows the app label followed by " V" and the installed versionName; the back view closes the
 * screen.
 */
package com.lannetix.liuliu.setup;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lannetix.liuliu.mian.BaseActivity;
import com.lannetix.liuliu.mian.R;

/** 关于溜溜: 应用名和版本号 */
public class About_LiuliuActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView; Android throws if the feature is requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_about__liuliu);
		// Stays empty if the package lookup fails, and then only the label is shown.
		String version = "";
		try {
			version = " V" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		((TextView) findViewById(R.id.about_version_code))
				.setText(getApplicationInfo().loadLabel(getPackageManager()) + version);
		findViewById(R.id.aboutliuliu_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
