package com.lannetix.liuliu.mian;

import android.app.Activity;

/**
 * 各页面的基类。A plain Activity: the screens request their own window features and set their
 * own content after super.onCreate, and those that belong to an order flow register themselves
 * with MyApplication.
 */
public class BaseActivity extends Activity {
}
