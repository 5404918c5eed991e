/*
 * Opens a title-less slide screen whose pager shows the images held in the shared static
 * Images.list, one per page.
 */
package com.lannetix.liuliu.slideimage;

import android.os.Bundle;
import android.view.Window;

import com.lannetix.liuliu.krelve.view.Kanner;
import com.lannetix.liuliu.mian.BaseActivity;
import com.lannetix.liuliu.mian.R;

public class Activity_Slide_Image extends BaseActivity {
	
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature is requested before setContentView, which Android requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.slide_image);
		// 详情界面放在 Images.list 里的全部图片，一页一张
		((Kanner) findViewById(R.id.view_pager)).setImagesUrl(Images.list);
	}
}
