/*
 * Menu screen that opens one of five group-tour lists. onCreate drops the title bar before calling
 * super.onCreate, since requestWindowFeature has to come before the content is set. It then
 * registers the activity with MyApplication's activity list, and initdata binds the back link and
 * the five tiles to onClick, which switches on the view id.
 */
package com.lannetix.liuliu.route;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lannetix.liuliu.group.Activity_ReMen_Group;
import com.lannetix.liuliu.group.Activity_TeJia_Group;
import com.lannetix.liuliu.group.Activity_Wen_Group;
import com.lannetix.liuliu.group.Activity_Xiu_Group;
import com.lannetix.liuliu.group.Activity_Yuan_Group;
import com.lannetix.liuliu.mian.BaseActivity;
import com.lannetix.liuliu.mian.R;
import com.lannetix.liuliu.utils.MyApplication;

public class Activity_Group extends BaseActivity implements View.OnClickListener {

    private LinearLayout back;
    private RelativeLayout group_remenjingdian;
    private RelativeLayout group_tejiajingdian;
    private RelativeLayout group_yuanshengtai;
    private RelativeLayout group_xiuxianjingdian;
    private RelativeLayout group_wenhuajingdian;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // 设置界面
        super.setContentView(R.layout.groupzuhe);

        // Registered with the application-wide activity list; the culture-route screen does not do
        // this.
        MyApplication.getInstance().addActivity(Activity_Group.this);
        initdata();
    }

    private void initdata() {
        // 初始化控件

        back = (LinearLayout) super.findViewById(R.id.group_back);
        group_remenjingdian = (RelativeLayout) super.findViewById(R.id.group_remenjingdian);
        group_tejiajingdian = (RelativeLayout) super.findViewById(R.id.group_tejiajingdian);

        group_yuanshengtai = (RelativeLayout) super.findViewById(R.id.group_yuanshengtai);
        group_xiuxianjingdian = (RelativeLayout) super.findViewById(R.id.group_xiuxianjingdian);
        group_wenhuajingdian = (RelativeLayout) super.findViewById(R.id.group_wenhuajingdian);
        // 设置监听
        back.setOnClickListener(this);
        group_remenjingdian.setOnClickListener(this);
        group_tejiajingdian.setOnClickListener(this);
        group_yuanshengtai.setOnClickListener(this);
        group_xiuxianjingdian.setOnClickListener(this);
        group_wenhuajingdian.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back link only closes this screen.
            case R.id.group_back:
                finish();
                break;
            case R.id.group_remenjingdian:
                // Only the group_remenjingdian tile passes an extra, key "1" with value "2"; the
                // other four start their screens with a bare intent.
                Intent intent = new Intent(Activity_Group.this, Activity_ReMen_Group.class);
                intent.putExtra("1", "2");
                startActivity(intent);
                break;
            case R.id.group_tejiajingdian:
                Intent intent2 = new Intent(Activity_Group.this, Activity_TeJia_Group.class);
                startActivity(intent2);
                break;
            case R.id.group_yuanshengtai:
                Intent intent3 = new Intent(Activity_Group.this, Activity_Yuan_Group.class);
                startActivity(intent3);
                break;
            case R.id.group_xiuxianjingdian:
                Intent intent4 = new Intent(Activity_Group.this, Activity_Xiu_Group.class);
                startActivity(intent4);
                break;
            case R.id.group_wenhuajingdian:
                Intent intent5 = new Intent(Activity_Group.this, Activity_Wen_Group.class);
                startActivity(intent5);
                break;
            // Ids not listed fall through with no effect.
            default:
                break;
        }
    }
}
