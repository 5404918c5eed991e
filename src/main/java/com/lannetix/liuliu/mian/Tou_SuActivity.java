/*
 * Shows a complaint screen with two actions. One returns to the previous screen, and the other
 * opens the phone dialer with a fixed service number already entered.
 */
package com.lannetix.liuliu.mian;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class Tou_SuActivity extends Activity implements OnClickListener {
    private LinearLayout back;// 返回键
    private RelativeLayout com_phone;// 拨打电话

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, which installs the window decor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tou__su);
        initView();

    }

    private void initView() {
        back = (LinearLayout) findViewById(R.id.tousu_back);
        com_phone = (RelativeLayout) findViewById(R.id.computer_phone);
        back.setOnClickListener(this);
        com_phone.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Both views share this activity as their listener, so the view id decides the action.
        switch (v.getId()) {
            case R.id.tousu_back:
                finish();
                break;
            case R.id.computer_phone:
                // ACTION_DIAL only fills in the number in the dialer, and the user still places
                // the call. No call permission is needed for this.
                Intent intent = new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:010-55501234"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;

            default:
                break;
        }

    }
}
